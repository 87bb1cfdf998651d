/*
 * Checks a drawn gesture pattern against the one saved for the logged-in user, then opens the main
 * screen or, after repeated misses, logs the user out. onCreate inflates the layout, registers
 * with the activity manager, binds views and attaches the completion listener to the pattern view.
 * A match launches NMainActivity; a miss shows red error text and marks the pattern as wrong. The
 * forgotten-pattern dialog, the other-login button and the fifth-miss branch run the same logout
 * steps: clear the gesture flags and saved user, set the login state to "false", open
 * LoginActivity and finish.
 */
package cn.talmevia.invest.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.ui.activity.LoginActivity;
import cn.talmevia.invest.ui.activity.NMainActivity;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.view.LocusPassWordView;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

/***
 * 查看手势密码
 *
 */
public class AssessGestureFragment extends BaseActivity {


    /**
     * Pattern input view; it holds the error count read by setErronInfos and calls back when a
     * drawing is complete.
     */
    private LocusPassWordView locusPassWordView;

    private TextView mTxtRegisterGusture;
    private TextView mTxtForgetPass;
    private TextView mTxtOtherLogin;
    private TextView mTxtName;
    private TextView mTxtErromNum;
    private RelativeLayout mRelaLayoutDownInfo;
    private RelativeLayout mRelaLayoutUp;
    private RelativeLayout mRelaLayoutLogin;

