/*
 * Shows the repayment plan of one investment inside the host detail activity. It fetches the plan
 * for the host's applyId and lets the user scroll a wheel of period numbers to see each period's
 * status, dates and amounts. toNetWork sends the request, and ResponseHandler fills the totals and
 * grade badge, builds the wheel labels, then calls setAdapter to show the selected period. The
 * wheel's change listener stores the chosen index in positionValuesDate, and each message sent to
 * handler redraws the details from that index. mList, ints_array and positions are only set by a
 * successful response.
 */
package cn.talmevia.invest.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.RepaymentPlan;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.activity.InvestListDetailFragmentActivity;
import cn.talmevia.invest.ui.adapter.ArrayWheelAdapter;
import cn.talmevia.invest.ui.adapter.OnWheelChangedListener;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.MyAnimation;
import cn.talmevia.invest.util.StringUtils;
import cn.talmevia.invest.view.WheelView;
import cn.beltemex.invest.model.dao.InvestDetailsManager;
import cn.beltemex.invest.model.parser.InvestDetailsParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;

import java.util.List;

import org.apache.http.Header;

/**
 * 
 * @ClassName: HKBXFragment
 * @Description:还款计划
 * 
 */
public class HKBXFragment extends Fragment {

	/**
	 * Set in onAttach; network calls and toasts are skipped while it is null.
	 */
	private InvestListDetailFragmentActivity mActivity;
	private View mView;
	public TextView mDateNum, mTxtTitle, mTxtCreate;
	public ImageView mImgTitle;
	public RelativeLayout mRelativeCreateOutSize;
	private RelativeLayout mLinearLayout;
	/**
	 * Wheel labels, one per entry of mList, in the same order.
	 */
	private String[] category1;
	private ProgressDialog dialog;
	private TextView mTextAmt, mTxtll, mState, PuysDate, SJpuyDate, HxAmt,
			puyXAmt;
	private List<RepaymentPlan> mList;
	/**
	 * Zero-based index into mList of the period the wheel shows, updated by its change listener;
	 * it is 0 until the wheel moves, so the first entry is shown first.
	 */
	private int positionValuesDate = 0;
	/**
	 * One-based position in mList of the period whose periodNum matches ints_array[2]; it stays 0
	 * when no entry matches.
	 */
	private int positions;
	/**
	 * Values from InvestDetailsParser.getRepuyParams: index 0 fills mTextAmt, index 1 fills
	 * mTxtll, and index 2 is matched against period numbers.
	 */
	private int[] ints_array;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_hkbx, null);
		init();
		if (mActivity != null) {
			// The host's invest button is animated in only when it is not already on screen, so
			// coming back to this page does not replay the animation.
			if (!mActivity.mBtnInvest.isShown()){
				mActivity.mBtnInvest.setVisibility(View.VISIBLE);
				mActivity.mBtnInvest.startAnimation(MyAnimation.getMyAnimation()
						.forDownAndUpShow());
			}
		}
		return mView;
	}

	/**
	 * Sends the plan request for the host's applyId and opens a progress dialog that
	 * ResponseHandler dismisses; without a network it only shows a toast and nothing is loaded.
	 */
	public void toNetWork() {
		if (mActivity != null) {
			if (CommonUtils.isNetworkAvailable(mActivity)) {
				dialog = CommonUtils.showProgress(mActivity, "请稍后", "正在加载进度",
						true, true);
				InvestDetailsManager.getHkInfos(mActivity.applyId,
						new ResponseHandler());
			} else {
				if (mActivity != null)
					Toast.makeText(mActivity, "网络异常，请检查网络",
							Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (InvestListDetailFragmentActivity) activity;
	}

	/**
	 * 
	 * @Description: 加载滚动控件
	 */
	private void setWheel() {

		// Builds a new WheelView over category1 and adds it to the num_date container; the
		// constructor flag and setCyclic follow the same test, so a plan with a single period gets
		// a wheel that does not wrap around.
		if (mActivity != null) {
			// 控件一
			WheelView wheelLeft;
			// 判断当前期数是否有一期
			if (mList != null && mList.size() == 1) {
				 wheelLeft = new WheelView(mActivity, handler,
						false);
			} else {
				 wheelLeft = new WheelView(mActivity, handler,
						true);
			}

			DisplayMetrics metric = new DisplayMetrics();

			wheelLeft.setVisibleItems(10);
			// 判断控件是否可以无限滚动
			if (mList != null && mList.size() == 1) {
				wheelLeft.setCyclic(false);
			} else {
				wheelLeft.setCyclic(true);
			}

			wheelLeft.setAdapter(new ArrayWheelAdapter<String>(category1));
			wheelLeft.setBackgroundColor(android.R.color.white);
			LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			paramsLeft.gravity = Gravity.CENTER;

			// 添加change事件
			wheelLeft.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					// Only the index is stored here; the shown details change when setAdapter runs
					// from handler.
					positionValuesDate = newValue;

				}
			});

			mLinearLayout.setLayoutParams(paramsLeft);
			mLinearLayout.addView(wheelLeft);

		}
	}

	/**
	 * 
	 * @Description: 初始化控件
	 */
	private void init() {
		mLinearLayout = (RelativeLayout) mView.findViewById(R.id.num_date);
		mTextAmt = (TextView) mView.findViewById(R.id.textView2);
		mTxtll = (TextView) mView.findViewById(R.id.textView5);
		mTxtTitle = (TextView) mView.findViewById(R.id.num_Rmb);
		mImgTitle = (ImageView) mView.findViewById(R.id.imageView2341);
		mDateNum = (TextView) mView.findViewById(R.id.textView3);
		mState = (TextView) mView.findViewById(R.id.no_puyAmt);
		PuysDate = (TextView) mView.findViewById(R.id.HYHk);
		SJpuyDate = (TextView) mView.findViewById(R.id.SJHAMt);
		HxAmt = (TextView) mView.findViewById(R.id.YHBx);
		puyXAmt = (TextView) mView.findViewById(R.id.YHLx);
		mTxtCreate = (TextView) mView.findViewById(R.id.input_textinfo);
		mRelativeCreateOutSize = (RelativeLayout) mView
				.findViewById(R.id.visiby_redborder);

	}

	/**
	 * 
	 * @Description: 加载期数
	 */
	public void setWheelInfos() {
		// Example: periods 1, 2 and 3 with ints_array[2] equal to 2 give three labels padded with
		// three spaces on each side, and positions 2.
		category1 = new String[mList.size()];
		for (int i = 0; i < mList.size(); i++) {
			category1[i] = "   " + mList.get(i).periodNum.toString() + "   ";
			// 判断还款到第几期

			if (mList.get(i).periodNum.longValue() == ints_array[2]) {
				positions = i + 1;
			}
		}

		// 加载滚动控件
		if (category1 != null) {
			setWheel();
		}

	}

	/**
	 * 
	 * @Description: 负责刷新数据
	 */
	public void setAdapter() {
		if (mList != null && mList.size() > 0) {
			// Compares the one-based selection with positions and greys two markers of mDateNum's
			// current text in #ececec. Example with positions 3: the third period greys '上期/' and
			// '/下期', the fifth greys '上期/' and '当期/', and the first greys '/当期/' and '下期'. Spans
			// sit wherever indexOf finds each marker.
			if ((positionValuesDate + 1) == positions) {

				String str = mDateNum.getText().toString();
				int bstart = str.indexOf("上期/");
				int bend = bstart + "上期/".length();

				int fstart = str.indexOf("/下期");
				int fend = fstart + "/下期".length();
				SpannableStringBuilder style = new SpannableStringBuilder(str);
				style.setSpan(
						new ForegroundColorSpan(Color.parseColor("#ececec")),
						bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(
						new ForegroundColorSpan(Color.parseColor("#ececec")),
						fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mDateNum.setText(style);
			} else if ((positionValuesDate + 1) > positions) {
				String str = mDateNum.getText().toString();
				int bstart = str.indexOf("上期/");
				int bend = bstart + "上期/".length();

				int fstart = str.indexOf("当期/");
				int fend = fstart + "当期/".length();
				SpannableStringBuilder style = new SpannableStringBuilder(str);

				style.setSpan(
						new ForegroundColorSpan(Color.parseColor("#ececec")),
						bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(
						new ForegroundColorSpan(Color.parseColor("#ececec")),
						fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mDateNum.setText(style);

			} else if ((positionValuesDate + 1) < positions) {
				String str = mDateNum.getText().toString();
				int bstart = str.indexOf("/当期/");
				int bend = bstart + "/当期/".length();

				int fstart = str.indexOf("下期");
				int fend = fstart + "下期".length();
				SpannableStringBuilder style = new SpannableStringBuilder(str);

				style.setSpan(
						new ForegroundColorSpan(Color.parseColor("#ececec")),
						bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(
						new ForegroundColorSpan(Color.parseColor("#ececec")),
						fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mDateNum.setText(style);
			}
			// The fields below always come from the entry at positionValuesDate, whichever branch
			// above ran.
			mState.setText(mList.get(positionValuesDate).repayStatus);
			PuysDate.setText(mList.get(positionValuesDate).periodStartTime);
			// An empty actual repayment date is shown as '无'.
			if (CommonUtils.isNull(mList.get(positionValuesDate).repayDate)) {
				SJpuyDate.setText("无");
			} else {
				SJpuyDate.setText(mList.get(positionValuesDate).repayDate);
			}
			// The principal is turned into a string first. When CommonUtils.isNull accepts it, the
			// amount shows interest alone; otherwise it shows principal plus interest, e.g. 1000
			// and 12.5 give getRMB(1012.5).
			if (CommonUtils.isNull(mList.get(positionValuesDate)
					.planPayPrincipal + "")) {
				HxAmt.setText("￥"
						+ CommonUtils.getRMB(mList.get(positionValuesDate).planPayInterest
								.doubleValue()));
			} else {
				HxAmt.setText("￥"
						+ CommonUtils.getRMB(mList.get(positionValuesDate).planPayPrincipal
								.doubleValue()
								+ mList.get(positionValuesDate).planPayInterest
										.doubleValue()));
			}
			puyXAmt.setText("￥"
					+ CommonUtils.getRMB(mList.get(positionValuesDate).planPayInterest
							.doubleValue()));
		}
	}

	// 控件滚动事件取值
	public Handler handler = new Handler() {
		// Any message redraws the details for the stored wheel index; its content is not read.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setAdapter();
		}
	};

	/**
	 * Callback for the plan request; both paths first dismiss the dialog opened in toNetWork.
	 */
	class ResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			dialog.dismiss();
			if (mActivity != null)
				Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			dialog.dismiss();
			String str = responseString;
			if (UserVerifyParser.IsForNet(str)) {
				mList = InvestDetailsParser.getRepuyParser(str);
				ints_array = InvestDetailsParser.getRepuyParams(str);
				// The grade badge shows only for a grade that is non-empty, not the literal
				// '<null>' and not rejected by CommonUtils.isNull. A grade containing 'A' gets red
				// text and background, and any other grade gets blue.
				if (!StringUtils.isEmpty(mActivity.mGrade)
						&& !mActivity.mGrade.equals("<null>")
						&& !CommonUtils.isNull(mActivity.mGrade)) {
					mRelativeCreateOutSize.setVisibility(View.VISIBLE);
					if (mActivity.mGrade.contains("A")) {
						mTxtCreate.setTextColor(Color.RED);
						mRelativeCreateOutSize
								.setBackgroundResource(R.drawable.invest_bg_grade_red);
					} else {
						mTxtCreate.setTextColor(Color.parseColor("#76C2ED"));
						mRelativeCreateOutSize
								.setBackgroundResource(R.drawable.invest_bg_grade_blue);
					}
					mTxtCreate.setText(mActivity.mGrade);
				} else {
					mRelativeCreateOutSize.setVisibility(View.INVISIBLE);
				}
				if (ints_array != null) {
					mTxtll.setText("￥"
							+ CommonUtils.getRMB(Double
									.parseDouble(ints_array[1] + "")));
					mTextAmt.setText("￥"
							+ CommonUtils.getRMB(Double
									.parseDouble(ints_array[0] + "")));
				}
				// The wheel is built only for a non-empty list; setAdapter runs either way and
				// shows nothing for an empty list.
				if (mList != null && mList.size() > 0) {
					// 加载滚动控件
					setWheelInfos();
				}
				setAdapter();

			} else {
				if (mActivity != null) {
					// A rejected response shows the parsed server message, if there is one, and
					// the view keeps its current content.
					String arrs = UserVerifyParser.getResultReginterParser(str);
					if (mActivity != null) {
						if (!CommonUtils.isNull(arrs)) {
							Toast.makeText(mActivity, arrs, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page visibility is reported to StatService on resume and on pause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
