/*
 * Shows a paged list of the logged-in user's records in a pull-to-refresh list, fetched from the
 * server for a chosen period. toNet turns the selected period label into a code and requests page
 * pageNum. BankResponseHandler parses the reply, stores totals on the host activity, and then
 * either shows a no-data row or hands the rows to setAdapter. The flag field tells setAdapter
 * whether to build a new adapter or append to the current one. onRefresh and onLoadMore reset or
 * advance pageNum and clear or keep flag before calling toNet again.
 */
package cn.talmevia.invest.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import cn.talmevia.invest.entity.RechargeVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.activity.PayPeopleFragmentActivity;
import cn.talmevia.invest.ui.adapter.PuyAmtAdapter;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.XListView;
import cn.beltemex.invest.model.dao.BankCarManager;
import cn.beltemex.invest.model.parser.BankParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;

import java.util.List;

import org.apache.http.Header;

public class PuyAmtFragment extends Fragment implements View.OnTouchListener, XListView.IXListViewListener{

    public XListView mXListView;
    /**
     * Period filter set from outside; toNet replaces a known label with its code in place, so a
     * later call finds the code and sends it unchanged. Any other non-null text is sent exactly as
     * it is.
     */
    public String mDateSlimeng = null;
    /**
     * False means the next successful page replaces the adapter; setAdapter sets it true so that
     * later pages are appended.
     */
    public boolean flag = false;
    /**
     * While true, no progress dialog is shown or dismissed; only onRefresh and onLoadMore set it,
     * and nothing here sets it back to false.
     */
    public boolean flag_fresh = false;
    private int pageNum = 1 ;
    /**
     * Record count reported by the server for the current query; setAdapter compares the loaded
     * row count with it to decide whether load-more stays enabled.
     */
    private int numCount;
    private PayPeopleFragmentActivity mActivity;
    private List<RechargeVo> mListInfos;
    private PuyAmtAdapter mAdapter;
    private Handler mHandler;
    private List<RechargeVo> mListAdapterInfo;
    private ProgressDialog dialog;
    private View mView;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public void onAttach(android.app.Activity activity){
        super.onAttach(activity);
        // The cast fails if the fragment is attached to any other activity; toNet, setAdapter and
        // onTouch all depend on this host.
        this.mActivity = (PayPeopleFragmentActivity)activity;
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.bg_xlistview, null);
        init();
        // A new list view has no adapter yet: its first load builds one from page 1.
        flag = false;
        pageNum = 1;
        toNet();

