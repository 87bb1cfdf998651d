/*
 * Handles the gesture pattern drawn on a LocusPassWordView in one of three flows, chosen by init.
 * With updateHeadPass set to "update", the host is RegisGesturePassActivity. There the user first
 * draws the stored pattern and then a new one twice; if gesture unlock is off, the user only draws
 * a new pattern twice. Otherwise the host is LoginActivity and the first-time setup flow runs,
 * because flag starts true. The unlock check in initPassInfo runs only when flag is false.
 * INPUT_NUM is the step counter shared by the listeners and the handler. updateHeadPass must be
 * set before onAttach, because onAttach picks the host cast from it.
 */
package cn.talmevia.invest.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.ui.activity.LoginActivity;
import cn.talmevia.invest.ui.activity.RegisGesturePassActivity;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.view.LocusPassWordView;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;

/**
 * 手势密码注册界面Fragment
 * 
 */
public class GustureRegisterFragment extends Fragment implements View.OnClickListener {
	/** 输入参数 */
	private int INPUT_NUM = 1;
	/** 手势密码组件 */
	private LocusPassWordView lpwv;
	/** 两次输入的参数 */
	private String inputPass;
	private TextView mTxtRegisterGusture, mTxtOtherLogin, mTxtForgetPass;
	private LoginActivity mFragActivi;
	private TextView mTxtErromNum, mTxtName;
	private int mErronNum;
	private RelativeLayout mRelaLayoutUp, mRelaLayoutLogin,
			mRelaLayoutDownInfo;
	private View mView;
	private Toast toast;
	public String updateHeadPass;
	/**
	 * Set only when updateHeadPass is "update"; otherwise mFragActivi holds the host.
	 */
	public RegisGesturePassActivity mActivityFormPeople;
	private boolean flag = true;
	private String userId = null;

	/** The system recreates the fragment (after rotation or process death) with this constructor. */
	public GustureRegisterFragment() {
		setArguments(new Bundle());
	}

