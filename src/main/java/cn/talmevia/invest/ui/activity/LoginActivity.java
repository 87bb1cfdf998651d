/*
 * Drives a combined login and registration screen. Two tab buttons switch between a login form and
 * a registration form. Each submit checks the network and the input, shows a progress dialog, then
 * calls LoginManager with a LoginResponseHandler, which reads the shared LoginOnRegister flag to
 * tell a login reply from a registration reply. A successful login saves the user and closes the
 * screen, while a failed one may turn on an image captcha keyed by mVerfityPass. A successful
 * registration starts a five-second count, driven by handler messages, that ends by placing
 * GustureRegisterFragment over the screen; a separate 90-second runnable blocks repeat requests
 * for an SMS code.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.AppUserVo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.fragment.GustureRegisterFragment;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.Code;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.ImageCache;
import cn.talmevia.invest.util.NetURL;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.util.StringUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.LoginManager;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;
import com.talmevia.invest.base.BaseApplication;

import org.apache.http.Header;

/**
 * 登陆界面功能简介：用户登陆和注册页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Button mBtnLogin, mBtnReginter;
    /**
     * Seconds left on the count shown after a successful registration. startThread, button5 and
     * button6 reset it to 5, and each what==1 message lowers it by one until the gesture fragment
     * opens at 0.
     */
    private int recLen = 5;
    private View mView;
    /* 头部view的id */
    private TextView mTxtTitle;
    /* title标题文字 */
    private ImageView mImgReturn;
    /* 标题上方图片 */
    private TextView mTxtForgetPass, mTxtcaCha;
    private ImageView mImgShowPass;
    private Bitmap mBitmapGonePass, mBitmapShowPass;
    /* 点击的图片状况 图片资源 */
    private EditText mEdtUserName, mEdtUserPass, mEdtVerfity, mEdit_tjm;
    /* 登陆输入框 */
    private CheckBox mCHeckBox;
    /* 是否阅读协议和隐私 */
    private RelativeLayout mRetlayoutLogin, mRetlayoutReginter, mRetlayoutOk, mRelayoutHead;
    /* 登陆注册 */
    private RelativeLayout mBtnOkLogin, mBtnRegisterComples;
    private FrameLayout mFrameLayout;
    private RelativeLayout mLayoutVerfity;
    private Button mBtnReginsHeadPass, mBtnCancelUi;
    private EditText mEdtRegisterCaptcha, mEdtRegisterPhone, mEdtRegisterPass,
            mEdtRegisterTwoPass;// 注册按钮的输入情况
    /**
     * True when the last request came from login(), false when it came from reginterToNet(). Both
     * send a LoginResponseHandler, so onSuccess uses this flag, set before the request goes out,
     * to pick the login or the registration branch.
     */
    private boolean LoginOnRegister;
    private ImageView mImgVerfity;
    /* 验证图片 */
    private String mVerfityPass;
    /* 验证图片的密匙 */
    private String mVerfityImgURL;
    /* 验证图片保存图片URL */
    private TextView mTxtReginOkNum;
    /**
     * Filled from a login reply by UserVerifyParser.getDloginInfos. Index 0 becomes userVaild,
     * index 2 becomes the user id and index 3 becomes userType.
     */
    private String[] userIds;
    /**
     * Id taken from a successful registration reply and handed to GustureRegisterFragment, either
     * when the count reaches 0 or when button5 skips it.
     */
    private String userId;
    private LinearLayout mLinearLayout;
    // 手机验证码倒计时秒数
    private int recLens_cacha = 90;
    /**
     * Registers this screen in onCreate and unregisters it in onDestroy.
     */
    private ActivityManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** 去除titlebar **/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to run before any content is set, which is why it comes
        // before setContentView; Android rejects the feature request once content exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        /** 管理器 **/
        manager = ActivityManager.getActivityManager(this);
        manager.putActivity(this);
        // The order matters: init finds mTxtTitle and mTxtForgetPass, which initTitle uses.
        // initTitle finds mBtnLogin and mBtnReginter, which setListener needs, so swapping these
        // calls would dereference null views.
        init();// 用户初始化信息
        initTitle();// 设置title信息
        setListener();
        // 监听事件
    }

    /**
     * 设置fragment里边的view
     */
    public void setFragmentView(Fragment frament) {
        /* fragment的事务: the count's last tick may come while the screen is stopped */
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        // The fragment goes into the setPassNine container, which is also mRelayoutHead; each
        // caller makes that container visible itself.
        tran.replace(R.id.setPassNine, frament);
        tran.commitAllowingStateLoss();
    }

    /**
     * 线程设置数字跳转4 3 2 1 0;
     */

    private void startThread() {
        // Restarts the count at 5 and posts the first tick one second later. The text then reads
        // 4, 3, 2, 1, 0 at one-second steps, and the fifth tick opens the gesture fragment.
        if (recLen != 5)
            recLen = 5;
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
        return;

    }

    /**
     * Handles only what==1, the registration count. Each tick reposts itself while time is left,
     * so exactly one message is pending at a time; button5, button6 and onDestroy remove it to
     * stop the count.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace from 5: the ticks at 1 to 4 seconds show 4, 3, 2 and 1 and post again.
                    // At 5 seconds recLen is 0, so the else branch hides the success panel and
                    // shows the fragment.
                    recLen--;
                    mTxtReginOkNum.setText(recLen + "");
                    if (recLen > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        /* 设置视图GONE/VISIBLE */
                        mRetlayoutOk.setVisibility(View.GONE);
                        /* 环境搭建 */
                        GustureRegisterFragment fragment = new GustureRegisterFragment(userId);
                        setFragmentView(fragment);
                        // Fixes the label at 0 for the moment the fragment takes over the screen.
                        mTxtReginOkNum.setText("0");
                        mRelayoutHead.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Used by getPhoneCaptcha's reply handler to post the first run of the SMS countdown.
     */
    Handler handlers_captcha = new Handler();
    /**
     * Each run lowers recLens_cacha and shows it. While seconds remain, the get-code frame has no
     * click listener, so no second SMS can be requested. At 0 the label goes back to the get text
     * and the listener is attached again; from 90 this takes 90 one-second runs.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            recLens_cacha--;
            mTxtcaCha.setText(recLens_cacha + "");
            if (recLens_cacha > 0) {
                mFrameLayout.setOnClickListener(null);
                // Reposts this runnable one second later, which keeps the countdown going.
                handler.postDelayed(this, 1000);
            } else {
                mTxtcaCha.setText("获  取");
                mFrameLayout.setOnClickListener(LoginActivity.this);
            }
        }
    };

    /**
     * 设置监听事件
     */
    private void setListener() {
        // All these views share the one onClick switch, which tells them apart by view id. The
        // captcha image gets its own listener in setVerfityImage.
        mBtnLogin.setOnClickListener(this);
        mBtnReginter.setOnClickListener(this);
        mImgReturn.setOnClickListener(this);
        mBtnOkLogin.setOnClickListener(this);
        mFrameLayout.setOnClickListener(this);
        mBtnRegisterComples.setOnClickListener(this);
        mBtnReginsHeadPass.setOnClickListener(this);
        mBtnCancelUi.setOnClickListener(this);
        mTxtForgetPass.setOnClickListener(this);
    }

    /**
     * Opens with the login tab selected: white background and red text on the login button, grey
     * on the register button.
     */
    private void initTitle() {
        mTxtTitle.setText("登录");
        // title
        /* Button */
        mBtnLogin = (Button) findViewById(R.id.button1);
        mBtnReginter = (Button) findViewById(R.id.button2);
        mBtnLogin.setBackgroundColor(Color.parseColor("#ffffff"));
        mBtnReginter.setBackgroundColor(Color.parseColor("#e3e3e3"));
        mBtnLogin.setTextColor(Color.RED);
        // Underlines the forgot-password link; setFlags replaces the paint's whole flag set with
        // this one flag.
        mTxtForgetPass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // mTxtForgetPass
        // 下划线
        mBitmapGonePass = BitmapFactory.decodeResource(getResources(),
                R.drawable.eye_icon);
        mBitmapShowPass = BitmapFactory.decodeResource(getResources(),
                R.drawable.redeye_icon);
        /* 显示和隐藏密码 */
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recycle frees the bitmap pixel memory, so these bitmaps can't be drawn after this point.
        mBitmapGonePass.recycle();
        mBitmapShowPass.recycle();
        manager.removeActivity(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // Drops the five-second count and the SMS countdown, which would otherwise open the
        // gesture fragment or touch the views after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        handlers_captcha.removeCallbacks(runnable);
    }

    /**
     * Gathers every view of both forms. The title and return image are looked up inside the header
     * view mView rather than the whole window, so their ids resolve within that header.
     */
    private void init() {
        /* 获得头View和title */
        mView = findViewById(R.id.header);
        mEdit_tjm = (EditText) findViewById(R.id.edit_tjm);
        mLinearLayout = (LinearLayout) findViewById(R.id.myLInear);
        mLayoutVerfity = (RelativeLayout) findViewById(R.id.verfityspass);
        mBtnReginsHeadPass = (Button) findViewById(R.id.button5);
        mCHeckBox = (CheckBox) findViewById(R.id.checkBox1);
        mTxtcaCha = (TextView) findViewById(R.id.get_cacha);
        mBtnRegisterComples = (RelativeLayout) findViewById(R.id.button4);
        mRetlayoutOk = (RelativeLayout) findViewById(R.id.reginter_ok);
        mFrameLayout = (FrameLayout) findViewById(R.id.getPhone);
        mTxtReginOkNum = (TextView) findViewById(R.id.textView8);
        mEdtVerfity = (EditText) findViewById(R.id.editText_verfity);
        mRelayoutHead = (RelativeLayout) findViewById(R.id.setPassNine);
        mBtnCancelUi = (Button) findViewById(R.id.button6);
        // 输入验证密码
        mTxtTitle = (TextView) mView.findViewById(R.id.textView1);
        mImgReturn = (ImageView) mView.findViewById(R.id.imageView2);
        mTxtForgetPass = (TextView) findViewById(R.id.textView2);
        mImgShowPass = (ImageView) findViewById(R.id.imageView1);
        mEdtUserName = (EditText) findViewById(R.id.editText1);
        mEdtUserPass = (EditText) findViewById(R.id.editText2);
        mBtnOkLogin = (RelativeLayout) findViewById(R.id.button3);
        mRetlayoutLogin = (RelativeLayout) findViewById(R.id.login_fragment);
        mRetlayoutReginter = (RelativeLayout) findViewById(R.id.reginter_outerLayout);
        // 验证码...
        setVerfityImage();
        /**
         * 注册界面的内容信息
         */
        mEdtRegisterCaptcha = (EditText) findViewById(R.id.editText7);
        mEdtRegisterPhone = (EditText) findViewById(R.id.editText3);
        mEdtRegisterPass = (EditText) findViewById(R.id.editText4);
        mEdtRegisterTwoPass = (EditText) findViewById(R.id.editText6);
        // 两次输入内容
    }

    /**
     * 添加验证码地方的图片实现还有输入框实现if
     */
    private void setVerfityImage() {
        // Shows the captcha only once a key is known. A present key draws a local Code bitmap
        // sized from the login_textview_height_100px dimension, and clicking the image asks the
        // server for a fresh image URL.
        mImgVerfity = (ImageView) findViewById(R.id.image_verfitys);
        if (!CommonUtils.isNull(mVerfityPass))
            mImgVerfity.setImageBitmap(Code.getInstance(Math.round(getResources().getDimension(R.dimen.login_textview_height_100px)), mVerfityPass).getBitmap());
        // Refresh on tap: getVerfityCode returns a reply whose code number is used as the image
        // URL. ImageCache then displays it, with sorry_icon as the fallback, and a failed request
        // shows sorry_icon directly.
        mImgVerfity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getVerfityCode(mVerfityPass,
                        new TextHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, String responseString) {
                                mVerfityImgURL = UserVerifyParser
                                        .getCodeNum(responseString);
                                ImageCache cacheImageVisible = ImageCache.getInstance(LoginActivity.this);
                                cacheImageVisible.displayImage(mImgVerfity,
                                        mVerfityImgURL, R.drawable.sorry_icon);
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, String responseString,
                                                  Throwable throwable) {
                                mImgVerfity.setImageResource(R.drawable.sorry_icon);
                            }
                        }, LoginActivity.this);
            }
        });
        // With no key the captcha input row and image are hidden. LoginResponseHandler shows them
        // again once a failed login yields a key.
        if (CommonUtils.isNull(mVerfityPass)) {
            mLayoutVerfity.setVisibility(View.GONE);
            mImgVerfity.setVisibility(View.GONE);
        }
    }

    /**
     * Styles the tabs for login and shows the login form. Called by the login tab, the cancel
     * button on the success panel and headsReturn.
     */
    public void toLogin() {
        LoginBtnPress();
        mRetlayoutLogin.setVisibility(View.VISIBLE);
        mRetlayoutReginter.setVisibility(View.GONE);
    }

    /**
     * Cleared when the user moves to the registration tab, so typed login details don't stay on
     * the hidden form.
     */
    public void blankLogin() {
        mEdtUserName.setText("");
        mEdtUserPass.setText("");
    }

    @Override
    public void onClick(View v) {
        // Btn 登陆设置和注册设置
        switch (v.getId()) {
            // Switching to login also clears the registration fields, except the referral code and
            // the agreement checkbox.
            case R.id.button1:
                toLogin();
                blankInfosText();
                break;
            case R.id.imageView2:
                LoginActivity.this.setCoverint(LoginActivity.this,
                        LoginActivity.this);
                break;
            case R.id.textView2:
                CommonUtils.launchActivity(LoginActivity.this, ForgetPassActivity.class);
                break;
            // Registration tab: restyles the tabs, swaps which form is visible and clears the
            // login fields.
            case R.id.button2:
                reginterBtnPress();
                mRetlayoutReginter.setVisibility(View.VISIBLE);
                mRetlayoutLogin.setVisibility(View.GONE);
                blankLogin();
                break;
            case R.id.button3:
                login();
                break;
            case R.id.getPhone:
                getPhoneCaptcha();
                break;
            case R.id.button4:
                reginterToNet();
                break;
            // Skip button on the success panel: removing message 1 stops the count from opening a
            // second fragment on its own. recLen is reset so the next registration starts again
            // from 5.
            case R.id.button5:
                mRetlayoutOk.setVisibility(View.GONE);
                mRelayoutHead.setVisibility(View.VISIBLE);
                handler.removeMessages(1);
                GustureRegisterFragment fragment = new GustureRegisterFragment(userId);
                setFragmentView(fragment);
                mTxtTitle.setText("手势密码");
                recLen = 5;
                break;
            // Cancel on the success panel: brings back the tab row that registration success hid,
            // closes both panels, stops the count and returns to login.
            case R.id.button6:
                mLinearLayout.setVisibility(View.VISIBLE);
                mRetlayoutOk.setVisibility(View.GONE);
                mRelayoutHead.setVisibility(View.GONE);
                handler.removeMessages(1);// 移除时间
                toLogin();
                recLen = 5;
                break;

            default:
                break;
        }
    }

    /**
     * Undoes the layout state left after registration: shows the tab row again, hides the fragment
     * container and goes back to the login form.
     */
    public void headsReturn() {
        mLinearLayout.setVisibility(View.VISIBLE);
        mRelayoutHead.setVisibility(View.GONE);
        toLogin();
    }

    // 注册按钮发送数据给网络
    private void reginterToNet() {
        // Marks the coming reply as a registration reply for LoginResponseHandler.onSuccess.
        LoginOnRegister = false;
        if (CommonUtils.isNetworkAvailable(this)) {
            // reginterVerify returns the literal "true" when every check passes and an error
            // message otherwise. On failure it runs again to get the toast text, reading the same
            // fields and so giving the same message.
            if (reginterVerify().equals("true")) {
                CommonUtils.setDialogInxException(dialog);
                dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度", true, true);
                // Sends password, repeated password, phone, SMS code, the reply handler, the
                // optional referral code and the string "4", in that order.
                LoginManager.getPhoneVerify(mEdtRegisterPass.getText().toString(), mEdtRegisterTwoPass.getText().toString(),
                        mEdtRegisterPhone.getText().toString(), mEdtRegisterCaptcha.getText().toString(),
                        new LoginResponseHandler(), mEdit_tjm.getText().toString(), "" + 4);
            } else {
                // Every branch of reginterVerify returns a non-null string, so the toast is always
                // shown here.
                if (reginterVerify() != null) {
                    Toast.makeText(this, reginterVerify(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else {
            Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs the checks in a fixed order and returns the message of the first one that fails. For
     * example, a valid phone with password "abc" and a bad SMS code reports only the
     * password-format message.
     */
    public String reginterVerify() {
        String msg;
        if (!CommonUtils.isPhone(mEdtRegisterPhone.getText().toString())) {
            msg = "您输入的手机号码格式不正确";
            return msg;
        }
        if (!CommonUtils.isPassWord(mEdtRegisterPass.getText().toString())) {
            msg = "密码格式不正确,请输入 6-16位字母和数字组合";
            return msg;
        }
        if (!StringUtils.check2Password(mEdtRegisterPass.getText().toString(),
                mEdtRegisterTwoPass.getText().toString())) {
            msg = "两次密码输入不一致，请重新输入";
            return msg;
        }
        if (!CommonUtils.isCaptcha(mEdtRegisterCaptcha.getText().toString())) {
            msg = "您输入的验证码格式不正确";
            return msg;
        }
        // A referral code is optional, but when one is entered it must be exactly 8 characters
        // long. The agreement must be accepted with or without one.
        if (!CommonUtils.isNull(mEdit_tjm.getText().toString())) {
            if (mEdit_tjm.getText().toString().length() != 8) {
                msg = "请输入正确推荐码！";
                return msg;
            }

        }
        // The agreement checkbox is checked last, so any field error is reported before a missing
        // consent.
        if (!mCHeckBox.isChecked()) {
            msg = "请确认您已仔细阅读并同意《众信在线网站服务协议》";
            return msg;
        }
        return "true";
    }

    /**
     * 获取手机验证码
     */
    public void getPhoneCaptcha() {
        if (CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.setDialogInxException(dialog);
            dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度", true, true);
            LoginManager.getPhoneVerify(mEdtRegisterPhone.getText().toString(),
                    new getPhoneCaptcheResponseHandler());
        } else {
            Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both outcomes dismiss the dialog that getPhoneCaptcha opened just before the request.
     */
    class getPhoneCaptcheResponseHandler extends TextHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            dialog.dismiss();
            Toast.makeText(LoginActivity.this, "发送失败,请稍后再试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            dialog.dismiss();
            // On a success reply the countdown restarts from 90 and its first run is posted after
            // one second. Otherwise the server's message, if any, is shown.
            if (UserVerifyParser.LoginVerifyParser(responseString)) {
                // 每次重新开始倒计时
                recLens_cacha = 90;
                handlers_captcha.postDelayed(runnable, 1000);
            } else {
                String infos = UserVerifyParser
                        .getResultReginterParser(responseString);
                if (!CommonUtils.isNull(infos)) {
                    Toast.makeText(LoginActivity.this, infos,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Marks the reply as a login reply. The two-argument CommonUtils.isNull returns "true" when
     * the pair may be sent, and any other value is shown as the toast text.
     */
    private void login() {
        LoginOnRegister = true;
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.isNull(mEdtUserName.getText().toString(),
                    mEdtUserPass.getText().toString()).equals("true")) {
                CommonUtils.setDialogInxException(dialog);
                dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度", true, true);
                // The typed captcha is sent only once a key exists; before the first failed login,
                // null goes in its place.
                if (!CommonUtils.isNull(mVerfityPass))
                    LoginManager.getVerifyLogin(mEdtUserName.getText()
                                    .toString(), mEdtUserPass.getText().toString(),
                            mEdtVerfity.getText().toString(),
                            new LoginResponseHandler(), this);
                else {
                    LoginManager.getVerifyLogin(mEdtUserName.getText()
                            .toString(), mEdtUserPass.getText().toString(),
                            null, new LoginResponseHandler(), this);
                }
            } else {
                Toast.makeText(
                        this,
                        CommonUtils.isNull(mEdtUserName.getText().toString(),
                                mEdtUserPass.getText().toString()),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Serves both login and registration replies, told apart by LoginOnRegister. Each callback
     * first dismisses the progress dialog that the sending method opened.
     */
    class LoginResponseHandler extends TextHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            dialog.dismiss();
            Toast.makeText(LoginActivity.this, "网络异常，请稍后再试",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            dialog.dismiss();
            if (LoginOnRegister) {
                if (UserVerifyParser.LoginVerifyParser(responseString)) {
                    Toast.makeText(LoginActivity.this, "登录成功",
                            Toast.LENGTH_SHORT).show();
                    // Marks the application as logged in, then builds the user record from the
                    // parsed fields.
                    userIds = UserVerifyParser.getDloginInfos(responseString, LoginActivity.this);
                    ((BaseApplication) getApplication()).setMainfos(true);
                    entity = new AppUserVo();
                    // When the parsed user id at index 2 is empty, getResultTo reads it from the
                    // same reply instead.
                    if (CommonUtils.isNull(userIds[2])) {
                        userIds[2] = UserVerifyParser.getResultTo(responseString);

                    }
                    entity.id = userIds[2];
                    entity.userVaild = userIds[0];
                    entity.userType = userIds[3];
                    // The user must be saved before finish, because toMyApplicationUserInfoSave
                    // reads entity, which is filled just above.
                    toMyApplicationUserInfoSave();
                    LoginActivity.this.finish();
                } else {
                    // The captcha key is taken from the first failed reply only. Later failures
                    // keep it, so the captcha row stays on for the rest of this screen's life.
                    if (CommonUtils.isNull(mVerfityPass)) {
                        mVerfityPass = UserVerifyParser
                                .getCodeNum(responseString);
                    }
                    String infos = UserVerifyParser.getResultReginterParser(responseString);
                    if (!CommonUtils.isNull(infos)) {
                        Toast.makeText(LoginActivity.this, infos,
                                Toast.LENGTH_SHORT).show();
                    }
                    // Once a key exists, the captcha row is shown and a fresh image is loaded for
                    // it.
                    if (!CommonUtils.isNull(mVerfityPass)) {
                        mLayoutVerfity.setVisibility(View.VISIBLE);
                        mImgVerfity.setVisibility(View.VISIBLE);
                        LoginManager.getVerfityCode(mVerfityPass,
                                new TextHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode,
                                                          Header[] headers, String responseString) {
                                        mVerfityImgURL = UserVerifyParser
                                                .getCodeNum(responseString);
                                        // 正儿八经的网络操作
                                        final String URL = mVerfityImgURL;
                                        // The image URL from the reply is downloaded as raw bytes
                                        // with a new AsyncHttpClient and decoded here, rather than
                                        // through ImageCache as the tap-to-refresh path does.
                                        AsyncHttpClient mHttpClient = new AsyncHttpClient();
                                        mHttpClient.get(URL,
                                                new AsyncHttpResponseHandler() {
                                                    @Override
                                                    public void onSuccess(
                                                            int statusCode, Header[] headers,
                                                            byte[] binaryData) {
                                                        // Only a 200 reply is decoded into the captcha
                                                        // image; any other success status leaves the current
                                                        // image in place.
                                                        if (statusCode == 200) {
                                                            BitmapFactory bit = new BitmapFactory();
                                                            // 字节数据转换为Bitmap对象
                                                            Bitmap bitmap = bit.decodeByteArray(
                                                                    binaryData, 0,
                                                                    binaryData.length);
                                                            mImgVerfity.setImageBitmap(bitmap);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(
                                                            int statusCode, Header[] headers,
                                                            byte[] binaryData, Throwable error) {
                                                        error.printStackTrace();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onFailure(int statusCode,
                                                          Header[] headers, String responseString,
                                                          Throwable throwable) {
                                        mImgVerfity.setImageResource(R.drawable.sorry_icon);
                                    }
                                }, LoginActivity.this);
                    }
                }
            } else {
                // Registration branch: IsForNet decides success, and on failure the server's
                // message is shown, if one is present.
                if (UserVerifyParser.IsForNet(responseString)) {
                    Toast.makeText(LoginActivity.this, "注册成功",
                            Toast.LENGTH_SHORT).show();
                    // Keeps the new user id for the gesture fragment that opens when the count
                    // ends or is skipped.
                    userId = UserVerifyParser.getResultTo(responseString);
                    // Resets the get-code button: the label returns to the get text and its click
                    // listener is attached again.
                    handler.removeCallbacks(runnable);
                    mTxtcaCha.setText("获  取");
                    mFrameLayout.setOnClickListener(LoginActivity.this);
                    blankInfosText();
                    // Hides the tab row and both forms, shows the success panel, then starts the
                    // five-second count.
                    mLinearLayout.setVisibility(View.GONE);
                    mRetlayoutOk.setVisibility(View.VISIBLE);
                    mRetlayoutReginter.setVisibility(View.GONE);
                    mRetlayoutLogin.setVisibility(View.GONE);
                    startThread();
                } else {
                    String infos = UserVerifyParser.getResultReginterParser(responseString);
                    if (!CommonUtils.isNull(infos)) {
                        Toast.makeText(LoginActivity.this, infos,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

    // 点击登陆按钮后
    public void LoginBtnPress() {
        // Selected tab: white background with red text. The other tab is grey with black text, and
        // the header title follows the tab.
        mBtnLogin.setBackgroundColor(Color.parseColor("#ffffff"));
        mBtnLogin.setTextColor(Color.RED);
        mBtnReginter.setBackgroundColor(Color.parseColor("#e3e3e3"));
        mBtnReginter.setTextColor(Color.BLACK);
        mTxtTitle.setText("登录");
    }

    // 点击注册按钮后
    public void reginterBtnPress() {
        // Mirror of LoginBtnPress for the registration tab.
        mBtnReginter.setBackgroundColor(Color.parseColor("#ffffff"));
        mBtnLogin.setBackgroundColor(Color.parseColor("#e3e3e3"));
        mBtnReginter.setTextColor(Color.RED);
        mBtnLogin.setTextColor(Color.BLACK);
        mTxtTitle.setText("注册");
    }

    /**
     * Clears the four registration inputs but not the referral code or the agreement checkbox.
     */
    public void blankInfosText() {
        mEdtRegisterCaptcha.setText("");
        mEdtRegisterPhone.setText("");
        mEdtRegisterPass.setText("");
        mEdtRegisterTwoPass.setText("");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Once the window has focus the container has been measured, so getWidth below gives its
        // real width, which it would not during onCreate.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
            // The LongPressView2 covers the return-button area: it is as wide as the container and
            // matches its parent's height.
            View v = new LongPressView2(this);
            ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(
                    layouts_btn_return.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(layoutsp);
            // A long press goes to this activity's own long-click handling. A normal tap does the
            // same as the return image in onClick.
            v.setOnLongClickListener(this);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.this.setCoverint(LoginActivity.this,
                            LoginActivity.this);
                }
            });
            layouts_btn_return.addView(v);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen to the StatService analytics. The onResume and onPause calls are
        // paired so that each visit is timed.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 打开用户协议页面
     * @param view
     */
    public void httpSelect(View view) {
        // Opens the service agreement in WebViewActivity. The page title and the
        // NetURL.RESULT_HTTP address travel as extras, and the screen change has no animation.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "协议");
        intent.putExtra("url", NetURL.RESULT_HTTP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * 登录成功后的用户信息
     */
    private AppUserVo entity = null;

    /**
     * Called only from the login success path, after entity is filled. Stores the login state as
     * the string "true" along with the user record.
     */
    public void toMyApplicationUserInfoSave() {
        SharedPreferencesUtil.getInstanceSharedUtils().setLoginState("true", this);
        SharedPreferencesUtil.getInstanceSharedUtils().saveLoginUser(entity, this);
    }


}
