/*
 * Shows the outcome of a payment from the "puy_num", "result" and "order_num" extras and runs a
 * six-second countdown shown in whole seconds. When it ends, the screen opens
 * InvestManagerFragmentActivity and closes. Either button cancels the countdown and opens its own
 * target at once, and onPause also cancels it.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

/** 支付成功 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
	
	
	/** 当前页 面去掉青首标题栏 */
	private static final int NO_TITLES = 1;
	
	private ActivityManager manager;



	private Button pay_bt;
	private TextView pay_success_exit;
	private TextView puy_num;
	private TextView puy_title;

	private boolean flag_result_puy;
	
	private TextView pay_success_time_TV;
	private ImageView mImgState;
	
	private TextView mTxtPuyOrderNum;
	
	private String order_num;
	private Double puy_num_all ;

	private Team team;

	/**
	 * onTick shows the remaining whole seconds by integer division; for example, 5999 ms shows 5.
	 */
	class Team extends CountDownTimer {
		public Team(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Intent intent = new Intent(PaySuccessActivity.this,
					InvestManagerFragmentActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			pay_success_time_TV.setText(millisUntilFinished / 1000 + "");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(NO_TITLES);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);

		// Missing extras give amount 0.0, a failed result and a null order number.
		puy_num_all = getIntent().getDoubleExtra("puy_num", 0.00);
		flag_result_puy = getIntent().getBooleanExtra("result", false);
		order_num = getIntent().getStringExtra("order_num");
		
		init();
		setLisnter();
		startDatesTeam();
	}

	/** 启动倒计时 */
	private void startDatesTeam() {
		// Only onCreate starts the countdown, so after onPause cancels it, coming back to the
		// screen does not restart it.
		team = new Team(6000, 1000);
		team.start();
	}

	private void setLisnter() {
		pay_success_exit.setOnClickListener(this);
		pay_bt.setOnClickListener(this);
	}

	private void init() {
		mImgState = (ImageView) findViewById(R.id.pay_success_Image);
		puy_num = (TextView) findViewById(R.id.pay_success_count_TV);
		mTxtPuyOrderNum = (TextView) findViewById(R.id.pay_success_indentNum_TV);
		

		pay_success_time_TV = (TextView) findViewById(R.id.pay_success_time_TV);
		pay_success_exit = (TextView) findViewById(R.id.pay_success_exit);
		pay_bt = (Button) findViewById(R.id.pay_bt);
		puy_title = (TextView) findViewById(R.id.pay_success_TV);
		puy_num.setText("￥" + puy_num_all + "元");
		
		// On failure the failure image replaces the default image and both amount rows are hidden.
		if (flag_result_puy) {
			puy_title.setText("支付成功");
		} else {
			puy_title.setText("支付失败");
			mImgState.setImageResource(R.drawable.payment_failure);
			findViewById(R.id.pay_successed_TV).setVisibility(View.GONE);
			puy_num.setVisibility(View.GONE);
			
		}
		
		mTxtPuyOrderNum.setText(order_num);
		// Replaces the currency-formatted text set above with the bare number.
		puy_num.setText(puy_num_all + "");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_success_exit:
			// Cancelling before finish keeps onFinish from opening InvestManagerFragmentActivity
			// after the user has already left.
			team.cancel();
			team = null;
			CommonUtils.launchActivity(PaySuccessActivity.this, InvestNewListFragmentActivity.class);
			finish();
			break;
		case R.id.pay_bt:// 我的投资
			team.cancel();
			team = null;
			CommonUtils.launchActivity(PaySuccessActivity.this, InvestManagerFragmentActivity.class);
			finish();
			break;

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
		// team is null after either button press, hence the check.
		if (team != null) {
			team.cancel();
		}
		
	}

}
