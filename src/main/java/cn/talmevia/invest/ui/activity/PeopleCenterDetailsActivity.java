/*
 * Shows the signed-in user's profile: avatar, address, masked phone and ID numbers, rank and
 * experience, real-name and email-binding status, and the gesture-password label. onCreate reads
 * an AppUserVo from the "user" intent extra, binds the views in init, wires clicks, and then fills
 * the screen once in setAdaptersINfos. Rows open editing screens with startActivityForResult.
 * Because several launches share request code 300, onActivityResult decides what to refresh by
 * result code. The gesture-password label is re-read from SharedPreferences in onCreate, onResume
 * and setAdaptersINfos, so it stays current after returning from the gesture screen.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.AppUserVo;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.ImageCache;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.view.LongPressView2;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

public class PeopleCenterDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mImgReturnBtn, mImgOkVers, ImgUser, Imgemails,
			imageView5, imageView51;
	private View mView;
	private TextView mTextTitle, mTextRightTitle, mTxtNextClasses, mTxtSuffer,
			mTxtRank, mTxtDes, mTxtCarVerfiy, mTxtPhoneVes, mTxtEmailBind,
			mTxtPassNo, mTxtGoneIs, mTxtViewHeadUpdate, mTxtSetPassHeader,
			input_emils;
	private EditText mEditTxtAddress;
	private ImageView mImguserHeader;
	private RelativeLayout mBtnBindEmails, mBtnUpdatePass, mBtnSetHeaderPass,
			mUserVerfity, mUserPhone;
	private ActivityManager manager;
	private AppUserVo users;
	private LinearLayout email_address_layout;
	private TextView text_vers, text_verss;
	private TextView input_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content view is set, which is why
		// this comes ahead of super.onCreate and setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_center_details);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		mImguserHeader = (ImageView) findViewById(R.id.relativeLayout1);
		// May be null if the caller sent no "user" extra; setAdaptersINfos checks for null before
		// each use of users.
		users = (AppUserVo) getIntent().getSerializableExtra("user");
		// init must run before setListener and setAdaptersINfos, because both dereference the view
		// fields it assigns.
		init();
		if (SharedPreferencesUtil.getInstanceSharedUtils()
				.getHeaderHeaderBoolean(this, getLoginUserId())) {
			mTxtSetPassHeader.setText("您要修改手势密码吗");
		} else {
			mTxtSetPassHeader.setText("您还没有设置哦~");
		}
		setListener();
		setAdaptersINfos();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dialog is inherited from BaseActivity; dismissing it here keeps a showing dialog's
		// window from staying attached to a destroyed activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		manager.removeActivity(this);
	}

	private void setListener() {
		mBtnBindEmails.setOnClickListener(this);
		mBtnUpdatePass.setOnClickListener(this);
		mBtnSetHeaderPass.setOnClickListener(this);
		mImgReturnBtn.setOnClickListener(this);
		mUserVerfity.setOnClickListener(this);
		mUserPhone.setOnClickListener(this);
		email_address_layout.setOnClickListener(this);
	}

	private void init() {
		mUserVerfity = (RelativeLayout) findViewById(R.id.user_verfity);
		mUserPhone = (RelativeLayout) findViewById(R.id.user_phone);
		mView = findViewById(R.id.header_titles);
		mImgReturnBtn = (ImageView) findViewById(R.id.forward);
		mTextTitle = (TextView) mView.findViewById(R.id.textView1);
		mTextRightTitle = (TextView) mView.findViewById(R.id.texts_titles);
		mTextTitle.setText("个人中心");
		mTxtViewHeadUpdate = (TextView) findViewById(R.id.update_Textheader);
		mEditTxtAddress = (EditText) findViewById(R.id.editText1);
		mTextRightTitle.setVisibility(View.GONE);
		mTxtNextClasses = (TextView) findViewById(R.id.net_classes);
		mTxtSuffer = (TextView) findViewById(R.id.suffer);
		mTxtRank = (TextView) findViewById(R.id.textView3);
		mTxtDes = (TextView) findViewById(R.id.des_info);
		mTxtCarVerfiy = (TextView) findViewById(R.id.card_nums);
		mTxtPhoneVes = (TextView) findViewById(R.id.input_phone);
		mTxtEmailBind = (TextView) findViewById(R.id.text_binds);
		mImgOkVers = (ImageView) findViewById(R.id.imageView511);
		mTxtPassNo = (TextView) findViewById(R.id.input_pass);
		input_name = (TextView) findViewById(R.id.input_name);
		Imgemails = (ImageView) findViewById(R.id.imageView411);
		mTxtGoneIs = (TextView) findViewById(R.id.text_emails);
		ImgUser = (ImageView) findViewById(R.id.imageView4);
		text_vers = (TextView) findViewById(R.id.text_vers);
		text_verss = (TextView) findViewById(R.id.text_verss);
		mTxtSetPassHeader = (TextView) findViewById(R.id.inputs_passheader);
		mBtnSetHeaderPass = (RelativeLayout) findViewById(R.id.btn_setpass_header);
		mBtnUpdatePass = (RelativeLayout) findViewById(R.id.update_pass_btn);
		mBtnBindEmails = (RelativeLayout) findViewById(R.id.bind_email_btn);
		input_emils = (TextView) findViewById(R.id.input_emils);
		imageView5 = (ImageView) findViewById(R.id.imageView5);
		imageView51 = (ImageView) findViewById(R.id.imageView51);
		email_address_layout = (LinearLayout) findViewById(R.id.email_address_layout);
		// This listener is registered here rather than in setListener, but both run during
		// onCreate before any click can arrive.
		activity_people_center_details_rightImage = (RelativeLayout) findViewById(R.id.activity_people_center_details_rightImage);
		activity_people_center_details_rightImage.setOnClickListener(this);
	}

	private RelativeLayout activity_people_center_details_rightImage;

	@Override
	public void onClick(View v) {
		// Request code 505 is used for the address editor and 300 for every other screen, so
		// results are told apart by result code, not request code.
		switch (v.getId()) {
		case R.id.activity_people_center_details_rightImage:
			// 编辑收货地址
			CommonUtils.launchActivityForResult(this,
					AddressActivity.class, 505);
			break;
		case R.id.user_verfity:
			// 实名认证
			CommonUtils.launchActivityForResult(this,
					VerifyUserActivity.class, 300);
			break;
		case R.id.bind_email_btn: // 绑定邮箱

			CommonUtils
					.launchActivityForResult(this, BindEmailsActivity.class, 300);
			break;
		case R.id.update_pass_btn: // 修改登录密码

			CommonUtils
					.launchActivityForResult(this, UpdatePassActivity.class, 300);
			break;
		case R.id.btn_setpass_header: // 设置手势密码
			CommonUtils.launchActivityForResult(this,
					RegisGesturePassActivity.class, 300);
			break;
		case R.id.texts_titles:
			Toast.makeText(this, "暂未开放，敬请期待哦~", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The data intent is read without a null check in every handled case, so a child returning
		// one of these result codes must supply an Intent.
		switch (resultCode) {
		case 587:
			// Result 587 carries the chosen address in "name"; an empty or null name leaves the
			// current address text untouched.
			if (!CommonUtils.isNull(data.getStringExtra("name"))) {
				mEditTxtAddress.setText(data.getStringExtra("name"));
			}
			break;
		case 200: // 绑定邮箱
			data.getBooleanExtra("ok", false);
			Imgemails.setImageResource(R.drawable.emailicon_blue);
			mBtnBindEmails.setVisibility(View.GONE);
            mImgOkVers.setVisibility(View.VISIBLE);
			break;
		case 202: // 修改密码
			boolean b2 = data.getBooleanExtra("ok", false);
			// Passes on the request code the child was started with, together with its "ok" extra
			// (false when the extra is absent).
			setUpdateUserInfo(requestCode, b2);
			break;
		case 203: // 修改手势密码
			boolean b3 = data.getBooleanExtra("ok", false);
			setUpdateUserInfo(requestCode, b3);
			break;
		case 204: // 更改认证
			data.getBooleanExtra("ok", false);
			// Applies the same visibility and icon changes that setAdaptersINfos uses for a user
			// whose userVaild is "1".
			text_vers.setVisibility(View.VISIBLE);
			imageView5.setVisibility(View.VISIBLE);
			text_verss.setVisibility(View.VISIBLE);
			imageView51.setVisibility(View.VISIBLE);
			ImgUser.setBackgroundResource(R.drawable.idicon_blue);
			break;
		}
	}

	/**
	 * Does nothing unless ok is true; an unmatched request code also leaves the screen unchanged.
	 */
	public void setUpdateUserInfo(int requestCode, boolean ok) { // 更改用户的基本信息
		if (ok)
			switch (requestCode) {
			case 202: // 修改密码
				setTextIsPassNo(2);
				break;
			case 203: // 修改手势密码
				mTxtSetPassHeader.setText("您要修改手势密码吗");
				mTxtViewHeadUpdate.setText("修改");
			default:
				break;
			}
	}

	/**
	 * Maps a strength level to a label and colour: 0 gives low and 1 gives medium, both in blue; 2
	 * gives high in red. Any other value leaves the label unchanged.
	 */
	public void setTextIsPassNo(int flags) {
		switch (flags) {
		case 0:
			mTxtPassNo.setText("低");
			mTxtPassNo.setTextColor(Color.parseColor("#00b1e7"));
			break;
		case 1:
			mTxtPassNo.setText("中");
			mTxtPassNo.setTextColor(Color.parseColor("#00b1e7"));
			break;
		case 2:
			mTxtPassNo.setText("高");
			mTxtPassNo.setTextColor(Color.parseColor("#ff0000"));
			break;
		}
	}

	// 在返回按钮区域叠加可长按的视图，点击即关闭页面
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The button area's width is read here, once the window has focus and the layout has been
		// measured. This handler appends a new overlay on every focus gain.
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(
					layouts_btn_return.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
			// Passing this as the long-click listener depends on BaseActivity implementing
			// View.OnLongClickListener, since this class itself declares only OnClickListener.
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

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * page view 统计在onResume中
		 */
		StatService.onResume(this);
		// Re-read on every resume so the label reflects a gesture password set in
		// RegisGesturePassActivity; the "修改" text is only ever set, never cleared.
		if (SharedPreferencesUtil.getInstanceSharedUtils()
				.getHeaderHeaderBoolean(this, getLoginUserId())) {
			mTxtSetPassHeader.setText("您要修改手势密码吗");
			mTxtViewHeadUpdate.setText("修改");
		} else {
			mTxtSetPassHeader.setText("您还没有设置哦~");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * page view 统计在onPause中
		 */
		StatService.onPause(this);
	}

	public void setAdaptersINfos() {
		if (users != null && !CommonUtils.isNull(users.myAddress))
			mEditTxtAddress.setText(users.myAddress);

		// An empty avatar URL shows the default picture directly; otherwise ImageCache loads the
		// URL and uses the same drawable as its fallback.
		if (users != null && CommonUtils.isNull(users.avatarUrl)) {
			mImguserHeader.setBackgroundResource(R.drawable.duozai_pic);
		} else if (users != null) {
			ImageCache cache = ImageCache.getInstance(this);
			cache.displayImage(mImguserHeader, users.avatarUrl,
					R.drawable.duozai_pic);
		}
		if (users != null) {
			// Always shows the highest strength level whenever a user object is present, whatever
			// the user's data.
			setTextIsPassNo(2);
			if (!CommonUtils.isNull(users.userEmail))
				input_emils.setText(users.userEmail);
			else
				input_emils.setText("");
			// userMobile must be non-null, since toString is called on it before any check.
			String phone = users.userMobile.toString();
			String phone2 = "";
			// Only an 11-character number is masked, keeping the first 3 and last 2 characters.
			// For example, "12345678901" becomes "123******01". Numbers of any other length leave
			// the view unchanged.
			if (phone != null && phone.length() == 11) {
				String subStr = phone.substring(3, phone.length() - 2);
				for (int i = 0; i < subStr.length(); i++) {
					phone2 += "*";
				}
				String phone1 = phone.substring(0, 3);
				String phone3 = phone.substring(phone.length() - 2,
						phone.length());

				mTxtPhoneVes.setText(phone1 + phone2 + phone3);
			}
			if (!CommonUtils.isNull(users.userCnname))
				input_name.setText(users.userCnname);

			mTxtNextClasses.setText("距离" + users.remainRank + "级别还差"
					+ users.remainexperience + "分");
			// userVaild must be non-null. "1" shows the verified marks, "0" shows the verify row
			// with a gray icon, and any other value changes nothing.
			if (users.userVaild.equals("1")) {// 判断用户是否已经认证实名
				text_vers.setVisibility(View.VISIBLE);
				imageView5.setVisibility(View.VISIBLE);
				text_verss.setVisibility(View.VISIBLE);
				imageView51.setVisibility(View.VISIBLE);
				ImgUser.setBackgroundResource(R.drawable.idicon_blue);
			} else if (users.userVaild.equals("0")) {
				mUserVerfity.setVisibility(View.VISIBLE);
				ImgUser.setBackgroundResource(R.drawable.idicon_gray);
			}
			if (!CommonUtils.isNull(users.userStatus.toString())) {
				// Integer.parseInt throws NumberFormatException if userStatus is not numeric. 0
				// means not bound (gray icon, bind row shown), 1 means bound (blue icon, check
				// mark shown).
				if (Integer.parseInt(users.userStatus) == 0) { // 判断用户是否绑定了邮箱
					Imgemails.setImageResource(R.drawable.emailicon_gray);
					mBtnBindEmails.setVisibility(View.VISIBLE);
					mImgOkVers.setVisibility(View.GONE);
				} else if (Integer.parseInt(users.userStatus) == 1) {
					Imgemails.setImageResource(R.drawable.emailicon_blue);
					mBtnBindEmails.setVisibility(View.GONE);
					mImgOkVers.setVisibility(View.VISIBLE);
				}
				mTxtEmailBind.setVisibility(View.VISIBLE);
			}

			String Idno = users.userIdno.toString();
			String Idno2 = "";
			// IDs longer than 10 characters keep the first 6 and last 4 characters. An
			// 18-character ID becomes 6 characters, then 8 asterisks, then 4 characters.
			if (Idno != null && Idno.length() > 10) {
				String subStr = Idno.substring(6, Idno.length() - 4);
				for (int i = 0; i < subStr.length(); i++) {
					Idno2 += "*";
				}
				String Idno1 = Idno.substring(0, 6);
				String Idno3 = Idno.substring(Idno.length() - 4, Idno.length());

				mTxtCarVerfiy.setText(Idno1 + Idno2 + Idno3);
			}

			// rank and experience are passed to setText as they are, so they must be text values.
			mTxtSuffer.setText(users.rank);
			mTxtRank.setText(users.experience);

		}

		if (SharedPreferencesUtil.getInstanceSharedUtils()
				.getHeaderHeaderBoolean(this, getLoginUserId())) {
			mTxtSetPassHeader.setText("您要修改手势密码吗");
			mTxtViewHeadUpdate.setText("修改");
		}
	}
}
