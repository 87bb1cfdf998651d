/*
 * Loads one transfer record for the host InvestListDetailFragmentActivity and fills the detail
 * view with it. onCreateView binds the views in init, picks the title icon from the host's
 * productId in setPledge, then sends the request in toNet; the response handler parses the record
 * into vo and calls setInfos. setInfos both fills the views and writes back into the host:
 * infosPuyAmt, balance, repayMode, mTranState and tarnsferAble. It also greys out and unbinds the
 * host's mLayoutBtnOk when the transfer is closed or belongs to the logged-in user. The host
 * reference is set in onAttach, which runs before onCreateView, so every later step reads the host
 * through it.
 */
package cn.talmevia.invest.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.AppTransFerDetailVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.activity.InvestListDetailFragmentActivity;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.StringUtils;
import cn.beltemex.invest.model.dao.InvestListManager;
import cn.beltemex.invest.model.parser.InvestDetailsParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.talmevia.invest.R;

import org.apache.http.Header;

public class InvestListTransDetailsFragment extends Fragment {
	private View view;
	private TextView mCode;
	private ProgressDialog dialog;
	private InvestListDetailFragmentActivity activity;
	public ImageView mImgTitle;
	private AppTransFerDetailVo vo;
	private TextView mTxtSyBJ, mTxtnhll, mTxtYjsy, mTxtZrjg, mTxtZqze,
			mTxtHkqx, mTxtZjhkr, mTxtJssj,mCreate;
	private RelativeLayout mRelativeCreateOutSize;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_zzxq_detail, null);
		init();
		setPledge();
		toNet();
		return view;
	}

	/**
	 * The progress dialog opened here stays up until the response handler dismisses it, on success
	 * or on failure.
	 */
	public void toNet() {
		if (activity != null && CommonUtils.isNetworkAvailable(activity)) {
			dialog = CommonUtils.showProgress(activity, "请稍后", "正在加载进度", true,
					true);
			if (activity.transferId != null) {
				InvestListManager.getTransDetails(activity.transferId,
						new getInvestDetailsDefault());
			}
		} else if (activity != null) {
			Toast.makeText(activity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Picks the title icon by reading the host's productId as a decimal integer; a value that does
	 * not parse makes Integer.parseInt throw NumberFormatException, and an id not listed below
	 * leaves the layout's own image in place.
	 */
	public void setPledge() {
		if (activity != null) {
			if (!CommonUtils.isNull(activity.productId)) {
				switch (Integer.parseInt("" + activity.productId)) {
				case 1100010:
					mImgTitle.setImageResource(R.drawable.wallet_icon);
					break;
				case 1100011:
					mImgTitle.setImageResource(R.drawable.tab_credit);
					break;
				case 1100012:

					mImgTitle.setImageResource(R.drawable.tab_credit);
					break;
				case 1100013:

					mImgTitle.setImageResource(R.drawable.tab_credit);
					break;
				case 1100014:
					mImgTitle.setImageResource(R.drawable.tab_credit);
					break;
				case 1100015:
					mImgTitle.setImageResource(R.drawable.tab_credit);
					break;
				case 1100020:
					mImgTitle.setImageResource(R.drawable.tab_credit);
					break;
				case 1100030:
					mImgTitle.setImageResource(R.drawable.car_icon);
					break;
				case 1100050:
					mImgTitle.setImageResource(R.drawable.tab_house);
					break;
				case 1100060:
					mImgTitle.setImageResource(R.drawable.tab_house);
					break;
				case 1100070:
					mImgTitle.setImageResource(R.drawable.tab_piao);
					break;
				case 1100080:
					mImgTitle.setImageResource(R.drawable.tab_credit);
					break;
				case 1100090:
					mImgTitle.setImageResource(R.drawable.tab_credit);
					break;
				}
			}
		}
	}

	/**
	 * Amounts are shown through CommonUtils.getRMB with a "￥" prefix. Each optional field is
	 * tested with CommonUtils.isNull on its text form before it is set, so a view whose test fails
	 * keeps its layout text.
	 */
	public void setInfos() {
		Log.e("userid", activity.getLoginUserId() + "  " + vo.lenderUserId);
		mImgTitle.setVisibility(View.VISIBLE);
		if (vo != null) {
			mCode.setText(vo.transferCode);
			mTxtnhll.setText(vo.transferRate + "%");
			if (!CommonUtils.isNull("" + vo.principal)) {
				mTxtSyBJ.setText("￥"
						+ CommonUtils.getRMB(vo.principal.doubleValue()));
				// The principal fills two views and is also stored on the host, as a number in
				// infosPuyAmt and as display text in balance.
				if(activity != null)
				activity.infosPuyAmt = vo.principal.doubleValue();
				mTxtZrjg.setText("￥"
						+ CommonUtils.getRMB(vo.principal.doubleValue()));
				activity.balance = "￥"
						+ CommonUtils.getRMB(vo.principal.doubleValue());
			}
			mTxtnhll.setText(vo.transferRate + "%");
			if (!CommonUtils.isNull("" + vo.predictInterest)) {
				mTxtYjsy.setText("￥"
						+ CommonUtils.getRMB(vo.predictInterest.doubleValue()));
				// The predicted interest, as display text, is stored in the host's repayMode
				// field.
				activity.repayMode = 
						"￥"+ CommonUtils.getRMB(vo.predictInterest.doubleValue());
			} 
			if (!CommonUtils.isNull("" + vo.approveAmt)) {
				mTxtZqze.setText("￥"
						+ CommonUtils.getRMB(vo.approveAmt.doubleValue()));
			}
			if (!CommonUtils.isNull("" + vo.periodsNum)) {
				mTxtHkqx.setText(vo.periodsNum + "个月");
			}
			if (!CommonUtils.isNull(""
					+ vo.repaymentDateStr)) {
				mTxtZjhkr.setText(vo.repaymentDateStr);
			}
			if (!CommonUtils.isNull("" + vo.endDateStr)) {
				mTxtJssj.setText("" + vo.endDateStr);
			}

			Log.e("state", "" + vo.transferStatus);
			// The grade label is looked up here, and the grade block further down sets its text
			// and colour.
			mCreate = (TextView) view.findViewById(R.id.input_textinfo);
			if (!CommonUtils.isNull("" + vo.transferStatus)) {
				// transferStatus is read as an integer. Status 1 leaves the button as it is, while
				// 2, 3 and 4 grey it to #c2c2c2 and remove its click listener. All four set
				// tarnsferAble to "0"; any other value leaves the host's fields unchanged.
				switch (Integer.parseInt(vo.transferStatus)) {
				case 1:
					activity.mTranState = "转让中";
					activity.tarnsferAble = "0";
					break;
				case 2:// 撤销
					activity.mTranState = "已撤销";
					activity.mLayoutBtnOk.setBackgroundColor(Color
							.parseColor("#c2c2c2"));
					activity.mLayoutBtnOk.setOnClickListener(null);
					activity.tarnsferAble = "0";
					break;
				case 3:// 转让完成
					activity.mTranState = "转让完成";
					activity.mLayoutBtnOk.setBackgroundColor(Color
							.parseColor("#c2c2c2"));
					activity.mLayoutBtnOk.setOnClickListener(null);
					activity.tarnsferAble = "0";
					break;
				case 4:// 转让超时
					activity.mTranState = "转让超时";
					activity.mLayoutBtnOk.setBackgroundColor(Color
							.parseColor("#c2c2c2"));
					activity.mLayoutBtnOk.setOnClickListener(null);
					activity.tarnsferAble = "0";
					break;
				}
			}
		}
		// The grade badge is hidden when the host's mGrade is empty, the literal "<null>" or
		// isNull. Otherwise a grade containing "A", such as "AA", gets red text on the red
		// background, and any other grade, such as "B", gets the blue pair.
		if (StringUtils.isEmpty(activity.mGrade)
				|| activity.mGrade.equals("<null>")
				|| CommonUtils.isNull(activity.mGrade)) {
			mRelativeCreateOutSize.setVisibility(View.INVISIBLE);
		}else{
			if (activity.mGrade.contains("A")) {
				mCreate.setTextColor(Color.RED);
				mRelativeCreateOutSize.setBackgroundResource(R.drawable.invest_bg_grade_red);
			} else {
				mCreate.setTextColor(Color.parseColor("#76C2ED"));
				mRelativeCreateOutSize.setBackgroundResource(R.drawable.invest_bg_grade_blue);
			}
			mCreate.setText(activity.mGrade);
		}
		// Only when the host's states isNull: if the logged-in user id equals the record's
		// lenderUserId, the button is greyed and unbound the same way as for a finished transfer.
		if (CommonUtils.isNull(activity.states)) {
			if (activity != null && activity.getLoginUserId() != null
					&& vo.lenderUserId.equals(activity.getLoginUserId())) {
				activity.mLayoutBtnOk.setBackgroundColor(Color
						.parseColor("#c2c2c2"));
				activity.mLayoutBtnOk.setOnClickListener(null);
				activity.tarnsferAble = "0";
			}
		}
	}

	private void init() {
		mCode = (TextView) view.findViewById(R.id.num_Rmb);
		mTxtSyBJ = (TextView) view.findViewById(R.id.SyBJ);
		mTxtnhll = (TextView) view.findViewById(R.id.nhllv);
		mTxtYjsy = (TextView) view.findViewById(R.id.yjsy);
		mTxtZrjg = (TextView) view.findViewById(R.id.zrjg);
		mTxtZqze = (TextView) view.findViewById(R.id.jqze);
		mTxtHkqx = (TextView) view.findViewById(R.id.hkqx);
		mTxtZjhkr = (TextView) view.findViewById(R.id.zhhkr);
		mTxtJssj = (TextView) view.findViewById(R.id.outTime);
		mImgTitle = (ImageView) view.findViewById(R.id.imageView1);
		mRelativeCreateOutSize = (RelativeLayout) view.findViewById(R.id.visiby_redborder);
	}

	/**
	 * Stores the host cast to InvestListDetailFragmentActivity; attaching to any other activity
	 * type throws ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.activity = (InvestListDetailFragmentActivity) activity;
		super.onAttach(activity);
	}

	/**
	 * On failure it shows a toast, finishes the host and disables its button. On success it checks
	 * the response with UserVerifyParser.IsForNet before parsing, and otherwise shows the server's
	 * message when one is present. Both paths dismiss the dialog opened by toNet.
	 */
	class getInvestDetailsDefault extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (activity != null) {
				Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT)
						.show();
				activity.finish();
			}
			if (activity.mLayoutBtnOk != null) {
				if(activity.mLayoutBtnOk!=null){
				activity.mLayoutBtnOk.setBackgroundColor(Color
						.parseColor("#c2c2c2"));
				activity.tarnsferAble = "0";
				activity.mLayoutBtnOk.setOnClickListener(null);
				}
			}
			dialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// Dismissing first means the dialog closes whichever branch follows.
			dialog.dismiss();
			if (UserVerifyParser.IsForNet(responseString)) {
				vo = InvestDetailsParser.getTransDetails(responseString);
				setInfos();
			} else if (activity != null) {
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos))
					Toast.makeText(activity, infos, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
