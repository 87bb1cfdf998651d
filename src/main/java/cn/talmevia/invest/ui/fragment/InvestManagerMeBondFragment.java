/*
 * Shows the signed-in user's bonds in a pull-to-refresh list that loads one page per request.
 * onCreateView either rebuilds the list from rows cached on the host activity or calls toNet,
 * which sends a type "3" request for the current page. ResponseHandler parses the total count, a
 * count array and the page rows, caches them on the activity and hands them to setAdapter.
 * setAdapter builds a new adapter while flag is false and appends to the adapter's data once flag
 * is true, so a refresh must clear flag and reset pageNum before it requests. Refresh and
 * load-more run two seconds after the gesture and skip the progress dialog.
 */
package cn.talmevia.invest.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.talmevia.invest.entity.LenderBondVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.activity.CreditoManagerDetails;
import cn.talmevia.invest.ui.activity.InvestManagerFragmentActivity;
import cn.talmevia.invest.ui.adapter.ManagerMeBondAdapter;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.ListViewUtil;
import cn.talmevia.invest.view.XListView;
import cn.beltemex.invest.model.dao.InvestManager;
import cn.beltemex.invest.model.parser.InvestManagerParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;

import java.util.List;

import org.apache.http.Header;

/**
 * Lists the user's bonds page by page. The rows loaded so far and the count array are cached on the
 * host activity so a recreated view can show them without a new request.
 */
