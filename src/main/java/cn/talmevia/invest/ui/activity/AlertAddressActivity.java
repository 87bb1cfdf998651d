/*
 * Edits one delivery address whose values arrive as intent extras filled in by AddressActivity,
 * and saves it to the server. The text fields start from those extras; province, city and town
 * change only through the CityPicker1 panel, which opens when the region field is tapped and
 * copies its selections back on ok. Saving checks the phone format, turns the checkbox into status
 * "1" or "0" and sends the request. A reply of "true" returns result code 1 and closes the screen,
 * which makes the list screen reload. The back key first hides an open picker before any default
 * handling.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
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

public class AlertAddressActivity extends BaseActivity implements View.OnClickListener{
	private ImageView left_title;
	private TextView centent_title;
	private TextView right_title;
	private CityPicker1 cityPicker;
	private TextView cancle,ok;
	private EditTextWithDelete editText_address;
	/**
	 * Start as the intent extras; province, city and town are overwritten by the picker, and
	 * status by the checkbox at save time.
	 */
	private String person,phone,province,city,town,xXaddress,status,deliveryAddressId;
	private EditTextWithDelete editText_person,editText_phone;
	private CheckBox alertAddress_checkBox;
	/**
	 * Remembers which field opened the picker; only the region field sets it, so pressing ok
	 * before any tap copies nothing.
	 */
	private int selectWheelId;	
	private TextViewDelete editText_sheng;
	private ActivityManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert);
		manager=ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		init();
	}
	private void init(){
		centent_title = (TextView) findViewById(R.id.textView1);
		left_title=(ImageView) findViewById(R.id.forward);
		right_title=(TextView) findViewById(R.id.texts_titles);
		right_title.setText("保存");
		centent_title.setText("修改地址");
		left_title.setOnClickListener(this);
		right_title.setOnClickListener(this);
		cityPicker=(CityPicker1) findViewById(R.id.citypicker);
		// INVISIBLE keeps the picker's space in the layout until the region field is tapped.
		cityPicker.setVisibility(View.INVISIBLE);
		cancle=(TextView) findViewById(R.id.cancle);
		ok=(TextView) findViewById(R.id.ok);
		cancle.setOnClickListener(this);
		ok.setOnClickListener(this);
		editText_person = (EditTextWithDelete)findViewById(R.id.editText_person);
		editText_phone= (EditTextWithDelete)findViewById(R.id.editText_phone);
		// Numeric input for the phone; the format itself is checked only when saving.
		editText_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_sheng=(TextViewDelete) findViewById(R.id.editText_sheng);
		editText_sheng.setOnClickListener(this);
		editText_address = (EditTextWithDelete)findViewById(R.id.editText_address);
		alertAddress_checkBox=(CheckBox) findViewById(R.id.alertAddress_checkBox);
		Intent intent=getIntent();
		person=intent.getStringExtra("person");
		phone=intent.getStringExtra("phone");
		province=intent.getStringExtra("province");
		city=intent.getStringExtra("city");
		town=intent.getStringExtra("town");
		xXaddress=intent.getStringExtra("XXaddress");
		deliveryAddressId=intent.getStringExtra("deliveryAddressId");
		status=intent.getStringExtra("status");

		// Only the exact value "1" checks the box; any other status leaves it unchecked.
		if(status.equals("1")){
			alertAddress_checkBox.setChecked(true);
		}else{
			alertAddress_checkBox.setChecked(false);
		}

		editText_person.setText(person);
		editText_phone.setText(phone);
		// The three names are joined with no separator; for example province "A", city "B" and
		// town "C" show as "ABC".
		editText_sheng.setText(province+city+town);
		editText_address.setText(xXaddress);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.forward:
			setCoverint(this,this);
			break;
		case R.id.editText_sheng:
			// The keyboard is hidden before the picker is shown so it does not sit over the
			// wheels.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    // 隐藏输入法
			imm.hideSoftInputFromWindow(editText_sheng.getWindowToken(), 0);
			selectWheelId=R.id.editText_sheng;
			cityPicker.setVisibility(View.VISIBLE);
			break;
		case R.id.cancle:
			cityPicker.setVisibility(View.INVISIBLE);
			break;
		case R.id.ok:
			switch(selectWheelId){
			case R.id.editText_sheng:	
				// The field shows getCity_string, while the three names sent on save are read from
				// each wheel separately.
				editText_sheng.setText(cityPicker.getCity_string());
				province=cityPicker.provincePicker.getSelectedText().toString();
				city=cityPicker.cityPicker.getSelectedText().toString();
				town=cityPicker.counyPicker.getSelectedText().toString();
				break;		
			}
			cityPicker.setVisibility(View.INVISIBLE);
			break;
		case R.id.texts_titles:
			// Only the phone is validated; name and address go to the server as typed.
			if(!CommonUtils.isPhone(editText_phone.getText().toString())){
				Toast.makeText(this, "您输入的手机号码格式不正确", Toast.LENGTH_SHORT).show();
			}else{
				toAlertAddressNet();
			}
			break;
		}

	}
	// 修改地址的网络请求
	private void toAlertAddressNet() {
		// Status is taken from the checkbox at save time, so a toggle made after loading is what
		// gets sent.
		if(alertAddress_checkBox.isChecked()){
			status="1";
		}else{
			status="0";
		}
		if (CommonUtils.isNetworkAvailable(this)) {
			AddressManager.getAlertAddressManager(getLoginUserId(), deliveryAddressId, editText_person.getText().toString(),
				province, city, town, editText_address.getText().toString(), editText_phone.getText().toString(), status,new AlertAddressHandler());
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	// 修改地址的响应
	class AlertAddressHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			Toast.makeText(AlertAddressActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,String responseString) {
			// Only the exact reply "true" counts; result code 1 makes AddressActivity reload and
			// reset its edit label.
			String ref = AddressParser.getAlertAddressParser(responseString);
			if (ref.equals("true")) {
				Toast.makeText(AlertAddressActivity.this, "成功修改地址", Toast.LENGTH_SHORT).show();
				Intent intentOK = new Intent(AlertAddressActivity.this, AddressActivity.class);
				setResult(1, intentOK);
				finish();
			} else {
				Toast.makeText(AlertAddressActivity.this, "修改失败了", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean temp=false;
			// Back with the picker showing only hides it and consumes the key; otherwise the
			// default handling runs.
			if(keyCode == KeyEvent.KEYCODE_BACK && cityPicker.isShown())
	        {
	            cityPicker.setVisibility(View.INVISIBLE);
	            temp=true;
	        }
			else
			{
				temp=super.onKeyDown(keyCode, event);
			}
	        return temp;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each focus gain adds another LongPressView2 over the return-button area, whose click
		// goes through setCoverint like the back arrow.
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			RelativeLayout.LayoutParams layoutsp = new RelativeLayout.LayoutParams(
					layouts_btn_return.getWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setCoverint(AlertAddressActivity.this,
							AlertAddressActivity.this);
				}
			});
			layouts_btn_return.addView(v);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
    	// Paired with onPause so the statistics service records each visit to this screen.
    	StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
    	StatService.onPause(this);
	}
}