    private ActivityManager manager;//activity 管理类
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws once the
        // window content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_gusture_register);
        manager = ActivityManager.getActivityManager(this);
        // Registers this screen so ActivityManager.exit() from the back key can close it;
        // onDestroy removes it again.
        manager.putActivity(this);
        init();
        setListener();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.removeActivity(this);
    }
    private void setListener() {

    }


    /**
     * Reads the view's error count before markError runs for this miss, so one is added to count
     * the current attempt. For example, a count of 1 gives "错误次数2次，您还有3次机会": two errors and three
     * chances left out of five.
     */
    protected void setErronInfos() {

        mErronNum = locusPassWordView.getErrorNum();
        String infos = "错误次数" + (mErronNum + 1) + "次，您还有" + (5 - (mErronNum + 1)) + "次机会";
        mTxtRegisterGusture.setTextColor(Color.parseColor("#FF0000"));
        mTxtRegisterGusture.setText(infos);
    }

    private void init() {

        mTxtRegisterGusture = (TextView) findViewById(R.id.textView1);
        mTxtOtherLogin = (TextView) findViewById(R.id.textView2);
        mTxtForgetPass = (TextView) findViewById(R.id.textView3);
        mTxtErromNum = (TextView) findViewById(R.id.textView6);

        mTxtName = (TextView) findViewById(R.id.imageView6);

        mRelaLayoutUp = (RelativeLayout) findViewById(R.id.up_info);
        mRelaLayoutLogin = (RelativeLayout) findViewById(R.id.up_info_login);
        mRelaLayoutDownInfo = (RelativeLayout) findViewById(R.id.gusture_down_infos);//上面整个影藏后属性
        locusPassWordView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        // Keeps the upper info block shown while the pattern is requested.
        mRelaLayoutUp.setVisibility(View.VISIBLE);
        setPeopleCentersPass();

    }
    /**
     * Last error count copied from the pattern view; only setErronInfos writes it.
     */
    private int mErronNum;
    private void setPeopleCentersPass() {
        // Called when the user finishes drawing; mPassword is the drawn sequence compared below.
        locusPassWordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {

                // The stored pattern is keyed by getLoginUserId(). A pattern drawn for another user
                // id will never match.
                if (SharedPreferencesUtil.getInstanceSharedUtils().getHeadPssWordString(getLoginUserId(),AssessGestureFragment.this).equals(
                        mPassword)) {
                    CommonUtils.launchActivity(AssessGestureFragment.this, NMainActivity.class);
                    finish(); // 关闭密码验证页面
                } else {
                    // By the +1 reckoning in setErronInfos, a count of 4 is the fifth wrong
                    // attempt, so the gesture setting and login are dropped instead of showing a
                    // warning.
                    if (locusPassWordView.getErrorNum() == 4) { // 输入密码错误次数为4时，清除本地存储，且跳转到登陆页面

                        // Turns off this user's gesture flags, forgets the saved user and marks
                        // the login state false before the login screen opens.
                        SharedPreferencesUtil.getInstanceSharedUtils().setHeaderHeaderBoolean(false, AssessGestureFragment.this, getLoginUserId());
                        SharedPreferencesUtil.getInstanceSharedUtils().setHeadStartIs(AssessGestureFragment.this, getLoginUserId(), false);
                        SharedPreferencesUtil.getInstanceSharedUtils().saveLoginUser(null,AssessGestureFragment.this);
                        SharedPreferencesUtil.getInstanceSharedUtils().setLoginState("false", AssessGestureFragment.this);
                        CommonUtils.launchActivity(AssessGestureFragment.this, LoginActivity.class);
                        finish();
                    } else {
                        setErronInfos();
                    }

                    // Runs after the warning text is set, so setErronInfos sees the count for this
                    // attempt before the view flags the error.
                    locusPassWordView.markError();

                }
                // Re-enables input on every outcome, including after finish().
                locusPassWordView.enableTouch();
            }
        });

    }

    /**
     * 忘记手势密码时按钮
     *
     * @param view
     */
    public void forgetPass(View view) {
        // The toast shows at once; nothing is cleared until the dialog's positive button is
        // pressed.
        Toast.makeText(this,"忘记手势密码需要重新登录",Toast.LENGTH_SHORT).show();
        AlertDialog mDialog = new AlertDialog.Builder(this).setTitle("是否重新登录设置手势密码").setIcon(R.drawable.duozai_pic)//设置头像
                .setPositiveButton("是", onclick)//将处理事件交于注册监听器 处理
                .setNegativeButton("我想起来了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        mDialog.show();
    }

    /**
     * 点击其他页面时按钮
     *
     * @param view
     */
    public void otherLogin(View view) {
        // Same logout steps as the fifth-miss branch and the dialog's positive button, so
        // switching account drops this user's gesture setting.
        SharedPreferencesUtil.getInstanceSharedUtils().setHeaderHeaderBoolean(false, AssessGestureFragment.this, getLoginUserId());
        SharedPreferencesUtil.getInstanceSharedUtils().setHeadStartIs(AssessGestureFragment.this, getLoginUserId(), false);
        SharedPreferencesUtil.getInstanceSharedUtils().saveLoginUser(null,AssessGestureFragment.this);
        SharedPreferencesUtil.getInstanceSharedUtils().setLoginState("false", AssessGestureFragment.this);
        CommonUtils.launchActivity(AssessGestureFragment.this, LoginActivity.class);
        finish();
    }

    /**
     * 重新登录，清空手势密码
     */
    DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {

        // Positive-button handler of the forgotten-pattern dialog; clearing the gesture state and
        // login lets a new pattern be set after logging in again.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SharedPreferencesUtil.getInstanceSharedUtils().setHeaderHeaderBoolean(false, AssessGestureFragment.this, getLoginUserId());
            SharedPreferencesUtil.getInstanceSharedUtils().setHeadStartIs(AssessGestureFragment.this, getLoginUserId(), false);
            SharedPreferencesUtil.getInstanceSharedUtils().saveLoginUser(null,AssessGestureFragment.this);
            SharedPreferencesUtil.getInstanceSharedUtils().setLoginState("false", AssessGestureFragment.this);
            CommonUtils.launchActivity(AssessGestureFragment.this, LoginActivity.class);
            finish();
        }
    };




    /**
     * 百度统计时间
     */
    @Override
    public void onResume() {
        super.onResume();
        // Baidu statistics need onResume and onPause called in pairs to time the page.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes every activity registered with ActivityManager instead of returning to an
        // earlier screen; returning true consumes the key so the default handling does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityManager.getActivityManager(this).exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }


}