public class InvestManagerMeBondFragment extends Fragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {
    /**
     * Set in onAttach by a cast, so the fragment must be hosted by InvestManagerFragmentActivity,
     * which holds the shared caches and the user.
     */
    private InvestManagerFragmentActivity mActivity;
    private View mView;
    private XListView mListView;
    private ManagerMeBondAdapter mAdapter;
    /**
     * Page to request next; it starts at 1, rises on load-more and drops back by one when a
     * request for a later page cannot complete.
     */
    private int pageNum = 1;
    /**
     * False until the first setAdapter call builds an adapter; after that it is true, which makes
     * later pages append instead of replacing the list.
     */
    private boolean flag = false;
    private List<LenderBondVo> mList;
    /**
     * The adapter's own data list; pages are appended to it, and both the activity cache and item
     * clicks read from it.
     */
    private List<LenderBondVo> adapterRusult;
    private Handler handler = new Handler();
    /**
     * Total row count reported by the server; load-more stays enabled only while fewer rows than
     * this are shown.
     */
    private int numCount;
    private ProgressDialog dialog;
    private int[] arrayInt;
    /**
     * Set by refresh and load-more to suppress the progress dialog; nothing in this class clears
     * it, so once it is set, later requests show no dialog.
     */
    private boolean flag_freash;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (InvestManagerFragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation and detached from its old parent,
        // because a view can have only one parent when it is returned again.
        if (mView == null)
            mView = inflater.inflate(R.layout.bg_xlistview, null);
        ViewGroup p = (ViewGroup) mView.getParent();
        if (p != null)
            p.removeView(mView);
        mListView = (XListView) mView.findViewById(R.id.listviews_infos);
        mListView.setOnItemClickListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);
        // With a cache, flag is cleared so that setAdapter builds a fresh adapter over the cached
        // rows; an empty cache shows the empty-list info and disables load-more.
        if (mActivity != null && mActivity.mCacheBondPuyIng != null) {
            mList = mActivity.mCacheBondPuyIng;
            flag = false;
            if (mActivity.mCacheBondPuyIng.size() > 0) {
                mListView.setPullLoadEnable(true);
                setAdapter();
                mListView.setDividerHeight(1);// 设置分割线高度
            } else {
                mListView.setPullLoadEnable(false);
                setListViewNullInfos();
            }
        } else {
            toNet();
        }
        return mView;
    }

    private void toNet() {
        // With network but no user, nothing is sent and the pull header is left as it is.
        if (mActivity != null && CommonUtils.isNetworkAvailable(mActivity)) {
            if (mActivity.mAppUser != null) {
                if (!flag_freash) {
                    dialog = CommonUtils.showProgress(mActivity, "请稍后", "正在加载进度", true, true);
                }
                InvestManager.getPeopleZq(mActivity.mAppUser.id + "", "3", new ResponseHandler(), pageNum + "");
            }
        } else {
            Toast.makeText(mActivity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            // With no network, the page counter is rolled back as it is on failure, and the pull
            // header is stopped.
            if (pageNum > 1)
                pageNum--;
            onLoad();
        }
    }

    class ResponseHandler extends TextHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (!flag_freash) {
                // Matches the check in toNet that created the dialog.
                dialog.dismiss();
            }
            onLoad();
            // The page that failed is asked for again by the next load-more.
            if (pageNum > 1)
                pageNum--;
            Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            if (!flag_freash) {
                dialog.dismiss();
            }
            onLoad();
            // A response that fails the login check shows the server's message, if there is one,
            // and leaves the list and the caches unchanged.
            if (UserVerifyParser.LoginVerifyParser(responseString)) {
                numCount = InvestManagerParser.getTotalCountParser(responseString);
                arrayInt = InvestManagerParser.getStrArrayBondParser(responseString);
                mList = InvestManagerParser.getBondInfosParser(responseString);
                // Caches the rows shown, with an appended page, on the activity so that onCreateView
                // can reuse them.
                mActivity.mCacheBondPuyIng = flag ? adapterRusult : mList;
                mActivity.mIntCacheBond = arrayInt;
                setAdapter();
                // An empty page shows the empty-list info and removes the divider.
                if (mList != null && mList.size() == 0) {
                    ListViewUtil.setInfos(mActivity, mListView);
                    mListView.setDividerHeight(0);
                }
            } else {
                String infos = UserVerifyParser.getResultReginterParser(responseString);
                if (infos != null)
                    Toast.makeText(mActivity, infos, Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void setAdapter() {
        // Once flag is set, each new page is added to the adapter's list and the list is told to
        // redraw; otherwise a new adapter wraps mList and its list becomes adapterRusult.
        if (flag || mActivity == null) {
            adapterRusult.addAll(mList);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new ManagerMeBondAdapter(mActivity, mList);
            mListView.setAdapter(mAdapter);
            adapterRusult = mAdapter.getAdapterData();
            mListView.setDividerHeight(1);// 设置分割线高度
        }
        // Example: with numCount 25 and pages of 10, load-more stays on after 10 and 20 rows and
        // turns off at 25; a count of 0 also turns it off.
        if ((adapterRusult != null && adapterRusult.size() >= numCount) || numCount == 0) {
            mListView.setPullLoadEnable(false);
            mListView.setPullRefreshEnable(true);
        } else {
            mListView.setPullLoadEnable(true);
        }
        if (numCount == 0) {
            mListView.setDividerHeight(0);
        }
        // The activity gets the cached count array when there is one, otherwise the one just
        // parsed.
        if (mActivity.mIntCacheBond != null) {
            mActivity.setInfosBond(mActivity.mIntCacheBond);
        } else {
            mActivity.setInfosBond(arrayInt);
        }
        mListView.setOnItemClickListener(this);
        // From here on setAdapter appends; onRefresh and onCreateView clear this flag to start
        // over.
        flag = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setUserVisibleHint(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, CreditoManagerDetails.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // List positions run one ahead of adapterRusult indices, so list position 1 opens the
            // first row.
            intent.putExtra("ids", adapterRusult.get(position - 1).applyId + "");
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        flag_freash = true;
        // After a two-second delay, refresh clears flag and goes back to page 1, so the response
        // replaces the list instead of being appended to it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flag = false;// 清除状态
                pageNum = 1;
                toNet();
            }

        }, 2000);
    }

    @Override
    public void onLoadMore() {
        flag_freash = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request; toNet and onFailure undo this when the
                // request cannot complete.
                pageNum++;
                toNet();
            }

        }, 2000);
    }

    /**
     * Ends both the refresh and the load-more animation, whichever is running, and stamps the
     * refresh time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    public void setListViewNullInfos() {
        // Shows the empty-list info only when the rows are known and empty.
        if (mActivity != null && mList != null && mList.size() == 0) {
            ListViewUtil.setInfos(mActivity, mListView);
            mListView.setDividerHeight(0);
        }
    }
}