	/**
	 * Calls this() so that the arguments Bundle exists before onAttach uses it.
	 */
	public GustureRegisterFragment(String userId) {
		this();
		this.userId = userId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_gusture_register, null);
		init();
		setListener();
		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The arguments keep userId and updateHeadPass for the copy that the system recreates.
		Bundle kept = getArguments();
		// The key is absent on the first attach, so the constructor's userId is written. When the
		// system recreates the fragment, the saved values are read back, a null userId included.
		if (kept.containsKey("userId")) {
			userId = kept.getString("userId");
			updateHeadPass = kept.getString("updateHeadPass");
		}
		kept.putString("userId", userId);
		kept.putString("updateHeadPass", updateHeadPass);
		// A null or unknown updateHeadPass means a LoginActivity host; a host of any other type
		// fails this cast.
		if (updateHeadPass != null) {
			if (updateHeadPass.equals("update")) {
				mActivityFormPeople = (RegisGesturePassActivity) activity;
			} else {
				mFragActivi = (LoginActivity) activity;
			}
		} else {
			mFragActivi = (LoginActivity) activity;
		}
	}

	private void setListener() {
		mTxtOtherLogin.setOnClickListener(this);
		mTxtForgetPass.setOnClickListener(this);
	}

	/**
	 * 初始化密码
	 */
	private void initPassInfo() {
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				// Draws are ignored when the host is RegisGesturePassActivity.
				if (mFragActivi != null) {
					if (mPassword.equals(SharedPreferencesUtil
							.getInstanceSharedUtils().getHeadPssWordString(
									mFragActivi.getLoginUserId(), mFragActivi))) {
						showToast("登陆成功！");
					} else {
						// After more than four errors the pattern view stops taking touches
						// instead of marking the draw as an error.
						if (lpwv.getErrorNum() > 4) {
							mTxtErromNum.setText("请稍后重试");
							lpwv.disableTouch();
						} else {
							showToast("密码输入错误,请重新输入");
							setErronInfos();
							lpwv.markError();
						}
					}

				}

			}
		});
	}

	/**
	 * 设置错误信息
	 */
	protected void setErronInfos() {
		// For example, with 2 errors the text shows error count 3 and 2 retries left, from (2+1)
		// and (5-2-1).
		mErronNum = lpwv.getErrorNum();
		String infos = "错误次数" + (mErronNum + 1) + "，您还可以重试"
				+ (5 - mErronNum - 1) + "次";
		mTxtErromNum.setText(infos);
	}

	private void init() {
		mTxtRegisterGusture = (TextView) mView.findViewById(R.id.textView1);
		mTxtOtherLogin = (TextView) mView.findViewById(R.id.textView2);
		mTxtForgetPass = (TextView) mView.findViewById(R.id.textView3);
		mTxtErromNum = (TextView) mView.findViewById(R.id.textView6);
		mTxtName = (TextView) mView.findViewById(R.id.imageView6);

		mRelaLayoutUp = (RelativeLayout) mView.findViewById(R.id.up_info);
		mRelaLayoutLogin = (RelativeLayout) mView
				.findViewById(R.id.up_info_login);
		mRelaLayoutDownInfo = (RelativeLayout) mView
				.findViewById(R.id.gusture_down_infos);

		lpwv = (LocusPassWordView) mView.findViewById(R.id.mLocusPassWordView);
		// Which flow runs is fixed here, when the view is created, by updateHeadPass and the
		// stored enable flag.
		if (updateHeadPass != null) {
			if (updateHeadPass.equals("update")) {// 修改手势密码
				mRelaLayoutUp.setVisibility(View.VISIBLE);
				mRelaLayoutLogin.setVisibility(View.GONE);
				mRelaLayoutDownInfo.setVisibility(View.GONE);

				if (SharedPreferencesUtil.getInstanceSharedUtils()
						.getHeaderHeaderBoolean(mActivityFormPeople,
								mActivityFormPeople.getLoginUserId())) {
					// 如果第一次设置了手势解锁，则进入此处
					setPeopleCentersPass();
				} else {
					// 如果禁用了手势解锁，则进入此处
					setPassINfo();
				}

			}
		} else {
			if (flag) {
				mRelaLayoutUp.setVisibility(View.VISIBLE);
				mRelaLayoutLogin.setVisibility(View.GONE);
				mRelaLayoutDownInfo.setVisibility(View.GONE);
				// 首次登陆，设置解锁图案的个人中心的
				setPassINfo();
			} else {
				mRelaLayoutUp.setVisibility(View.GONE);
				mRelaLayoutLogin.setVisibility(View.VISIBLE);
				mRelaLayoutDownInfo.setVisibility(View.VISIBLE);
				// 解锁界面密码
				initPassInfo();
			}
		}
	}

	/**
	 * 个人中心修改手势密码
	 */
	private void setPeopleCentersPass() {

		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onComplete(String mPassword) {

				// Step 2: the first new pattern is stored, and the next draw must confirm it.
				if (INPUT_NUM == 2) {
					mTxtRegisterGusture.setText("请再次绘制新解锁图案");
					mTxtRegisterGusture
							.setTextColor(Color.parseColor("#01abe8"));
					// 第二次进入，将第一次密码保存
					INPUT_NUM = 3;
					inputPass = mPassword;
				} else if (INPUT_NUM == 3) {
					// On a match, the pattern is saved, gesture unlock is turned on and the
					// activity closes. On a mismatch the flow returns to step 1, so the old
					// pattern must be drawn again.
					if (inputPass.equals(mPassword)) {
						Toast.makeText(mActivityFormPeople, "恭喜您，修改成功",
								Toast.LENGTH_SHORT).show();
						SharedPreferencesUtil.getInstanceSharedUtils()
								.setHeaderPssString(
										mActivityFormPeople.getLoginUserId(),
										mPassword, mActivityFormPeople);
						SharedPreferencesUtil.getInstanceSharedUtils()
								.setHeaderHeaderBoolean(true,
										mActivityFormPeople,
										mActivityFormPeople.getLoginUserId());
						mActivityFormPeople.finish();
					} else {
						mTxtRegisterGusture
								.setText("两次输入不一致！ 请绘制解锁图案");
						mTxtRegisterGusture.setTextColor(Color
								.parseColor("#888888"));
						INPUT_NUM = 1;
					}
				} else {

					// Step 1 checks the draw against the pattern stored for the logged-in user;
					// only a match moves the flow to step 2.
					if (SharedPreferencesUtil
							.getInstanceSharedUtils()
							.getHeadPssWordString(
									mActivityFormPeople.getLoginUserId(),
									mActivityFormPeople)
							.equals(mPassword)) {
						if (INPUT_NUM == 1) {
							mTxtRegisterGusture.setText("请绘制新解锁图案");
							INPUT_NUM = 2;
							mTxtRegisterGusture.setTextColor(Color
									.parseColor("#01abe8"));
						}
					} else {
						if (INPUT_NUM == 1) {
							mTxtRegisterGusture.setText("您输入的密码不正确，请重新输入");
							mTxtRegisterGusture.setTextColor(Color
									.parseColor("#ff0000"));
							INPUT_NUM = 1;
						}
					}

				}
				// The view is reset after every draw so that the next step can begin.
				lpwv.reset();
				lpwv.enableTouch();
			}
		});
	}

	/**
	 * 手机中心设置密码进入的事件
	 */
	private void setPassINfo() {
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onComplete(String password) {// password为绘制的密钥

				// In the first pass the draw is only recorded; every later draw is compared with
				// it.
				if (INPUT_NUM == 1) {
					INPUT_NUM = 2;
					inputPass = password;
					mTxtRegisterGusture.setText("请再次绘制图案");
				} else {
					if (inputPass.equals(password)) {

						if (mFragActivi != null) {
							Toast.makeText(mFragActivi, "  设置成功",
									Toast.LENGTH_SHORT).show();
						} else if (mActivityFormPeople != null) {
							Toast.makeText(mActivityFormPeople, "  设置成功",
									Toast.LENGTH_SHORT).show();
						}

						// 如果是登陆界面， 请求个人信息的初始化
						if (mFragActivi != null && userId != null) {
							SharedPreferencesUtil.getInstanceSharedUtils()
									.setHeaderPssString(userId,
											password + "", mFragActivi);
							SharedPreferencesUtil.getInstanceSharedUtils()
									.setHeaderHeaderBoolean(true, mFragActivi,
											userId);
							// 改変登陆状态
							SharedPreferencesUtil.getInstanceSharedUtils()
									.setHeadStartIs(mFragActivi,
											userId, true);
							mFragActivi.headsReturn();
						}
						// 如果是在个人中心进入的手势密码，则重置状态
						if (mActivityFormPeople != null
								&& mActivityFormPeople.getLoginUserId() != null
								&& !SharedPreferencesUtil
										.getInstanceSharedUtils()
										.getHeaderHeaderBoolean(
												mActivityFormPeople,
												mActivityFormPeople.getLoginUserId())) {

							SharedPreferencesUtil
									.getInstanceSharedUtils()
									.setHeaderPssString(
											mActivityFormPeople
													.getLoginUserId(),
											password + "",
											mActivityFormPeople);
							SharedPreferencesUtil
									.getInstanceSharedUtils()
									.setHeaderHeaderBoolean(
											true,
											mActivityFormPeople,
											mActivityFormPeople
													.getLoginUserId());

							mActivityFormPeople.finish();
							return;
						}
						// Without a userId, the login flow calls headsReturn without saving the
						// pattern.
						if (mFragActivi != null && userId == null) {
							mFragActivi.headsReturn();
						}
						return;

					} else {
						mTxtRegisterGusture.setText("两次密码不一致，请绘制解锁图案 ");
						INPUT_NUM = 1;
					}
				}
				// Reached only after a first draw or a mismatch, so the view is cleared for the
				// next draw.
				lpwv.clearPassword();
			}

		});

	}

	/**
	 * 忘记密码，点击事件
	 */
	public void forgetPass() {
		if (mFragActivi != null) {
			Toast.makeText(mFragActivi, "忘记密码", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 其他账号登录，点击事件
	 */
	public void otherLogin() {
		if (mFragActivi != null) {
			Toast.makeText(mFragActivi, "其他账号登录", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 简单提示
	 */
	private void showToast(CharSequence message) {
		if (mFragActivi != null) {
			// One Toast is reused, so a new message replaces the one shown instead of queuing
			// behind it.
			if (toast == null) {
				toast = Toast.makeText(mFragActivi, message, Toast.LENGTH_SHORT);
			} else {
				toast.setText(message);
			}
			toast.show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// textView2 is the view held in mTxtOtherLogin and textView3 the one held in
		// mTxtForgetPass; these cases call forgetPass and otherLogin respectively.
		case R.id.textView2:
			forgetPass();
			break;
		case R.id.textView3:
			otherLogin();
			break;
		default:
			break;
		}

	}

	/**
	 * Any message redraws the prompt for the current step: step 1 gets the grey draw prompt and
	 * step 2 the blue new-pattern prompt; other steps leave the prompt as it is.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (INPUT_NUM) {
			case 1:

				mTxtRegisterGusture.setText("请绘制解锁图案");
				mTxtRegisterGusture.setTextColor(Color.parseColor("#888888"));

				break;
			case 2:
				mTxtRegisterGusture.setText("请绘制新解锁图案");
				mTxtRegisterGusture.setTextColor(Color.parseColor("#01abe8"));
				break;
			default:
				break;
			}
		}

	};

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
}
