/*
 * Shows the result of a finished sign-in stamp, using the coin amount and streak count passed in
 * the intent. It writes the streak label and a coin message with the number in red, picks a coin
 * image for amounts 1 to 3, and fades and spins it in. It then reports the coin amount to the
 * server. A successful reply writes the same labels again, and a rejection shows the server's
 * message when there is one.
 */
package cn.talmevia.invest.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.SingInManager;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import org.apache.http.Header;

public class SignInOkActivity extends BaseActivity implements OnClickListener {

  private TextView mTxtSignOk, text_up;
  private ImageView mImgRMB, mImgReturn;// 上面动画的的ui
  private RelativeLayout selectBtn;// 选取金额时间的跳转条

  /**
   * Coin amount from the "getcoin" extra, or 0 when the extra is missing.
   */
  private int getcoin;
  /**
   * Streak count from the "data_only" extra, or 0 when the extra is missing.
   */
  private int date_only;

  private ActivityManager manager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_sign_ok);
    manager = ActivityManager.getActivityManager(this);
    manager.putActivity(this);
    getcoin = getIntent().getIntExtra("getcoin", 0);
    manager = ActivityManager.getActivityManager(this);
    date_only = getIntent().getIntExtra("data_only", 0);
    manager.putActivity(this);
    init();
    // Shows one more day than the streak count passed from the stamping screen.
    text_up.setText("连续签到   " + (date_only + 1) + "   天");
    setRedColorText("获得" + getcoin + "个众信币", getcoin + "");
    // Only 1, 2 and 3 have their own coin image; any other amount keeps the image from the layout.
    switch (getcoin) {
    case 1:
      mImgRMB.setImageResource(R.drawable.coin1);
      break;
    case 2:
      mImgRMB.setImageResource(R.drawable.coin2);
      break;
    case 3:
      mImgRMB.setImageResource(R.drawable.coin3);
      break;
    default:
      break;
    }
    startAni();
    toNetSingInResult();
  }

  private void init() {
    selectBtn = (RelativeLayout) findViewById(R.id.selectRMB);
    text_up = (TextView) findViewById(R.id.input_up_text);
    mImgRMB = (ImageView) findViewById(R.id.imageView1);
    mTxtSignOk = (TextView) findViewById(R.id.textView2);
    mImgReturn = (ImageView) findViewById(R.id.imageView2);
    mImgReturn.setOnClickListener(this);
    selectBtn.setOnClickListener(this);
  }

  // 变色函数：将文字中的数字设为红色
  public void setRedColorText(String text, String num) {
    // Colours the first place where num occurs: for "获得2个众信币" and "2", the red span runs from 2 to
    // 3, covering the digit only.
    int bstart = text.indexOf(num); // 变色的开始位置
    int i = bstart + num.length();
    int fstart = text.indexOf(num); // 获取变色文字的初始位置
    int fend = fstart + num.length(); // 计算变色文字的结束位置
    SpannableStringBuilder style = new SpannableStringBuilder(text); // 设置此段文字变成字符串
    // Exclusive-inclusive means text inserted right after the number would also turn red.
    style.setSpan(new ForegroundColorSpan(Color.RED), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置文字颜色
    mTxtSignOk.setText(style);
  }

  // 动画
  private void startAni() {
    // Fades the coin in while it turns twice around its own centre; the set's 3000 ms duration
    // applies to both parts, starting after a 1000 ms delay.
    AnimationSet anim = new AnimationSet(true);
    AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.f);
    RotateAnimation rotateAnim = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    anim.addAnimation(alphaAnim);
    anim.addAnimation(rotateAnim);
    anim.setDuration(3000);// 时间
    anim.setStartOffset(1000);// 延时启动
    mImgRMB.startAnimation(anim);
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
    case R.id.selectRMB:
      // Opens the amount and time picker and closes this screen.
      CommonUtils.launchActivity(this, WheelViewTimeActivity.class);
      finish();
      break;
    case R.id.imageView2:
      setCoverint(SignInOkActivity.this, SignInOkActivity.this);
      break;
    default:
      break;
    }
  }

  // 网络请求相关代码
  public void toNetSingInResult() {
    if (CommonUtils.isNetworkAvailable(this)) {
      // The coin amount is sent as a decimal string.
      SingInManager.getResult(getLoginUserId(), getcoin + "", new ResponseHandler_to_singin());
    } else {
      Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
    }
  }

  class ResponseHandler_to_singin extends TextHttpResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
      Toast.makeText(SignInOkActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
      if (UserVerifyParser.LoginVerifyParser(responseString)) {
        text_up.setText("连续签到   " + (date_only + 1) + "   天");
        setRedColorText("获得" + getcoin + "个众信币", getcoin + "");
      } else {
        String infos = UserVerifyParser.getResultReginterParser(responseString);
        // A rejection with no message text shows nothing.
        if (!CommonUtils.isNull(infos)) {
          Toast.makeText(SignInOkActivity.this, infos, Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
      // Adds a view as wide as the button layout: a click runs setCoverint and a long click goes
      // to this activity.
      View v = new LongPressView2(this);
      LayoutParams layoutsp = new LayoutParams(layouts_btn_return.getWidth(), LayoutParams.MATCH_PARENT);
      v.setLayoutParams(layoutsp);
      v.setOnLongClickListener(this);
      v.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          setCoverint(SignInOkActivity.this, SignInOkActivity.this);
        }
      });
      layouts_btn_return.addView(v);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    manager.removeActivity(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    StatService.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    StatService.onPause(this);
  }

}
