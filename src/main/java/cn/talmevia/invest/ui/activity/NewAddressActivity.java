/*
 * Collects a new shipping address: recipient, phone, a province/city/county chosen on the
 * CityPicker1 wheels, a street detail, and a default flag from the checkbox. Tapping the region
 * field shows the picker, and cancel, ok, back or tapping another field hides it again; ok copies
 * the three wheel selections into province, city and town. The title's save action checks the
 * phone format, then toAddAddressNet checks the network and empty fields before AddressManager
 * sends everything with the login user id. AddAddressHandler finishes the screen with a result
 * when the parser reports "true" and keeps it open with a toast otherwise.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.CityPicker1;
import cn.talmevia.invest.view.EditTextWithDelete;
import cn.talmevia.invest.view.LongPressView2;
import cn.talmevia.invest.view.TextViewDelete;
import cn.beltemex.invest.model.dao.AddressManager;
import cn.beltemex.invest.model.parser.AddressParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import org.apache.http.Header;

public class NewAddressActivity extends BaseActivity implements OnClickListener{
	private EditTextWithDelete editText_person,editText_phone,editText_address;//收件人,联系电话,详细地址
	private CheckBox address_checkBox;
	private TextViewDelete edittext;
	private ImageView left_title;
	private TextView right_title,centent_title;
	private CityPicker1 cityPicker;
	/**
	 * Remembers which field opened the picker so that ok knows where to write. Only editText_sheng
	 * ever sets it, and it stays 0 until then.
	 */
	private int selectWheelId;
	/**
	 * status becomes "1" or "0" from the checkbox. province, city and town stay null until ok is
	 * pressed after the region field opened the picker.
	 */
	private String status,city,province,town;
	private TextView ok,cancle;
	private ActivityManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_address);
		manager=ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		init();
	}
	/**
	 * 控件初始化
	 */
	private void init(){
		centent_title=(TextView) findViewById(R.id.textView1);
		left_title=(ImageView) findViewById(R.id.forward);
		right_title=(TextView) findViewById(R.id.texts_titles);
		
		edittext=(TextViewDelete) findViewById(R.id.editText_sheng);
		edittext.setOnClickListener(this);
		editText_person=(EditTextWithDelete) findViewById(R.id.editText_person);
		editText_phone=(EditTextWithDelete) findViewById(R.id.editText_phone);
		// Number-only keyboard for the phone field; the format check still runs when saving.
		editText_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_address=(EditTextWithDelete) findViewById(R.id.editText_address);
		address_checkBox=(CheckBox) findViewById(R.id.address_checkBox);
		
		cityPicker=(CityPicker1) findViewById(R.id.citypicker);		
		// INVISIBLE keeps the picker's space in the layout while hidden, unlike the GONE used in
		// select.
		cityPicker.setVisibility(View.INVISIBLE);
		
		right_title.setText("保存");
		centent_title.setText("新增地址");
		
		left_title.setOnClickListener(this);
		right_title.setOnClickListener(this);
		cancle=(TextView) findViewById(R.id.cancle);
		ok=(TextView) findViewById(R.id.ok);
		cancle.setOnClickListener(this);
		ok.setOnClickListener(this);
	}
	/**
	 * Hides the picker when a text field is tapped. Because GONE frees its layout space, a later
	 * VISIBLE from the region field restores it.
	 */
	public void select(View v){
		switch (v.getId()) {
		case R.id.editText_person:
			cityPicker.setVisibility(View.GONE);
			break;
		case R.id.editText_phone:
			cityPicker.setVisibility(View.GONE);
			break;

		case R.id.editText_address:
			cityPicker.setVisibility(View.GONE);
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView2:						
			setCoverint(this, this);
			break;
		case R.id.editText_sheng:
			// The soft keyboard is hidden first so it does not cover the wheels.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
			selectWheelId = R.id.editText_sheng;			
			cityPicker.setVisibility(View.VISIBLE);			
			break;
		case R.id.cancle:
			cityPicker.setVisibility(View.INVISIBLE);		
			break;
		case R.id.ok:
			// If ok is pressed before the region field has opened the picker, selectWheelId is 0,
			// no case matches, and the picker simply hides.
			switch (selectWheelId) {
			case R.id.editText_sheng:
				// The field shows the combined string, while the three wheel texts are kept
				// separately for the request.
				edittext.setText(cityPicker.getCity_string());
				province=cityPicker.provincePicker.getSelectedText().toString();
				city=cityPicker.cityPicker.getSelectedText().toString();
				town=cityPicker.counyPicker.getSelectedText().toString();
				break;
			}
			cityPicker.setVisibility(View.INVISIBLE);		
			break;
		case R.id.texts_titles:
			// The phone format is checked here, before toAddAddressNet runs its empty-field
			// checks.
			if (!CommonUtils.isPhone(editText_phone.getText().toString())) {
				Toast.makeText(this, "您输入的手机号码格式不正确", Toast.LENGTH_SHORT).show();
			}else {
				// the activity is closed by AddAddressHandler once the address is saved
				toAddAddressNet();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}
	
	
	/**
	 * 联网
	 */
	private void toAddAddressNet(){
		
		// status is set before the network check, so it reflects the checkbox at the moment of
		// saving.
		if (address_checkBox.isChecked()) {
			status="1";
		}else {
			status="0";
		}
		if(!CommonUtils.isNetworkAvailable(this)){
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}else{
			// Fields are checked in on-screen order and only the first empty one is reported. The
			// region check looks at the displayed text, not at province, city or town.
			if (editText_person.getText().toString().equals("")) {
				Toast.makeText(this, "请填写收件人", Toast.LENGTH_SHORT).show();
			}else if (editText_phone.getText().toString().equals("")) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}else if (edittext.getText().toString().equals("")) {
				Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show();
			}else if (editText_address.getText().toString().equals("")) {
				Toast.makeText(this, "请填写详细信息", Toast.LENGTH_SHORT).show();
			}else {
				AddressManager.getAddAddressManager(getLoginUserId(), editText_person.getText().toString(), province, city, town,
						editText_address.getText().toString(), editText_phone.getText().toString(), status, new AddAddressHandler());
			}									
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back first closes an open picker and is consumed. Only when the picker is not shown
			// does the default handling close the activity.
			if (cityPicker.isShown()) {
				cityPicker.setVisibility(View.INVISIBLE);	
			}else {
				return super.onKeyDown(keyCode, event);
			}		
			
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			// Overlay over the return area: a tap calls setCoverint just as the imageView2 click
			// does, and a long press goes to this activity's listener. The width is read now
			// because layout has run once focus arrives.
			View v = new LongPressView2(this);
			RelativeLayout.LayoutParams layoutsp = new RelativeLayout.LayoutParams(
					layouts_btn_return.getWidth(),
					RelativeLayout.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCoverint(NewAddressActivity.this, NewAddressActivity.this);
				}

			});
			layouts_btn_return.addView(v);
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
	class AddAddressHandler extends TextHttpResponseHandler{
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Toast.makeText(NewAddressActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// The parser's result is compared with the text "true", and any other string counts as
			// failure.
			if (AddressParser.getAddAddressParser(responseString).equals("true")) {
				Toast.makeText(NewAddressActivity.this, "成功增加新地址", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(NewAddressActivity.this, AddressActivity.class);
				// Result code 0 with an intent naming AddressActivity goes back to the activity
				// that started this one for a result.
				setResult(0, intent );
				finish();
			}else {
				Toast.makeText(NewAddressActivity.this, "失败了，重新来一遍吧", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	
}
