/*
 * Shows and saves a user's automatic-bidding settings: two on/off switches for groups of loan
 * products, plus ranges for term, rate and amount. onCreateView builds the views and asks the
 * server for the saved settings. AutoJustHandler writes the reply into the six range fields, the
 * switches and the labels. Range rows open a shared wheel picker; OK checks the choice and stores
 * it in the same fields. When the view is destroyed, toAutoKeepNet sends those fields back, or
 * turns auto-bidding off, and the three handler classes report the outcome as toasts.
 */
package cn.talmevia.invest.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.AutoKeepVO;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.activity.InvestManagerFragmentActivity;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.AutoCityPicker;
import cn.beltemex.invest.model.dao.AutoManager;
import cn.beltemex.invest.model.parser.AutoParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 自动投标
 */
public class Auto_Timer_fragment extends Fragment implements
		View.OnClickListener {
	private RelativeLayout btn2, btn3, btn4;
	private TextView timer_tv2, timer_tv3, timer_tv4;
	private InvestManagerFragmentActivity main_Activity;
	private ImageView image2, image3;
	private TextView money;
	/**
	 * On/off state of the two product switches. If either is true, the four detail layouts are
	 * shown and leaving the screen saves a range rather than closing.
	 */
	private boolean flag_dai2, flag_dai3;
	private LinearLayout auto_lilv_layout, auto_money_layout,
			auto_account_layout, auto_yue_layout;
	private View view;
	private String productId;
	/**
	 * The six bounds are filled first by the server reply and then by each confirmed picker
	 * choice. They are sent as double strings, so a picked "6" goes out as "6.0".
	 */
	private double minbuyamt ;
	private double maxbuyamt ;
	private double minperiod ;
	private double maxperiod ;
	private double minrate ;
	private double maxrate ;
	private EditText timer_tv5;
	/**
	 * Stays null until a load succeeds; toAutoKeepNet only sends a close request once this is set.
	 */
	private AutoKeepVO entity;
	private AutoCityPicker cityPicker;
	private TextView mCancel, mOk;
	/**
	 * Text of the last confirmed rate, amount and term ranges, joined with "~".
	 */
	public String mRate;
	public String mAmt;
	public String mDate;
	/**
	 * Which range button opened the picker, so OK knows which fields to update. It stays 0 until
	 * one is tapped, so OK before then matches no inner case and only hides the picker.
	 */
	private int selectWheelId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied to the root.
		view = inflater.inflate(R.layout.auto_bid, null);
		init();
		// Loading starts after init because the reply handler writes into the views found there.
		toAutoNet();
		return view;
	}

	private void init() {
		money = (TextView) view.findViewById(R.id.money);
		// 滚轮初始化
		btn2 = (RelativeLayout) view.findViewById(R.id.btn2);
		btn3 = (RelativeLayout) view.findViewById(R.id.btn3);
		btn4 = (RelativeLayout) view.findViewById(R.id.btn4);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		image2 = (ImageView) view.findViewById(R.id.auto_image2);
		image3 = (ImageView) view.findViewById(R.id.auto_image3);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		auto_lilv_layout = (LinearLayout) view
				.findViewById(R.id.auto_lilv_layout);
		auto_money_layout = (LinearLayout) view
				.findViewById(R.id.auto_money_layout);
		auto_account_layout = (LinearLayout) view
				.findViewById(R.id.auto_account_layout);
		auto_yue_layout = (LinearLayout) view.findViewById(R.id.auto_yue_layout);

		timer_tv2 = (TextView) view.findViewById(R.id.timer_tv2);
		timer_tv3 = (TextView) view.findViewById(R.id.timer_tv3);
		timer_tv4 = (TextView) view.findViewById(R.id.timer_tv4);
		timer_tv5 = (EditText) view.findViewById(R.id.timer_tv5);
		timer_tv5.setInputType(InputType.TYPE_CLASS_NUMBER);
		cityPicker = (AutoCityPicker) view.findViewById(R.id.citypicker);
		// The picker stays hidden until one of the three range rows is tapped.
		cityPicker.setVisibility(View.INVISIBLE);

		timer_tv5.setInputType(InputType.TYPE_CLASS_NUMBER);
		timer_tv5.requestFocus();
		InputMethodManager imm = (InputMethodManager) timer_tv5.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is toggled once now and once more 10 ms later, from the Timer's own
		// background thread, not the UI thread.
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 10);
		
		mCancel=(TextView)view. findViewById(R.id.cancle);
		mOk=(TextView)view. findViewById(R.id.ok);
		mCancel.setOnClickListener(this);
		mOk.setOnClickListener(this);
		
		
		
	}

	@Override
	public void onClick(View v) {
		// Range buttons and switches return early and skip the shared hide at the end. Cancel and
		// OK break out so that the final line hides the picker.
		switch (v.getId()) {
		case R.id.btn2:
			selectWheelId=R.id.btn2;
			cityPicker.setVisibility(View.VISIBLE);
			cityPicker.setTexts("期限");
			setWheelDate();
			return;
		case R.id.btn3:
			selectWheelId=R.id.btn3;
			cityPicker.setVisibility(View.VISIBLE);
			cityPicker.setTexts("利率");
			setWheelRate();
			return;
		case R.id.btn4:  
			selectWheelId=R.id.btn4;
			cityPicker.setVisibility(View.VISIBLE);
			cityPicker.setTexts("金额");
			setWheelAmt();
			return;
		case R.id.auto_image2:
			if (!flag_dai2) {
				image2.setImageResource(R.drawable.open_button);
				flag_dai2 = true;
			} else {
				image2.setImageResource(R.drawable.close_button);
				flag_dai2 = false;
			}
			selectVIsible();
			return;
		case R.id.auto_image3:
			if (!flag_dai3) {
				image3.setImageResource(R.drawable.open_button);
				flag_dai3 = true;
			} else {
				image3.setImageResource(R.drawable.close_button);
				flag_dai3 = false;
			}
			selectVIsible();
			return;
		case R.id.cancle:
			break;
		case R.id.ok:
			switch(selectWheelId){
			case R.id.btn2:
				String[] str=cityPicker.getStringInstance();
				// The label text is built before validation, but it is shown only if the range
				// passes.
				mDate=str[0]+"~"+str[1];
				// On an inverted range such as "12"~"6", the toast shows and the fields keep their
				// old values. The breaks below still reach the final hide, so the picker closes
				// either way.
				if(setAutoSetting(str[0],str[1])){
					Toast.makeText(main_Activity,
							"最小期限不能大于最大期限！", Toast.LENGTH_SHORT).show();
				}else{
					cityPicker.setVisibility(View.GONE);
					this.minperiod=Double.parseDouble(str[0]);
					this.maxperiod=Double.parseDouble(str[1]);
					timer_tv2.setText(mDate);
				}
				break;
			case R.id.btn3:
				String[] str2=cityPicker.getStringInstance();
				// Rate entries carry a percent sign, so splitting on "%" leaves the number:
				// "12.5%" gives "12.5".
				if(setAutoSetting(str2[0].split("%")[0],str2[1].split("%")[0])){
					Toast.makeText(main_Activity,
							"最小利率不能大于最大利率！", Toast.LENGTH_SHORT).show();
				}else{
					this.minrate=Double.parseDouble(str2[0].split("%")[0].toString());
					this.maxrate=Double.parseDouble(str2[1].split("%")[0].toString());
					cityPicker.setVisibility(View.GONE);
					mRate=str2[0]+"~"+str2[1];
					timer_tv3.setText(str2[0]+"~"+maxrate);
				}
				break;
			case R.id.btn4:
				String[] str3=cityPicker.getStringInstance();
				if(setAutoSetting(str3[0],str3[1])){
					Toast.makeText(main_Activity,
							"最小金额不能大于最大金额！", Toast.LENGTH_SHORT).show();
				}else{
					cityPicker.setVisibility(View.GONE);
					mAmt=str3[0]+"~"+str3[1];
					this.minbuyamt=Double.parseDouble(str3[0]);
					this.maxbuyamt=Double.parseDouble(str3[1]);
					timer_tv4.setText(mAmt);
				}
				break;
			}
			break;
		default:
			return;
		}
		cityPicker.setVisibility(View.GONE);
	}
	
	
	/**
	 * Returns true only when min is strictly greater than max, so equal bounds are accepted. Text
	 * that is not a number makes parseDouble throw, and nothing here catches it.
	 */
	public boolean setAutoSetting(String minNum,String maxNum){
		boolean flag=false;
		if(Double.parseDouble(minNum)>Double.parseDouble(maxNum)){
			flag=true;
		}
		return flag;
	}
	
	/**
	 * Each wheel gets 12 entries: 1, then the ten steps 3, 6, … 30, then 36. The two wheels are
	 * built the same way, one for each bound.
	 */
	public void  setWheelDate(){
		ArrayList<String> arrList_date=new ArrayList<String>();
		int leftnum=0;
		arrList_date.add("1");
		for(int i=1;i<11;i++){
			leftnum+=3;
			arrList_date.add(leftnum+"");
		}
		arrList_date.add("36");

		ArrayList<String> arrList_date2=new ArrayList<String>();
		arrList_date2.add("1");
		leftnum=0;
		for(int i=1;i<11;i++){
			leftnum+=3;
			arrList_date2.add(leftnum+"");
		}
		arrList_date2.add("36");
		
		cityPicker.setData(arrList_date, arrList_date2, "3", 1, "3");
		cityPicker.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Six fixed rates, with the same list backing both wheels.
	 */
	public void setWheelRate(){
		ArrayList<String> arrList_rate=new ArrayList<String>();
		arrList_rate.add("10.5%");
		arrList_rate.add("12.5%");
		arrList_rate.add("13.5%");
		arrList_rate.add("14.5%");
		arrList_rate.add("15.5%");
		arrList_rate.add("16.5%");
		cityPicker.setData(arrList_rate, arrList_rate, "12.5%", 1, "12.5%");
		cityPicker.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 300 entries from 100 to 30000 in steps of 100, with one list serving both wheels.
	 */
	public void setWheelAmt(){
		ArrayList<String> arrList_Amt=new ArrayList<String>();
		int num=0;
		for(int i=0;i<300;i++){
			num+=100;
			arrList_Amt.add(num+"");
		}
		cityPicker.setData(arrList_Amt, arrList_Amt, "200", 1, "200");
		cityPicker.setVisibility(View.VISIBLE);
	}
	

	/**
	 * The detail layouts are hidden only when both switches are off.
	 */
	public void selectVIsible() {
		if (!flag_dai2 && !flag_dai3) {
			setVisible();
		} else {
			setVisibleOK();
		}
	}

	public void setVisible() {
		auto_yue_layout.setVisibility(View.GONE);
		auto_lilv_layout.setVisibility(View.GONE);
		auto_money_layout.setVisibility(View.GONE);
		auto_account_layout.setVisibility(View.GONE);
	}

	public void setVisibleOK() {
		auto_yue_layout.setVisibility(View.VISIBLE);
		auto_lilv_layout.setVisibility(View.VISIBLE);
		auto_money_layout.setVisibility(View.VISIBLE);
		auto_account_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any other activity type. The host is
		// also used later for the user id and the auto_amt label.
		main_Activity = (InvestManagerFragmentActivity) activity;

	}

	private void toAutoNet() {
		// onAttach runs before onCreateView, so the host is normally set by this point.
		if (main_Activity != null) {
			if (CommonUtils.isNetworkAvailable(main_Activity)) {
				AutoManager.getAutoJust(main_Activity.getLoginUserId(),
						new AutoJustHandler());
			} else {
				if (main_Activity != null) {
					Toast.makeText(main_Activity, "网络异常，请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onDestroyView() {

		// Saving runs before super.onDestroyView, while timer_tv5 still holds the text typed into
		// it.
		toAutoKeepNet();
		super.onDestroyView();
	}

	/**
	 * Switch 2 adds its two product names and switch 3 adds its two, all joined with commas. With
	 * both on, the list holds four names. With both off, closeAutoManager is called instead of
	 * saving a range, but only once the saved settings have loaded (entity): before that the
	 * switches are off only because nothing has been shown yet.
	 */
	private void toAutoKeepNet() {
		if (CommonUtils.isNetworkAvailable(main_Activity)) {
			productId = new String();
			if (flag_dai2) {
				productId += "众薪贷";
				productId += ",众商贷";
			}
			if (flag_dai3) {
				if (productId.length() == 0) {
					productId += "众车贷";
					productId += ",众房贷";
				} else {
					productId += ",众车贷";
					productId += ",众房贷";
				}
			}
			if (main_Activity != null) {
				if (flag_dai2 || flag_dai3) {
					AutoManager.getAutoResult(main_Activity.getLoginUserId(),
							productId, minrate+"", maxrate+"",minbuyamt+"",maxbuyamt+"",minperiod+"",maxperiod+"",timer_tv5.getText().toString(),
							new AutoKeepHandler());
				} else {
					if (!flag_dai2 && !flag_dai3 && entity != null) {
						AutoManager.closeAutoManager(
								main_Activity.getLoginUserId(), new closesHandle());
					}
				}
			}
		} else {
			if (main_Activity != null) {
				Toast.makeText(main_Activity, "保存自动投标失败，请检查网络！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Takes the saved settings reply and turns it into field values, labels and switch states.
	 */
	class AutoJustHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			if (main_Activity != null) {
				Toast.makeText(main_Activity, "网络异常，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (UserVerifyParser.IsForNet(responseString)) {
				// The same response string is parsed four times, each time for a different part.
				double auto_sum=AutoParser.getOneAutoInfosParser(responseString);
				String amts=AutoParser.getTwoAutoInfosParser(responseString);
				List<String> maps=AutoParser.getAutoInfosMap(responseString);
				entity=AutoParser.getEntityForAuto(responseString);
				// Server values replace the fields' defaults, so leaving without changes sends
				// back what was loaded.
				minperiod=entity.minPeriods;
				maxperiod=entity.maxPeriods;
				maxbuyamt=entity.maxAmt;
				minbuyamt=entity.minAmt;
				minrate=entity.minRate;
				maxrate=entity.maxRate;
				timer_tv2.setText(minperiod+"~"+maxperiod);
				timer_tv3.setText(minrate+"~"+maxrate+"%");
				timer_tv4.setText(minbuyamt+"~"+maxbuyamt);
				timer_tv5.setText(entity.baoAmt+"");
				// The parsed total is written into a label owned by the host activity, not this
				// fragment.
				main_Activity.auto_amt.setText(auto_sum+"");
				TextView lilv=(TextView) view.findViewById(R.id.lilv);
				lilv.setText("");
				// The names are appended comma-separated, with no comma after the last one.
				for(int i=0;i<maps.size();i++){
					if(i==maps.size()-1){
						productId+=maps.get(i);
					}else{
						productId+=maps.get(i)+",";
					}
				}
				
				// "0" turns both switches off. With "1", exactly four names turn both on. Any
				// other non-empty list turns on only the switch of the first recognised name,
				// because the loop breaks at the first match.
				if(amts.equals("0")){
					flag_dai2=false;
					flag_dai3=false;
					image2.setImageResource(R.drawable.close_button);
					image3.setImageResource(R.drawable.close_button);
				}else if(amts.equals("1")){
					if(maps.size()==4){
						flag_dai2=true;
						flag_dai3=true;
						image2.setImageResource(R.drawable.open_button);
						image3.setImageResource(R.drawable.open_button);
						setVisibleOK();
					}else if(maps.size()!=0){
						for(int i=0;i<maps.size();i++){
							if(maps.get(i).equals("众商贷")||maps.get(i).equals("众薪贷")){
								image2.setImageResource(R.drawable.open_button);
								flag_dai2 = true;
								selectVIsible();
								break;
							}else if(maps.get(i).equals("众车贷")||maps.get(i).equals("众房贷")){
								image3.setImageResource(R.drawable.open_button);
								flag_dai3 = true;
								selectVIsible();
								break;
							}
						}
					}
				}
			} else {
				// A rejected reply shows the server's message only when it is non-empty.
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				if (main_Activity != null) {
					if (!CommonUtils.isNull(infos)) {
						Toast.makeText(main_Activity, infos, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
	}

	/**
	 * Reports the result of saving a range: a success toast, or the server's message when the save
	 * is rejected.
	 */
	class AutoKeepHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			// Unlike the other handlers, this toast does not check main_Activity first.
			Toast.makeText(main_Activity, "自动投标保存失败，请检查网络!",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (UserVerifyParser.IsForNet(responseString)) {
				Toast.makeText(main_Activity, "保存成功", Toast.LENGTH_SHORT).show();
			} else {
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				if (main_Activity != null) {
					if (!CommonUtils.isNull(infos)) {
						Toast.makeText(main_Activity, infos, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
	}

	/**
	 * Reports the result of turning auto-bidding off, using the same messages as the save handler.
	 */
	class closesHandle extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			if (main_Activity != null) {
				Toast.makeText(main_Activity, "自动投标保存失败，请检查网络!",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (UserVerifyParser.IsForNet(responseString)) {
				Toast.makeText(main_Activity, "保存成功", Toast.LENGTH_SHORT).show();
			} else {
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				if (main_Activity != null) {
					if (!CommonUtils.isNull(infos)) {
						Toast.makeText(main_Activity, infos, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// StatService is told about resume here and about pause in onPause, so each visit is
		// counted from one to the other.
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
