/*
 * Runs a press-and-hold sign-in stamp screen. It first asks the server for today's sign-in status,
 * which either fills the streak and coin labels or locks the screen if the user has already signed
 * in. Holding a finger on the stamp area starts a short timer thread. When the timer fires, a
 * second thread paints the stamp image row by row from pixel rows kept by the application. When
 * painting finishes, the status request is sent again, and that reply opens the success screen.
 * Lifting the finger at any point clears the image and stops the painting threads through the
 * shared flag.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.SingInManager;
import cn.beltemex.invest.model.parser.SingInParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;
import com.talmevia.invest.base.BaseApplication;

import java.util.Map;

import org.apache.http.Header;

public class SignInActivity extends BaseActivity implements OnClickListener, OnTouchListener {

  /**
   * Layout parameters of the stamp area, read once the views exist.
   */
  private RelativeLayout.LayoutParams params;

  private TextView mTxtDown, mTxtText;
  private ImageView mImgReturn, mInitImage, imgs;

  private int layout_height;
  private float downY;

  /**
   * Start position of the looping hint animation, taken from the hint image after layout.
   */
  private int raw_x, raw_y;

  /**
   * True while a finger is down on the stamp area; both worker threads poll it and stop once it
   * turns false.
   */
  private boolean flag = false;

  /**
   * Hold timer, raised by 0.25 every 10 ms until it passes 1.0.
   */
  private float recodeTime = 0.0f;

  /**
   * bm is decoded only to get the stamp size; pm is the blank canvas of that size that the painter
   * thread fills.
   */
  private Bitmap bm, pm;

  private boolean moveState = false;

  /**
   * Set by the painter thread when it reaches the last pixel row; the status reply checks it to
   * decide whether to open the success screen.
   */
  private boolean mIsComple = false;
  /**
   * Becomes true only when the server reply shows today's sign-in is already done.
   */
  public boolean infoShare = false;

  private RelativeLayout mRtvmImgShowYesLayout;

  private ActivityManager manager;
  private int width, height;
  private Animation animation;// 动画

  /**
   * Streak day count from the last successful reply, passed on to the success screen.
   */
  private int dateOnly = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_in);
    manager = ActivityManager.getActivityManager(this);
    manager.putActivity(this);
    if (BaseApplication.getInstance().mPxArrays != null) {
      mPxArrays = BaseApplication.getInstance().mPxArrays;
    }
    init();
    initSet();
    // The first request runs before any stamp, so mIsComple is false and the reply only fills the
    // labels.
    toNetSingInResult();
  }

  private void initSet() {
    DisplayMetrics dm = getResources().getDisplayMetrics();

    int heightPixels = dm.heightPixels;

    params = (RelativeLayout.LayoutParams) mRtvmImgShowYesLayout.getLayoutParams();

  }

  private void onIsSignIn() {
    if (flag_is_singin) {
      infoShare = true;
      mTxtText.setText("亲，您今天已经签过啦");
      mTxtDown.setText("明天再来试试吧!");
      mTxtDown.setTextColor(Color.parseColor("#0ab2fc"));
      imgs.setVisibility(View.GONE);
      if (animation != null) {
        if (animation.hasStarted()) {
          animation.cancel();
          animation = null;
        }
      }
      mInitImage.setImageResource(R.drawable.pressed);
      // Removing the listener stops any new stamp once the user is known to have signed in today.
      mRtvmImgShowYesLayout.setOnTouchListener(null);
    } else {
      infoShare = false;
    }
  }

  private void init() {
    mTxtDown = (TextView) findViewById(R.id.signIns3);
    imgs = (ImageView) findViewById(R.id.decords_img);
    mTxtText = (TextView) findViewById(R.id.signIns2);
    mImgReturn = (ImageView) findViewById(R.id.imageView2);
    mInitImage = (ImageView) findViewById(R.id.initImage);
    mRtvmImgShowYesLayout = (RelativeLayout) findViewById(R.id.myRelative);
    mImgReturn.setOnClickListener(this);
    mRtvmImgShowYesLayout.setOnTouchListener(this);
    bm = BitmapFactory.decodeResource(getResources(), R.drawable.pressed_bg);
    width = bm.getWidth();
    height = bm.getHeight();
  }

  // 下拉动画
  public void setAnimation() {
    // Moves the hint image from its own position down by layout_height, and restarts every 2000 ms
    // until it is cancelled.
    animation = new TranslateAnimation(raw_x, raw_x, raw_y, layout_height);// 设置路径
    animation.setDuration(2000);// 设置动画持续时间
    animation.setRepeatCount(Animation.INFINITE);// 设置重复次数
    animation.setRepeatMode(Animation.RESTART);
    imgs.startAnimation(animation);// 添加动画
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Sizes and positions are read here rather than in onCreate because views report zero until
    // they are laid out.
    if (hasFocus) {
      // Before Honeycomb the code uses getLeft and getBottom, since getX and getY are not
      // available, so the animation starts from the image's bottom edge instead of its top.
      if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
        layout_height = mRtvmImgShowYesLayout.getHeight();
        raw_x = imgs.getLeft();
        raw_y = imgs.getBottom();
        setAnimation();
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
            setCoverint(SignInActivity.this, SignInActivity.this);
          }
        });
        layouts_btn_return.addView(v);
      } else {
        layout_height = mRtvmImgShowYesLayout.getHeight();
        raw_x = (int) imgs.getX();
        raw_y = (int) imgs.getY();
        setAnimation();
        RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
        View v = new LongPressView2(this);
        LayoutParams layoutsp = new LayoutParams(layouts_btn_return.getWidth(), LayoutParams.MATCH_PARENT);
        v.setLayoutParams(layoutsp);
        v.setOnLongClickListener(this);
        v.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            setCoverint(SignInActivity.this, SignInActivity.this);
          }
        });
        layouts_btn_return.addView(v);
      }

    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.imageView2:
      setCoverint(this, this);
      break;
    default:
      break;
    }
  }

  private boolean flag_is_singin = false;
  Map<Integer, int[]> mPxArrays;

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:// 按下时启动线程
      // The flag check keeps a second timer thread from starting while one press is already
      // active.
      if (!flag) {
        flag = true;
        // A new stamp; lifting the finger after a finished stamp keeps its reply's success.
        mIsComple = false;
        downY = event.getY();
        myDateThread = new MyThreadDate();
        myDateThread.start();
      }
      break;
    case MotionEvent.ACTION_UP:// 放开时都终止线程
      if (flag) {
        flag = false;
        recodeTime = 0.0f;
        // A fresh blank bitmap wipes any partly painted stamp, so a stamp released early must
        // start over.
        pm = Bitmap.createBitmap(width, height, Config.ARGB_4444);
        mInitImage.setImageBitmap(pm);
      }
      break;
    case MotionEvent.ACTION_MOVE:// 当按动超过一定值时改变转态
      float moveY = event.getY();

      // Gives the move state hysteresis: it turns on after more than 50 px of downward drag and
      // off below 20 px, and stays as it is in between.
      if (moveY - downY > 50) {
        moveState = true;
      }

      if (moveY - downY < 20) {
        moveState = false;
      }
      break;
    }
    return true;
  }

  // 跳转到签到成功界面
  private void OnSignInOk() {
    Intent intent = new Intent(this, SignInOkActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    intent.putExtra("getcoin", getcoin);
    // Passes the coin amount and the streak count to the success screen under the keys it reads.
    intent.putExtra("data_only", dateOnly);
    startActivity(intent);
    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    // Finishing here means Back does not return to the stamp screen.
    finish();
  }

  private MyThreadDate myDateThread;

  class MyThreadDate extends Thread {

    @Override
    public void run() {
      super.run();
      recodeTime = 0;
      // Five ticks are needed: 0.25, 0.5, 0.75 and 1.0 do not pass the limit, but 1.25 does, so
      // about 50 ms of holding fires the handler. Releasing earlier ends the loop.
      while (flag) {
        try {
          sleep(10);
          recodeTime += 0.25;
          if (recodeTime > 1.0f)
          {
            hadnler.sendEmptyMessage(1);
            break;
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Runs on the main thread; it stops the timer thread and starts painting.
   */
  Handler hadnler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (!myDateThread.isInterrupted()) {
        myDateThread.interrupt();
      }
      setImageZxing();
    }

  };
  /**
   * Sends the status request again once painting ends; because mIsComple is now true, the reply
   * opens the success screen.
   */
  Handler handler_setText = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      toNetSingInResult();
    }
  };

  public void setImageZxing() {// 签名动画实现
    pm = Bitmap.createBitmap(width, height, Config.ARGB_4444);
    mInitImage.setImageBitmap(pm);
    // If the finger was lifted before the handler ran, the canvas stays blank and no painter
    // starts.
    if (flag) {
      new mythreas().start();
    }
  }

  class mythreas extends Thread {
    @Override
    public void run() {
      super.run();
      if (mPxArrays != null) {
        // Keys are used as row indices. With 100 rows, rows 0 to 98 are painted about 2 ms apart,
        // and index 99 sends the completion message instead of painting.
        for (int count = 0; count < mPxArrays.size(); count++) {
          if (count == mPxArrays.size() - 1) {
            mIsComple = true;
            if (mIsComple) {
              handler_setText.sendEmptyMessage(1);
              break;
            }
          }
          if (!flag) {
            return;
          }
          // Copies one row: stride width, placed at x 0 and y count, one pixel high.
          pm.setPixels(mPxArrays.get(count), 0, width, 0, count, width, 1);
          try {
            Thread.sleep(2);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          // postInvalidate is used because this code runs off the main thread.
          mInitImage.postInvalidate();
        }
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Frees the decoded bitmap, which was only needed for its size.
    bm.recycle();
    if (animation != null) {
      animation = null;
    }
    bm = null;
    manager.removeActivity(this);
  }

  // 网络请求相关代码
  public void toNetSingInResult() {
    if (CommonUtils.isNetworkAvailable(this)) {
      dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度", true, true);
      // Either reply callback dismisses the progress dialog opened here.
      SingInManager.setSignInfos(getLoginUserId(), new ResponseHandler_to_singin());
    } else {
      Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
    }
  }

  private int getcoin;

  class ResponseHandler_to_singin extends TextHttpResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
      dialog.dismiss();
      Toast.makeText(SignInActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
      SignInActivity.this.finish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
      dialog.dismiss();
      if (UserVerifyParser.LoginVerifyParser(responseString)) {
        // Index 0 of the parsed reply is the coin amount and index 1 is the streak day count.
        int[] ints = SingInParser.parsersSingin(responseString);
        mTxtText.setText("连续签到   " + ints[1] + "   天");
        dateOnly = ints[1];
        mTxtDown.setText("立即签到可获   " + ints[0] + "   众信币");
        getcoin = ints[0];
        imgs.setVisibility(View.VISIBLE);
        if (mIsComple) {
          OnSignInOk();
        }
      } else {
        int[] ints = SingInParser.parsersSingin(responseString);
        getcoin = ints[0];
        // A rejected reply with zero coins is treated as already signed in today; any other
        // rejection shows the server's message.
        if (getcoin == 0) {
          flag_is_singin = true;
        }
        if (!flag_is_singin) {
          Toast.makeText(SignInActivity.this, UserVerifyParser.getServierInfosParser(responseString), Toast.LENGTH_SHORT)
              .show();
        } else {
          onIsSignIn();
        }
      }
    }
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