        return mView ;
    }

    private void init(){
        mXListView = (XListView) mView.findViewById(R.id.listviews_infos);
        mXListView.setPullRefreshEnable(true);
        // Load-more stays off until setAdapter finds that the server reports more rows than are
        // loaded.
        mXListView.setPullLoadEnable(false);
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(null);
        // Created on the UI thread, so the delayed refresh and load-more runnables run there and
        // may touch the views.
        mHandler = new Handler();
    }

    public void toNet() {
        // Maps the five period labels to the codes 0 to 4 that the request expects.
        if(mDateSlimeng != null){
            if(mDateSlimeng.equals("今天")){
                mDateSlimeng = "0";
            }else if(mDateSlimeng.equals("近一周")){
                mDateSlimeng = "1";
            }else if(mDateSlimeng.equals("近一个月")){
                mDateSlimeng = "2";
            }else if(mDateSlimeng.equals("近三个月")){
                mDateSlimeng = "3";
            }else if(mDateSlimeng.equals("近半年")){
                mDateSlimeng = "4";
            }
        }

        // With no network or no host activity, no request is made and the list falls back to a
        // single no-data row.
        if (mActivity != null &&CommonUtils.isNetworkAvailable(mActivity)) {
            if (mActivity != null && mDateSlimeng != null) {
                if (!flag_fresh) {
                    dialog = CommonUtils.showProgress(mActivity, "请稍后", "正在加载进度",
                            true, true);
                }

                // The page number is sent as text; one of the handler's callbacks finishes the
                // load.
                BankCarManager.selectGetDecords(mActivity.getLoginUserId(),
                        mDateSlimeng, pageNum + "", new BankResponseHandler());
            } else {
                // A null period is sent as null, which asks for all records.
                if (!flag_fresh) {
                    dialog = CommonUtils.showProgress(mActivity, "请稍后", "正在加载进度",
                            true, true);
                }

                /**
                 * 默认给的全部
                 */
                BankCarManager.selectGetDecords(mActivity.getLoginUserId(),
                        null, pageNum + "", new BankResponseHandler());
            }
        }else{
            if(mActivity != null){
                Toast.makeText(mActivity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                // The pull ends here, as it does when a request answers.
                onLoad();
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.hint_no_data, R.id.textView1);
                adapter.add("暂无数据");
                mXListView.setAdapter(adapter);
                mXListView.setDividerHeight(0);
                mXListView.setPullLoadEnable(false);
                flag = false;
            }
        }
    }

    /**
     * 我的数据
     */
    public void setAdapter() {
        // Example: page 1 with 10 rows builds a new adapter, and page 2 then takes the else branch
        // and appends its rows to the adapter's own list. The else branch needs an adapter left by
        // an earlier page.
        if (mActivity != null && !flag) {
            mAdapter = new PuyAmtAdapter(mActivity, mListInfos);
            mXListView.setAdapter(mAdapter);
            mListAdapterInfo = mAdapter.getAdapterData();
            if(mActivity.mIntArrays != null){
                // mIntArrays is filled by the response handler just before this call; its entries
                // 0 and 1 feed the host's two amount labels.
                mActivity.mTxtTx.setText("￥"+CommonUtils.getRMB(mActivity.mIntArrays[0].doubleValue()));
                mActivity.mTxtKy.setText("￥"+CommonUtils.getRMB(mActivity.mIntArrays[1].doubleValue()));
            }
            mXListView.setDividerHeight(1);
        }else{
            mListAdapterInfo.addAll(mListInfos);
            mAdapter.notifyDataSetChanged();
        }
        // Example: with numCount 25 and 10 rows loaded, load-more is enabled; once a third page
        // brings the total to 25, it turns off again.
        if(mListAdapterInfo.size() < numCount && numCount !=0){
            mXListView.setPullLoadEnable(true);
        }else{
            mXListView.setPullLoadEnable(false);
            mXListView.setPullRefreshEnable(true);
        }
        flag = true;
    }

    @Override
    public void onRefresh() {
        // After a two-second delay the list restarts from page 1 with a fresh adapter.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flag_fresh = true;
                flag = false;
                pageNum = 1;
                toNet();
            }
        }, 2000);
    }

    /**
     * Ends both pull animations and stamps the refresh time; called on every response and on the
     * no-network path.
     */
    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        mXListView.setRefreshTime("刚刚");
    }

    @Override
    public void onLoadMore() {
        flag_fresh = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageNum advances only here, before the request; flag is left true, so the new
                // page is appended.
                pageNum = pageNum+1;
                toNet();
            }
        }, 2000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on this view are handled by the host activity.
        return mActivity.onTouch(v, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page visits to the Baidu statistics SDK; paired with the call in onPause.
        StatService.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    class BankResponseHandler extends TextHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if(mActivity != null){
                Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            onLoad();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.hint_no_data, R.id.textView1);
            adapter.add("暂无数据");
            mXListView.setAdapter(adapter);
            mXListView.setDividerHeight(0);
            // Nothing is left to load more of: a pull-to-refresh starts again from page 1.
            mXListView.setPullLoadEnable(false);
            flag = false;
            if (!flag_fresh) {
                // toNet creates the dialog under the same flag_fresh condition, so it is only
                // dismissed when one was shown.
                dialog.dismiss();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Stops the pull indicators before parsing, whatever the reply holds.
            onLoad();
            if (!flag_fresh) {
                dialog.dismiss();
            }
            // If the reply fails verification, the server's message is shown and the current list
            // is kept as it is.
            if(UserVerifyParser.LoginVerifyParser(responseString)){
                mListInfos = BankParser.getPuyListDecord(responseString);
                numCount = BankParser.getNumPageSize(responseString);
                if (mActivity!= null) {
                    mActivity.mIntArrays = BankParser.getNumParams(responseString);
                }

                // A total of zero replaces the list with a no-data row and resets flag, so the
                // next result builds a new adapter.
                if(numCount == 0){
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.hint_no_data, R.id.textView1);
                    adapter.add("暂无数据");
                    mXListView.setAdapter(adapter);
                    mXListView.setDividerHeight(0);
                    mXListView.setPullLoadEnable(false);
                    flag = false;
                }else{
                    setAdapter();
                }

            }else{
                if(mActivity != null){
                    Toast.makeText(mActivity,UserVerifyParser.getServierInfosParser(responseString), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
