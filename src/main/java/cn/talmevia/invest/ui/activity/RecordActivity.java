/*
 * Shows the current user's coin record: onCreate binds the title bar and two list views, then
 * requests the record over the network behind a progress dialog. The CoinRecordHandler callback
 * closes that dialog and checks the login result. It then fills the weekly list and the full list,
 * hiding any list whose data is null, or toasts the server's message. Tapping the right title text
 * opens the rules page in WebViewActivity; the left image, or the LongPressView2 added over the
 * return area once the window has focus, finishes the activity. The activity is registered with
 * ActivityManager in onCreate and removed in onDestroy, and page resume and pause are reported to
 * StatService.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.CoinRecordListVo;
import cn.talmevia.invest.entity.CoinRecordVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.adapter.CoinRecordAdapter;
import cn.talmevia.invest.ui.adapter.CoinRecordAdapter2;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.ListViewUtil;
import cn.talmevia.invest.util.NetURL;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.CoinManager;
import cn.beltemex.invest.model.parser.CoinParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import java.util.List;

import org.apache.http.Header;

/**
 * 众信币记录页面
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_left_Image;
    private TextView title_centent_TV, title_right_TV, coin_sum;
    private ActivityManager manager;
    /**
     * title_ and url_ are the fixed title and address that toNets hands to WebViewActivity.
     */
    private String title_ = "众信币获取规则", url_ = NetURL.COIN_RULE;
    private ListView ListView1, ListView2;
    /**
     * list1 holds the records from getWeekdata and list2 those from getDataist; both are replaced
     * on each successful response and may be null.
     */
    private List<CoinRecordListVo> list1, list2;
    private CoinRecordAdapter adapter;
    private CoinRecordAdapter2 adapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView adds content, otherwise
        // Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coin_record);
        // 将Activity添加到Activity栈中管理
        manager = ActivityManager.getActivityManager(this);
        manager.putActivity(this);

        // init must run before toNet, because the response handler writes into the views that init
        // looks up.
        init();
        toNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with putActivity in onCreate so the manager no longer holds this finished
        // activity.
        manager.removeActivity(this);
    }

    /**
     * 方法名:init
     * <P>
     * 注意：初始化
     * <P>
     * 返回类型：void
     */
    private void init() {
        title_left_Image = (ImageView) findViewById(R.id.forward);
        title_centent_TV = (TextView) findViewById(R.id.textView1);
        title_right_TV = (TextView) findViewById(R.id.texts_titles);

        title_centent_TV.setText("众信币");
        title_right_TV.setText("获取方式");

        // Both title views share onClick below, which tells them apart by view id.
        title_right_TV.setOnClickListener(this);
        title_left_Image.setOnClickListener(this);

        ListView1 = (ListView) findViewById(R.id.coin_record_one_listView);
        ListView2 = (ListView) findViewById(R.id.coin_record_two_listView);
        coin_sum = (TextView) findViewById(R.id.coin_record_sum_number_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forward:
                finish();
                break;
            // The right title text opens the coin rules page.
            case R.id.texts_titles:
                toNets();
                break;

            default:
                break;
        }
    }

    /**
     * 方法名:toNets
     * <P>
     * 注意：打开众信币获取规则页面
     * <P>
     * 返回类型：void
     */
    public void toNets() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title_);
        intent.putExtra("url", url_);
        // Suppresses the transition animation when the web page opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * 方法名:toNet
     * <P>
     * 注意：加载众信币记录
     * <P>
     * 返回类型：void
     */
    private void toNet() {
        if (CommonUtils.isNetworkAvailable(this)) {
            // The dialog is kept in the dialog field, which CoinRecordHandler dismisses on both
            // success and failure.
            dialog = CommonUtils.showProgress(RecordActivity.this, "请稍后", "正在加载进度", true, true);
            // The request runs asynchronously, and its result comes back through
            // CoinRecordHandler.
            CoinManager.getCoinRecord(getLoginUserId(), new CoinRecordHandler());
        } else {
            // Offline, no request is sent and no dialog is shown.
            Toast.makeText(RecordActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 众信币记录请求回调
     */
    class CoinRecordHandler extends TextHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Any transport failure or error status ends here, with a retry toast and the progress
            // dialog closed.
            Toast.makeText(RecordActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Dismissing first closes the dialog even when the body then fails the login check.
            dialog.dismiss();
            // A response that fails the login check is not parsed; instead its message is toasted,
            // and if getResultReginterParser gives a value that isNull treats as empty, nothing is
            // shown.
            if (UserVerifyParser.LoginVerifyParser(responseString)) {
                CoinRecordVo vos = CoinParser.getCoinRecord(responseString);
                // A null parse result leaves both lists and the total as they were.
                if (vos != null) {
                    list1 = vos.getJsonData().getWeekdata();
                    list2 = vos.getJsonData().getDataist();
                    if (list1 != null) {
                        ListView1.setVisibility(View.VISIBLE);
                        // The unused coin total is only written in this branch, so it stays
                        // unchanged when the weekly list is null.
                        coin_sum.setText(vos.getJsonData().getUnusedCoin());
                        adapter = new CoinRecordAdapter(list1, getApplicationContext());
                        ListView1.setAdapter(adapter);
                        // Runs after setAdapter so it works from the newly set adapter.
                        ListViewUtil.reSetListViewHeight(ListView1, null);
                    } else {
                        ListView1.setVisibility(View.GONE);
                    }
                    if (list2 != null) {
                        ListView2.setVisibility(View.VISIBLE);
                        adapter2 = new CoinRecordAdapter2(list2, getApplicationContext());
                        ListView2.setAdapter(adapter2);
                        ListViewUtil.reSetListViewHeight(ListView2, null);
                    } else {
                        ListView2.setVisibility(View.GONE);
                    }
                }
            } else {
                String infos = UserVerifyParser.getResultReginterParser(responseString);
                if (!CommonUtils.isNull(infos)) {
                    Toast.makeText(RecordActivity.this, infos, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Each time the window gains focus, a new LongPressView2 is added to the return layout, as
     * wide as that layout and full height; a tap finishes the activity and a long press goes to
     * this activity. The width is read here rather than in onCreate because by the time focus
     * arrives the layout has been measured, whereas getWidth returns 0 before layout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
            View v = new LongPressView2(this);
            ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(layouts_btn_return.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(layoutsp);
            v.setOnLongClickListener(this);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            layouts_btn_return.addView(v);
        }
    }
    

    // 页面统计
    @Override
    protected void onResume() {
        super.onResume();
        // StatService.onResume and onPause are paired per page so the statistics service can time
        // each visit.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
