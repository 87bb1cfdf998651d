/*
 * Shows a paged, pull-to-refresh list of tender records for the signed-in user, with each request
 * sent as a type "2" query. The view is inflated anew on each onCreateView, which shows rows
 * cached on the host activity if there are any but sends no request itself; requests are sent only
 * by toNet, which onRefresh and onLoadMore call after a delay. ResponseHandler stores the count
 * array and the rows shown in the activity's caches before setAdapter builds or extends the
 * adapter. The flag field decides between building a new adapter and appending to the current one,
 * and a refresh clears it and resets the page to 1.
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

import cn.talmevia.invest.entity.TenderInfoVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.activity.InvestListDetailFragmentActivity;
import cn.talmevia.invest.ui.activity.InvestManagerFragmentActivity;
import cn.talmevia.invest.ui.adapter.InvestManagerProgressLBAdapter;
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

public class InvestManagerTBFragment extends Fragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    /**
     * Cast in onAttach, so the host must be InvestManagerFragmentActivity, which holds the user,
     * the caches and setInfosBond.
     */
    private InvestManagerFragmentActivity mActivity;
    private View mView;
    private XListView mListView;
    private InvestManagerProgressLBAdapter mAdapter;
    /**
     * Page to request; load-more raises it, and a failed or impossible request lowers it again,
     * never below 1.
     */
    private int pageNum = 1;
    /**
     * Tells setAdapter whether an adapter exists to append to (true) or a new one must be built
     * (false).
     */
    private boolean flag = false;
    private List<TenderInfoVo> mListInfos;
    /**
     * The adapter's backing list, grown page by page; item clicks and the activity cache read from
     * it.
     */
    private List<TenderInfoVo> adapterRusult;
    private ProgressDialog dialog;
    /**
     * Total row count reported by the server, compared with the rows shown to turn load-more off.
     */
    private int numCount;
    private Handler handler = new Handler();
    /**
     * Set only by onRefresh here, so until the first refresh every request, load-more included,
     * shows the progress dialog.
     */
    private boolean flag_freash;
    private int[] arrayInt;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (InvestManagerFragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.bg_xlistview, null);
        mListView = (XListView) mView.findViewById(R.id.listviews_infos);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        // A cached list is shown with a new adapter because flag is cleared; an empty cache
        // disables load-more and shows the empty-list info. Without a cache the list stays empty
        // until toNet is called.
        if (mActivity != null && mActivity.mCacheStream != null) {
            mListInfos = mActivity.mCacheStream;
            flag = false;
            if (mActivity.mCacheStream.size() > 0) {
                mListView.setPullLoadEnable(true);
                setAdapter();
                mListView.setDividerHeight(1);// 设置分割线高度
            } else {
                mListView.setPullLoadEnable(false);
                setListViewNullInfos();
            }
        }
        return mView;
    }

    /**
     * 网络请求
     */
    public void toNet() {
        // With network but no user, nothing is sent; without an activity, nothing happens at all.
        if (mActivity != null && CommonUtils.isNetworkAvailable(mActivity)) {
            if (mActivity.mAppUser != null) {
                if (!flag_freash)
                    dialog = CommonUtils.showProgress(mActivity, "请稍后", "正在加载进度", true, true);

                String type = "2";
                InvestManager.selectZQDetails(mActivity.mAppUser.id + "", type, new ResponseHandler(), pageNum + "");
            }
        } else if (mActivity != null) {
            Toast.makeText(mActivity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            // With no network, the page increment from load-more is undone and the pull header is
            // stopped.
            if (pageNum > 1)
                pageNum--;
            onLoad();
        }

    }

    /**
     * 返回信息请求
     */
    class ResponseHandler extends TextHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Same check as in toNet, which created the dialog only when flag_freash was false.
            if (!flag_freash)
                dialog.dismiss();
            onLoad();
            // The page that failed is asked for again by the next load-more.
            if (pageNum > 1)
                pageNum--;
            if (mActivity != null)
                Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            if (!flag_freash)
                dialog.dismiss();
            onLoad();
            // A response that fails the login check shows the server's message, if there is one,
            // and leaves the caches as they were.
            if (UserVerifyParser.LoginVerifyParser(responseString)) {
                numCount = InvestManagerParser.getTotalCountParser(responseString);
                arrayInt = InvestManagerParser.getTenderNum(responseString);
                mListInfos = InvestManagerParser.getTenderInfos(responseString);
                // Caches the counts and the rows shown, with an appended page, on the activity so
                // that a recreated view can show them without a request.
                mActivity.mIntCacheIng = arrayInt;
                mActivity.mCacheStream = flag ? adapterRusult : mListInfos;
                setAdapter();
                // An empty page shows the empty-list info and removes the divider.
                if (mActivity != null && mListInfos != null && mListInfos.size() == 0) {
                    ListViewUtil.setInfos(mActivity, mListView);
                    mListView.setDividerHeight(0);
                }
            } else {
                if (mActivity != null) {
                    String infos = UserVerifyParser.getResultReginterParser(responseString);
                    if (infos != null)
                        Toast.makeText(mActivity, infos, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * 赋值
     */
    public void setAdapter() {
        // After the first page, new rows are appended to the adapter's list and the adapter is
        // notified; otherwise a new adapter wraps mListInfos and its list becomes adapterRusult.
        if (flag || mActivity == null) {
            adapterRusult.addAll(mListInfos);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new InvestManagerProgressLBAdapter(mActivity, mListInfos);
            mListView.setAdapter(mAdapter);
            adapterRusult = mAdapter.getAdapterData();
            mListView.setDividerHeight(1);// 设置分割线高度
        }
        // Example: numCount 12 with 10 rows shown keeps load-more on; the next page brings the
        // total to 12 and turns it off. A total of 0 turns it off too.
        if ((adapterRusult != null && adapterRusult.size() >= numCount) || numCount == 0) {
            mListView.setPullLoadEnable(false);
            mListView.setPullRefreshEnable(true);
        } else {
            mListView.setPullLoadEnable(true);
        }
        // Item clicks are attached again only when the server reported rows.
        if (numCount == 0) {
            mListView.setDividerHeight(0);
        } else {
            mListView.setOnItemClickListener(this);
        }

        // The activity shows the cached count array when it is set, otherwise the one just parsed;
        // after a response in onSuccess both are the same array.
        if (mActivity.mIntCacheIng != null) {
            mActivity.setInfosBond(mActivity.mIntCacheIng);
        } else {
            mActivity.setInfosBond(arrayInt);
        }
        // Later calls append until a refresh or a new view clears this flag.
        flag = true;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (mActivity != null) {
            Intent intent = new Intent(mActivity, InvestListDetailFragmentActivity.class);
            // List positions run one ahead of adapterRusult indices, hence position - 1; applyId
            // is passed in its own type, not as text.
            intent.putExtra("applyId", adapterRusult.get(position - 1).applyId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mActivity.startActivity(intent);
        }

    }

    @Override
    public void onRefresh() {
        flag_freash = true;
        // Two seconds later the list restarts at page 1 with flag cleared, so the response
        // replaces the rows.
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
        // Unlike onRefresh, this leaves flag_freash as it is, so a load-more before any refresh
        // shows the progress dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum++;
                toNet();
            }

        }, 2000);
    }

    /**
     * Stops whichever of refresh or load-more is animating and stamps the refresh time.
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
        // Shows the empty-list info and hides dividers only for a list that is known and empty.
        if (mListInfos != null && mListInfos.size() == 0) {
            ListViewUtil.setInfos(mActivity, mListView);
            mListView.setDividerHeight(0);
        }
    }

}
