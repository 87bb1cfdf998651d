/*
 * A financing calculator screen: the user types an amount on a custom keyboard, then picks a term
 * and a rate from one shared wheel picker. Pressing ok on the picker copies the chosen value into
 * its field and recomputes. calcResult reads the three inputs, gets totals and per-period figures
 * from DebxCalculator, and fills a ListView of CalcVo rows. selectWheelId records which wheel is
 * open, so the single ok handler knows which field to update. The activity registers with
 * ActivityManager in onCreate and removes itself in onDestroy, and back closes the keyboard or
 * picker first.
 */
package cn.talmevia.invest.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talmevia.invest.entity.CalcVo;
import cn.talmevia.invest.ui.adapter.CalcResultAdapter;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.DebxCalculator;
import cn.talmevia.invest.util.ListViewUtil;
import cn.talmevia.invest.view.CityPicker;
import cn.talmevia.invest.view.KeyboardUtil;
import cn.talmevia.invest.view.LongPressView2;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CalcActivity extends BaseActivity implements OnClickListener{
	private Context ctx;
	
	/**
	 * Term parsed from the term field; calcResult builds one table row per period, from 1 up to
	 * this value.
	 */
	private int int_zong_qixian;
	
	private ListView lv;
	
	private TextView calc_explain,xia,shang;//计算说明

	private TextView	calc_lilv_wheel_TV,//利率
						calc_qixian_wheel_TV,//融资期限
						result_lilv,//利息图标显示
						result_benxi_sum;//本息和

	private EditText calc_sum_et;
	
	private LinearLayout calc_result_blue_layout,//蓝色栏
						 timer_biao;//明细栏
	
	
	private List<CalcVo> list;
    private CalcResultAdapter adapter;
    
    private String	zong_sum,//融资金额
    				zong_qixian,//融资总期限
    				zong_lilv;//融资利率
    
    /**
     * Amount and rate as BigDecimal; the rate is stored as a fraction, so "12.5%" becomes 0.125.
     */
    private BigDecimal 	bigDecimal_zong_sum,//融资总金额
    					bigDecimal_zong_lilv;//融资总利率
    
    private Activity act;
    
    private ActivityManager manager;
    
    private CityPicker cityPicker; 
    private TextView cancle, ok;
    /**
     * Id of the field whose wheel is open, set in select and read when ok is pressed; while it is
     * still 0, ok updates nothing.
     */
    private int selectWheelId;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calc);
        
        manager = ActivityManager.getActivityManager(this);
        manager.putActivity(this);
        
        ctx = this;
		act = this;
        // init calls act.findViewById, so act must be assigned before this call.
        init();        
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		manager.removeActivity(this);
	}
	
	private ImageView title_left, title_right;
	private TextView title_center;
	
	private void init(){//初始化
		
		shang = (TextView) findViewById(R.id.calc_line_shang);
		xia = (TextView) findViewById(R.id.calc_line_xia);
		
		timer_biao = (LinearLayout) findViewById(R.id.calc_result_timer_layout);
		
		calc_result_blue_layout = (LinearLayout) act.findViewById(R.id.calc_result_blue_layout) ;
		
		lv = (ListView) act.findViewById(R.id.calc_biao_listView);

		result_lilv = (TextView) act.findViewById(R.id.calc_zhkyye);//利息显示
		
		result_benxi_sum = (TextView) act.findViewById(R.id.calc_zhtxje);//本息和
				
		calc_explain = (TextView) act.findViewById(R.id.calc_explain);//计算说明
		
		calc_qixian_wheel_TV = (TextView) findViewById(R.id.caic_qixian_wheel_TV);//融资期限
				
		calc_lilv_wheel_TV = (TextView) findViewById(R.id.calc_lilv_wheel_TV);//融资利率
		
		calc_sum_et = (EditText) findViewById(R.id.calc_sum_et);//融资总金额
		
		calc_sum_et.setEnabled(true);
		
		title_center = (TextView) findViewById(R.id.textView1); 
		title_right = (ImageView) findViewById(R.id.returns);
		title_left = (ImageView) findViewById(R.id.forward);
		title_center.setText("理财计算");
		title_right.setBackgroundResource(R.drawable.calcperson);
		title_left.setBackgroundResource(R.drawable.arrow_left);
		title_right.setOnClickListener(this);
		title_left.setOnClickListener(this);
		
		
		// Any touch on the amount field shows the custom keyboard, suppresses the system soft
		// input and hides the picker. Returning false leaves the event unconsumed, so the EditText
		// still handles it normally.
		calc_sum_et.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				new KeyboardUtil(act, ctx, calc_sum_et,
						calc_qixian_wheel_TV, calc_lilv_wheel_TV)
						.showKeyboard();
				calc_sum_et.requestFocus();
				calc_sum_et.setCursorVisible(true);
				disableShowSoftInput();
				// 隐藏城市选择器
				cityPicker.setVisibility(View.INVISIBLE);
				return false;
			}
		});
		
		// 城市选择器
		cityPicker = (CityPicker) findViewById(R.id.citypicker);
		// The picker stays hidden until select opens it for the term or the rate.
		cityPicker.setVisibility(View.INVISIBLE);
		cancle = (TextView) findViewById(R.id.cancle);
		ok = (TextView) findViewById(R.id.ok);
		cancle.setOnClickListener(this);
		ok.setOnClickListener(this);
	}
	/**
	 * 弹出日期滚轮
	 */
	private void setWheelDate(){
		// Term choices are "1" to "24", with "1" preselected.
		ArrayList<String> arrList_date = new ArrayList<String>();
		for (int i = 1; i <25; i++) {
			arrList_date.add(""+i);
		}
		cityPicker.setData(arrList_date, null, "1", 0, null);
		cityPicker.setVisibility(View.VISIBLE);
	}
	/**
	 * 弹出利率滚轮
	 */
	private void setWheelRate(){
		ArrayList<String> arrList_rate = new ArrayList<String>();
		arrList_rate.add("10.5%");
		arrList_rate.add("12.5%");
		arrList_rate.add("13.5%");
		arrList_rate.add("14.5%");
		arrList_rate.add("15.5%");
		arrList_rate.add("16.5%");
		// Six fixed rates, with "12.5%" preselected.
		cityPicker.setData(arrList_rate, null, "12.5%", 0, null);
		cityPicker.setVisibility(View.VISIBLE);
	}
	
											/***控件监听事件***/
	public void select(View view) {
		// Opening a wheel also hides the custom keyboard, so only one input panel is visible at a
		// time.
		switch (view.getId()) {
		case R.id.caic_qixian_wheel_TV://融资期限
			selectWheelId = R.id.caic_qixian_wheel_TV;
			setWheelDate();
			new KeyboardUtil(act, ctx, calc_sum_et, calc_qixian_wheel_TV,
					calc_lilv_wheel_TV).hideKeyboard();
			break;
		case R.id.calc_lilv_wheel_TV://融资利率
			selectWheelId = R.id.calc_lilv_wheel_TV;
			setWheelRate();
			new KeyboardUtil(act, ctx, calc_sum_et, calc_qixian_wheel_TV,
					calc_lilv_wheel_TV).hideKeyboard();
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forward://返回
				setCoverint(this, this);
				break;
			case R.id.cancle:
				cityPicker.setVisibility(View.INVISIBLE);
				break;
			case R.id.ok:
				// Both branches hide the picker, store its selection in the matching field and
				// recompute at once.
				switch (selectWheelId) { 
				case R.id.caic_qixian_wheel_TV:
					cityPicker.setVisibility(View.INVISIBLE); 
					calc_qixian_wheel_TV.setText(cityPicker.getStrings()); 
					calcResult();
					break; 
				case R.id.calc_lilv_wheel_TV: 
					cityPicker.setVisibility(View.INVISIBLE); 
					calc_lilv_wheel_TV .setText(cityPicker.getStrings()); 
					calcResult();
					break;
				} 
				break;
			case R.id.returns://理财设置
				CommonUtils.launchActivity(this, PersonalCenterActivity.class);
				break;
		}
	}
			
	
	/**计算结果**/
	private void calcResult(){
		
		zong_sum = calc_sum_et.getText().toString();//融资金额
		
		// An empty amount is treated as 0, so the table still builds.
		if (zong_sum.length() == 0) {//判断
			zong_sum = "0";
			bigDecimal_zong_sum = new BigDecimal(zong_sum);//融资总金额
		} else {
			bigDecimal_zong_sum = new BigDecimal(zong_sum);//融资总金额
		}
		
		zong_lilv = calc_lilv_wheel_TV.getText().toString();//融资利率
		// Splitting on "%" leaves the number; for example "12.5%" gives "12.5", which divided by
		// 100 is 0.125.
		String[] lilv_str = zong_lilv.split("%");
		bigDecimal_zong_lilv = new BigDecimal(Float.parseFloat(lilv_str[0])/100);//融资总利率
		
		zong_qixian = calc_qixian_wheel_TV.getText().toString();//融资总期限
		// Wheel values are whole numbers, so parseInt accepts them.
		int_zong_qixian = Integer.parseInt(zong_qixian);
			
		// Swaps the explanation text for the result panel and the table area.
		calc_explain.setVisibility(View.GONE);
		calc_result_blue_layout.setVisibility(View.VISIBLE);
		
		shang.setVisibility(View.VISIBLE);
		xia.setVisibility(View.VISIBLE);
		timer_biao.setVisibility(View.VISIBLE);
		
		/**利息**/
		double lixi_result =Double.parseDouble(DebxCalculator.getTotalPaymentInterest(bigDecimal_zong_sum, bigDecimal_zong_lilv, int_zong_qixian).toString());
		result_lilv.setText(String.format ("%.2f",lixi_result));
		
		/**本息合计**/
		double zong_result =Double.parseDouble(DebxCalculator.getPaymentOnlyPrincipal(bigDecimal_zong_sum, bigDecimal_zong_lilv, int_zong_qixian).toString());
		result_benxi_sum.setText(String.format ("%.2f",zong_result));
		
		
		/**表**/
		list = new ArrayList<CalcVo>();
		// 时间轴
	    for(int i = 1; i <= int_zong_qixian; i++){    	
	    	CalcVo vo = new CalcVo();
	    	vo.setQishu(i+"");
	    	
	    	/**每月本息合计**/
	    	double yueBenXi_result =Double.parseDouble(DebxCalculator.getMonthlyPaymentOnlyPrincipal(bigDecimal_zong_sum, bigDecimal_zong_lilv, int_zong_qixian, i).toString());
			vo.setYue_benxi(String.format ("%.2f",yueBenXi_result));
			
	    	/**每月本金**/
			double yueBenJin_result =Double.parseDouble(DebxCalculator.getMonthlyPrincipal(bigDecimal_zong_sum, bigDecimal_zong_lilv, int_zong_qixian, i).toString());
			vo.setYue_benjin(String.format ("%.2f",yueBenJin_result));
			
			/**每月利息**/
			double yueLiXi_result =Double.parseDouble(DebxCalculator.getMonthlyInterest(bigDecimal_zong_sum, bigDecimal_zong_lilv, int_zong_qixian, i).toString());
			vo.setYue_lixi(String.format ("%.2f",yueLiXi_result));
			
			/**未还本金**/
			BigDecimal bigDecimal_yueBenXi = new BigDecimal(vo.getYue_benxi().toString());
			double NoBenJin_result =Double.parseDouble(DebxCalculator.getNotOfPrincipalDefault(bigDecimal_yueBenXi, bigDecimal_zong_lilv, int_zong_qixian, i+1).toString());
			vo.setNo_benjin(String.format ("%.2f",NoBenJin_result));
			
			
			list.add(vo);
	    }
		
		// The adapter is replaced on every recompute, and the list height is then reset to fit its
		// rows.
		lv = (ListView) act.findViewById(R.id.calc_biao_listView);
		adapter = new CalcResultAdapter(ctx, list);
		lv.setAdapter(adapter);
		ListViewUtil.reSetListViewHeight(lv,null);	
	}
	
	/**
	 * Keeps the system keyboard from appearing for the amount field. On API 10 and lower it sets
	 * input type to none. On later versions it calls each of two method names by reflection, each
	 * in its own try, so if one is missing the other is still tried, and failures are ignored.
	 */
	public void disableShowSoftInput() {
		if (Build.VERSION.SDK_INT <= 10) {
			calc_sum_et.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			try {
				setShowSoftInputOnFocus = cls.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(calc_sum_et, false);
			} catch (Exception e) {
			}

			try {
				Method setSoftInputShownOnFocus = cls.getMethod(
						"setSoftInputShownOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(calc_sum_et, false);
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, with no repeats, is intercepted: a visible keyboard is hidden
		// first, then a shown picker; otherwise back goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			KeyboardUtil keyboard = new KeyboardUtil(act,
					ctx, calc_sum_et, calc_qixian_wheel_TV,
					calc_lilv_wheel_TV);
			// 键盘盘显示则先收回键盘
			if (keyboard.keyboardView.getVisibility() == View.VISIBLE) {
				new KeyboardUtil(act, ctx, calc_sum_et, calc_qixian_wheel_TV,
						calc_lilv_wheel_TV).hideKeyboard();
				return false;
			}
			if (cityPicker.isShown()) {
				cityPicker.setVisibility(View.INVISIBLE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause below, so the statistics library sees matching resume
		// and pause calls.
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On each focus gain, a LongPressView2 as wide as the return-button layout is added to it;
		// that width is read here, after layout. A tap calls setCoverint, and a long press goes to
		// this activity.
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);

			View v = new LongPressView2(this);
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(
					layouts_btn_return.getWidth(), ViewGroup.LayoutParams.FILL_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setCoverint(CalcActivity.this, CalcActivity.this);
				}
			});

			layouts_btn_return.addView(v);
		}
	}
}
