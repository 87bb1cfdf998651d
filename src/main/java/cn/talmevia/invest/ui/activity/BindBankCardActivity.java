/*
 * Screen that binds a new bank card, or shows or edits an existing one, chosen by the int extra
 * "info": 101 edits, 555 only shows, and anything else binds. In bind mode the province and city
 * spinners come from the areaconfig XML and the bank spinner from a server bank list. Pressing the
 * button validates the form and submits it through BankResponseHandler, which returns result code
 * 20 with an "ok" flag. In show and edit modes the card is fetched by the bankId extra, and
 * ResponseHandler stores it so that adapterForUpdateCard can fill the fields and give every
 * spinner a one-entry adapter.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.Bank;
import cn.talmevia.invest.entity.BankCarInfosEntity;
import cn.talmevia.invest.entity.CityEntity;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.adapter.MySpinnerAdapter;
import cn.talmevia.invest.ui.adapter.MySpinnerToServerAdapter;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.BankCarManager;
import cn.beltemex.invest.model.parser.BankParser;
import cn.beltemex.invest.model.parser.GetCityXMLParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @Info:  绑定银行卡，查看银行卡，修改银行卡的界面
 *
 */
public class BindBankCardActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView mImgReturn;
	private Button mBtnBind;
	
	private EditText mTxtBlankNum;//银行卡号
	private EditText mTxtOpenBlankName;
	private EditText mTxtUserName;
	
	private Spinner mSpinnerBlankName;//提现银行
	private Spinner mSpinnerAddresSprovince;//省
	private Spinner mSpinnerAddressShi;//市
	private Spinner MspinnerYT;//用途
	
	/**城市类的数据*/
	private MySpinnerAdapter adapterSheng;
	/**
	 * City list of the selected province; list_activity_entityShi backs it and is rebuilt whenever
	 * the province changes.
	 */
	private MySpinnerAdapter adapter_shi;
	private  MySpinnerAdapter adapter_use;
	/**
	 * Scratch entries for the purpose spinner; toNet and setNotEnbleSpinner reuse city.
	 */
	private CityEntity city,city2,city3;
	/**
	 * Mode string made from the "info" int extra; it is never null because the extra defaults to
	 * 0, giving "0".
	 */
	private String info;
	
	private List<CityEntity> list_activity_entityShi;
	/**
	 * Parsed area data: index 0 holds provinces, and index 1 holds every city, linked to its
	 * province by parentId.
	 */
	private List<CityEntity> [] mListCityInfo;
	
	private List<CityEntity> mListCityUser;
	private List<CityEntity> mList;
	
	/**
	 * False while requests fetch the bank list, true once the bind button has validated the form;
	 * BankResponseHandler branches on it.
	 */
	private boolean mFlag = false;
	private String bankId;
	private  BankCarInfosEntity mbankCarInfoENtity;
	/**
	 * Set when a card is requested by bankId, so the button updates instead of binding.
	 */
	private boolean isUpDateCard = false;
	
	private String mCarName;
	
	private TextView mTxtTitle;
	
	/**
	 * Purpose extra used only in bind mode: "0" limits the purpose spinner to 收款, "1" limits it to
	 * 付款, and empty offers all three.
	 */
	private String intpurpose;
	
	/**银行卡绑定*/
	private List<Bank> mListBank;
	private MySpinnerToServerAdapter mAdapterServer;
	private ActivityManager manager;
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_blank_card);
		
		// getActivityManager is static and is called through the field, hence the suppressed
		// warning; the activity is registered here and removed in onDestroy.
		manager = manager.getActivityManager(BindBankCardActivity.this);
		manager.putActivity(BindBankCardActivity.this);
		 
		init();
		info = String.valueOf(this.getIntent().getIntExtra("info",0));  ///intent 进入的指定的页面
	    setListener();
	    
	    // The province listener set by setListener is dropped here, after setListener, because
	    // edit mode never loads mListCityInfo and the listener reads from it.
	    if (  info!=null && info.equals("101")) { //修改
			mTxtTitle.setText("编辑银行卡");  
			mSpinnerAddresSprovince.setOnItemSelectedListener(null);
			bankId = this.getIntent().getStringExtra("others_infos");//接受bankid
			toGetInfoUpdateNet();
			mBtnBind.setText("确定");
					
		}
	    else  if ( info.equals("555") ){
			
	    	mFlag = false;
		    mTxtTitle.setText("查看银行卡");  
			mBtnBind.setVisibility(View.GONE);
			bankId = this.getIntent().getStringExtra("others_infos");//接受bankid
			// Drops the spinner listeners and makes the text fields unfocusable, so the shown card
			// can't be changed.
			setNotOntouch();
			toGetInfoUpdateNet();  //去联网请求数据
				
		}
		else {
			intpurpose = this.getIntent().getStringExtra("purpose");
			setSpinner();
			mTxtTitle.setText("绑定银行卡"); 
			mBtnBind.setText("绑定");
			// mFlag is still false, so this call loads the bank list rather than submitting.
			toNet();
		}
	}
	
	/**
	 *   设置点击效果
	 */
	private void setNotOntouch(){
		mTxtBlankNum.setClickable(false);
		mTxtBlankNum.setFocusable(false);
		mTxtOpenBlankName.setClickable(false);
		mTxtOpenBlankName.setFocusable(false);
		mTxtUserName.setClickable(false);
		mTxtUserName.setFocusable(false);
		
		mSpinnerBlankName.setOnItemSelectedListener(null);
		mSpinnerAddresSprovince.setOnItemSelectedListener(null);
		mSpinnerAddressShi.setOnItemSelectedListener(null);
		MspinnerYT.setOnItemSelectedListener(null);
	}
	
	/**
	 * Used in edit and view modes: it marks the activity as showing an existing card and asks the
	 * server for that card by bankId. Without a network it leaves the screen at once.
	 */
	private void toGetInfoUpdateNet(){
		
		if (CommonUtils.isNetworkAvailable(this)) {
			isUpDateCard = true;
			dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度",true,true);
	        BankCarManager.getupdateInfos(bankId,new ResponseHandler());
		}
		else {
			Toast.makeText(BindBankCardActivity.this,"网络异常，请检查网络", Toast.LENGTH_SHORT).show();	
			finish();
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed here so that it does not outlive the activity.
		manager.removeActivity(BindBankCardActivity.this);
		if (dialog!=null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	private void setSpinner(){
		// If parsing throws, mListCityInfo stays null and none of the three spinners below get
		// adapters.
		XmlResourceParser parser = this.getResources().getXml(R.xml.areaconfig); ///设置城市数据
	    try {
			mListCityInfo = GetCityXMLParser.getCityLists(parser);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if(mListCityInfo!=null){
        	//默认加载  市
         if(mListCityInfo[0].get(0)!=null)	
             list_activity_entityShi = setAdapterSpinner(mListCityInfo[0].get(0).code, mListCityInfo[1]);//判断出是哪个省的地点
         setShengSpinnearAdapter();
           setShiAdapterSpinnear();
           setUSeSpinnear();
        }
	}
	/**
	 * 设置用途 
	 */
	private void setUSeSpinnear(){
		  // Purpose "0" gives the single entry 收款, and "1" gives 付款. When CommonUtils.isNull
		  // counts intpurpose as empty, it gives 付款, 收款, 双用 in that order. That order fixes the
		  // positions toNet sends as the purpose.
		  mListCityUser = new ArrayList<CityEntity>();
          if (!CommonUtils.isNull(intpurpose)) {
			if (intpurpose.equals("0")) {
				city = new CityEntity();
				city.name = "收款";
				mListCityUser.add(city);
			}
			else if (intpurpose.equals("1")) {

				city = new CityEntity();
				city.name = "付款";
				mListCityUser.add(city);
			}
		}
		else {
			city = new CityEntity();
			city.name = "付款";
			city2 = new CityEntity();
			city2.name = "收款";
			city3 = new CityEntity();
			city3.name = "双用";
			mListCityUser.add(city);
			mListCityUser.add(city2);
			mListCityUser.add(city3);
		}
        adapter_use = new MySpinnerAdapter(BindBankCardActivity.this, mListCityUser);
        adapter_use.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		MspinnerYT.setSelection(0);
		MspinnerYT.setAdapter(adapter_use);
		
		if (intpurpose == null) {
			// Position 2 is 双用 in the three-entry list.
			MspinnerYT.setSelection(2);//默认双用
		}
		else if (info != null && !info.equals("101") && !info.equals("555")) {
			if (intpurpose!=null) {
				
				if (!intpurpose.equals("0") && !intpurpose.equals("1") && !intpurpose.equals("2")) {
					MspinnerYT.setSelection(2);
				}
			}
		
		}
	}
	
	/**
	 * Filters the city list to the entries whose parentId equals the province code and stores the
	 * result in mList. For the codes 110000, 120000, 310000 and 500000 the first match is renamed
	 * to 北京, 天津, 上海 or 重庆, and the loop ends by setting i to the size, so one entry is returned. A
	 * null code returns an empty list. The renaming changes the shared entries in place.
	 */
	public  List<CityEntity> setAdapterSpinner(String code,List<CityEntity> entity){
		 
		  mList = new ArrayList<CityEntity>();
		 if (code!=null) {
			 
			 for (int i = 0; i < entity.size(); i++) {
					if (entity.get(i).parentId.equals(code)) {
						
						if (Integer.parseInt(entity.get(i).parentId) == 110000) {
							entity.get(i).name = "北京";
							 mList.add(entity.get(i));
							 i = entity.size();
						}
						else if (Integer.parseInt(entity.get(i).parentId) == 120000) {
							entity.get(i).name = "天津";
							 mList.add(entity.get(i));
							 i = entity.size();
						}
						else if (Integer.parseInt(entity.get(i).parentId) == 310000) {
							entity.get(i).name = "上海";
							 mList.add(entity.get(i));
							 i = entity.size();
						}
						else if (Integer.parseInt(entity.get(i).parentId) == 500000) {
							entity.get(i).name = "重庆";
							 mList.add(entity.get(i));
							 i = entity.size();
						}
						else {
							 mList.add(entity.get(i));
						}
						
					
				}
			}
		
		}
		return mList;
		
	}
	/**
	 * 加载省的数据
	 */
	public void setShengSpinnearAdapter() {
		
		// Provinces are mListCityInfo[0], so a province's spinner position is also its index
		// there, as toNet and the province listener assume.
		adapterSheng = new MySpinnerAdapter(BindBankCardActivity.this, mListCityInfo[0]);
		adapterSheng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAddresSprovince.setAdapter(adapterSheng);

	}

	/**
	 * 设置地区类型
	 */
	public void setShiAdapterSpinnear(){
		
		// The city list must be built first, because each call swaps in an adapter over whatever
		// list_activity_entityShi holds at the time.
		adapter_shi = new MySpinnerAdapter(BindBankCardActivity.this, list_activity_entityShi);
		adapter_shi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAddressShi.setAdapter(adapter_shi);

	}
	/**
	 * 设置监听
	 */
	private void setListener() {

		mBtnBind.setOnClickListener(this);
		mImgReturn.setOnClickListener(this);
		
		mSpinnerAddresSprovince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				// Rebuilds and shows the cities for the newly chosen province; the city spinner
				// therefore always matches list_activity_entityShi by index.
				list_activity_entityShi = setAdapterSpinner(mListCityInfo[0].get(position).code, mListCityInfo[1]);
                setShiAdapterSpinnear();
			}
		});

	}
	
	/**
	 *   实例化控件
	 */
	private void init(){
		mImgReturn = (ImageView) findViewById(R.id.imageView2);
		mBtnBind = (Button) findViewById(R.id.btn_binds);
		
		mTxtBlankNum = (EditText) findViewById(R.id.blank_number);
		mTxtOpenBlankName = (EditText) findViewById(R.id.open_blankName);
		mTxtUserName = (EditText) findViewById(R.id.user__names);
		
		mSpinnerBlankName =  (Spinner) findViewById(R.id.spinner1);
		mSpinnerAddresSprovince =  (Spinner) findViewById(R.id.spinner2);
		mSpinnerAddressShi =  (Spinner) findViewById(R.id.spinner3);
		
		MspinnerYT = (Spinner) findViewById(R.id.spinner6);
		mTxtTitle = (TextView) findViewById(R.id.textView1);
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_binds:
			// An update sends only the bank id and the opening-bank name. In edit mode that name
			// is the one field left editable by setNotEnbleSpinner. Until the card has loaded, the
			// edit button does nothing.
			if (isUpDateCard && mbankCarInfoENtity!=null) {
				dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度",true,true);
				BankCarManager.updateBankCard(getLoginUserId(),mbankCarInfoENtity.bankId, mTxtOpenBlankName.getText().toString(),new updateCarHandler());
					
			}
			else if (!isUpDateCard && mListBank == null) {
				// No card can be bound before the bank list has loaded.
				Toast.makeText(BindBankCardActivity.this, "请选择银行", Toast.LENGTH_SHORT).show();
			}
			else if (!isUpDateCard) {
				// Setting this before toNet switches both toNet and BankResponseHandler from the
				// bank-list fetch to submission.
				mFlag = true;
				// Validation goes on only when CommonUtils.isBankName returns an empty string for
				// the opening-bank name; after that, the card number must pass
				// CommonUtils.isBlankCard.
				if (CommonUtils.isBankName(mTxtOpenBlankName.getText().toString()).equals("")) {
					if (CommonUtils.isBlankCard(mTxtBlankNum.getText().toString())) {
						toNet();
					}
					else {
						Toast.makeText(BindBankCardActivity.this, "您输入的卡号不正确(银行卡号位数应在15-22位)，请重新输入", Toast.LENGTH_SHORT).show();
					}
				}
				else {
					Toast.makeText(BindBankCardActivity.this, "您输入的开户行名称格式不正确,请重新输入", Toast.LENGTH_SHORT).show();
				}
			}
			break;

	case R.id.imageView2:
			// Back handling is delegated to setCoverint from BaseActivity.
			setCoverint(this, this);
			break;
		}

	}
	
	/**
	 * 去联网获取银行卡列表
	 */
	private void toNet(){
		
		// Serves both phases: with mFlag false and a logged-in user it fetches the bank list. With
		// mFlag true it submits the form, reading names by the selected spinner positions and the
		// bankId of the selected bank.
		if (CommonUtils.isNetworkAvailable(this)) {
			
			if (!mFlag && getLoginUserId() != null) {
				dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度",true,true);
				BankCarManager.selectBankList(getLoginUserId(), new BankResponseHandler());
				
			}
			else if(mFlag){
				
				dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度",true,true);
				
				// The purpose code sent is the position that purpose has in the three-entry list.
				// Purpose "0" (收款) sends "1", and "1" (付款) sends "0". Any other non-empty value
				// sends "".
				if ( !CommonUtils.isNull(intpurpose) ) {
					
					String infos = "";
					if (intpurpose.equals("0")) {
						city = new CityEntity();
						city.name = "收款";
						mListCityUser.add(city);
						infos = "1";
					}
					else if (intpurpose.equals("1")) {

						city = new CityEntity();
						city.name = "付款";
						mListCityUser.add(city);
						infos = "0";
					}

					BankCarManager.getBlankCar(mTxtUserName.getText().toString(),
							mTxtBlankNum.getText().toString(),
							mListCityInfo[0].get(mSpinnerAddresSprovince.getSelectedItemPosition()).name,
							list_activity_entityShi.get(mSpinnerAddressShi.getSelectedItemPosition()).name,
							mTxtOpenBlankName.getText().toString(),
							mListBank.get(mSpinnerBlankName.getSelectedItemPosition()).bankId,
							infos,getLoginUserId(),
							new BankResponseHandler());
				}
				else {
				
				BankCarManager.getBlankCar(mTxtUserName.getText().toString(),
						mTxtBlankNum.getText().toString(),
						mListCityInfo[0].get(mSpinnerAddresSprovince.getSelectedItemPosition()).name,
						list_activity_entityShi.get(mSpinnerAddressShi.getSelectedItemPosition()).name,
						mTxtOpenBlankName.getText().toString(),
						mListBank.get(mSpinnerBlankName.getSelectedItemPosition()).bankId,
						String.valueOf(MspinnerYT.getSelectedItemPosition()),getLoginUserId(),
						new BankResponseHandler());
				}
				
			}
		
				}
				else {
					Toast.makeText(BindBankCardActivity.this,"网络异常，请检查网络", Toast.LENGTH_SHORT).show();	
					// Without a network the screen closes, in both phases.
					finish();
				}
			
					
		}
	
	
	/**
	 * Used for show and edit modes: it locks the fields and derives one-entry spinner contents
	 * from the fetched card. The province is the prefix of bankAddress through its last 省; for
	 * "广东省深圳市" that is substring(0, 3), giving "广东省".
	 */
	public void setNotEnbleSpinner(){
		
		mTxtUserName.setFocusable(false);
		mTxtUserName.setEnabled(false);
		
		mTxtBlankNum.setFocusable(false);
		mTxtBlankNum.setEnabled(false);

		mSpinnerAddresSprovince.setFocusable(false);
		mSpinnerAddresSprovince.setEnabled(false);
		mSpinnerAddresSprovince.setClickable(false);
		
		mSpinnerAddressShi.setEnabled(false);
		mSpinnerAddressShi.setClickable(false);
		
		MspinnerYT.setEnabled(false);
		MspinnerYT.setEnabled(false);
		
		mSpinnerBlankName.setEnabled(false);
		mSpinnerBlankName.setEnabled(false);
		
         List<CityEntity> lists_city = new ArrayList<CityEntity>();
			
			CityEntity city = new CityEntity();
			// With no 省, lastIndexOf returns -1 and the prefix is empty.
			city.name = mbankCarInfoENtity.bankAddress.substring(0,mbankCarInfoENtity.bankAddress.lastIndexOf("省")+1);
			Log.e("reponse", mbankCarInfoENtity.bankAddress);
			try {
				// An empty prefix, for an address not in the listed municipality forms, falls back
				// to the text through the last 区. For "广西壮族自治区南宁市" that gives "广西壮族自治区".
				if (!mbankCarInfoENtity.bankAddress.equals("北京北京") && !mbankCarInfoENtity.bankAddress.equals("北京北京市")
						&& !mbankCarInfoENtity.bankAddress.equals("天津天津") && !mbankCarInfoENtity.bankAddress.equals("重庆重庆")
						&& !mbankCarInfoENtity.bankAddress.equals("上海上海") && CommonUtils.isNull(city.name)) {
					//没有“省”时取到“区”为止
					city.name = mbankCarInfoENtity.bankAddress.substring(0,mbankCarInfoENtity.bankAddress.lastIndexOf("区")+1);
				}else if (mbankCarInfoENtity.bankAddress.equals("北京北京")||mbankCarInfoENtity.bankAddress.equals("北京北京市")) {
					city.name = "北京";
				}else if (mbankCarInfoENtity.bankAddress.equals("天津天津")||mbankCarInfoENtity.bankAddress.equals("天津天津市")) {
					city.name = "天津";
				}else if (mbankCarInfoENtity.bankAddress.equals("重庆重庆")||mbankCarInfoENtity.bankAddress.equals("重庆重庆市")) {
					city.name = "重庆";
				}else if (mbankCarInfoENtity.bankAddress.equals("上海上海")||mbankCarInfoENtity.bankAddress.equals("上海上海市")) {
					city.name = "上海";
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			lists_city.add(city);

			adapterSheng = new MySpinnerAdapter(BindBankCardActivity.this, lists_city);
			adapterSheng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerAddresSprovince.setAdapter(adapterSheng);
			
	     List<CityEntity> lists_ci = new ArrayList<CityEntity>();
		
		CityEntity citys = new CityEntity();
		// City is the text after the last 省 up to and including the last 市, or to the end when no 市
		// follows the 省 (a 州 or 地区). For "广东省深圳市" that is substring(3, 6), giving "深圳市".
		int cityEnd = mbankCarInfoENtity.bankAddress.lastIndexOf("市") < mbankCarInfoENtity.bankAddress.lastIndexOf("省") ? mbankCarInfoENtity.bankAddress.length() : mbankCarInfoENtity.bankAddress.lastIndexOf("市")+1;
		citys.name = mbankCarInfoENtity.bankAddress.substring(mbankCarInfoENtity.bankAddress.lastIndexOf("省")+1, cityEnd);
		try {
			// The forms 北京北京 and 天津天津, with or without 市, show as 北京市 and 天津市, while 重庆 and 上海
			// keep no suffix.
			if (mbankCarInfoENtity.bankAddress.equals("北京北京")||mbankCarInfoENtity.bankAddress.equals("北京北京市")) {
				citys.name = "北京市";
			}
			if (mbankCarInfoENtity.bankAddress.equals("天津天津")||mbankCarInfoENtity.bankAddress.equals("天津天津市")) {
				citys.name = "天津市";
			}
			if (mbankCarInfoENtity.bankAddress.equals("重庆重庆")||mbankCarInfoENtity.bankAddress.equals("重庆重庆市")) {
				citys.name = "重庆";
			}
			if (mbankCarInfoENtity.bankAddress.equals("上海上海")||mbankCarInfoENtity.bankAddress.equals("上海上海市")) {
				citys.name = "上海";
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		lists_ci.add(citys);

		adapter_shi = new MySpinnerAdapter(BindBankCardActivity.this, lists_ci);
		adapter_shi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAddressShi.setAdapter(adapter_shi);
			
			city  = new CityEntity();
			// The purpose spinner shows the server's bankPurpose text as its only entry.
			city.name = mbankCarInfoENtity.bankPurpose;
			mListCityUser = new ArrayList<CityEntity>();
			
			mListCityUser.add(city);
			adapter_use = new MySpinnerAdapter(BindBankCardActivity.this, mListCityUser);
	        adapter_use.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			MspinnerYT.setAdapter(adapter_use);
			
			
			mListBank = new ArrayList<Bank>();
			Bank bank = new Bank();
			// This bank entry carries only the name, which is enough for display; the edit path
			// sends mbankCarInfoENtity.bankId instead.
			bank.bankName = mbankCarInfoENtity.bankName;
			mListBank.add(bank);
			mAdapterServer= new MySpinnerToServerAdapter(BindBankCardActivity.this, mListBank);
			adapterSheng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerBlankName.setAdapter(mAdapterServer);

	}
	/**
	 * 当来自查看界面和编辑界面的适配器
	 */
	public void adapterForUpdateCard(){
		
		if (mbankCarInfoENtity != null) {
			
			// Only the stored tail of the card number is shown, behind twelve asterisks.
			mTxtBlankNum.setText("************"+mbankCarInfoENtity.bankcardNoLastl);
			mTxtOpenBlankName.setText(mbankCarInfoENtity.accountBankName);
			mTxtUserName.setText(mbankCarInfoENtity.accountName);
			setNotEnbleSpinner();
		}
		
		
	}
	/**设置适配器*/
	public void setAdapter() {

		// A name returned with the bank list prefills the account holder field.
		if (mCarName != null) {
			mTxtUserName.setText(mCarName);
		}
		//设置银行卡类型
		mAdapterServer= new MySpinnerToServerAdapter(BindBankCardActivity.this, mListBank);
		adapterSheng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerBlankName.setAdapter(mAdapterServer);

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain: it puts a LongPressView2, as wide as the return-button layout,
		// into that layout. Its click goes to setCoverint and its long press to the activity.
		if(hasFocus){
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			ViewGroup.LayoutParams layoutsp= new ViewGroup.LayoutParams(layouts_btn_return.getWidth(),ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(BindBankCardActivity.this);
			v.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					setCoverint(BindBankCardActivity.this, BindBankCardActivity.this);
				}
			});
			layouts_btn_return.addView(v);
		}
	}
	 @Override
	    protected void onResume() {
	        super.onResume();
	        // StatService is paired here with onPause, so that page time is recorded.
	        StatService.onResume(this);
	    }


	    @Override
	    protected void onPause() {
	        super.onPause();
	        StatService.onPause(this);
	    }
	    
	  /**
	   *   绑定银行卡
	   */
	class BankResponseHandler extends TextHttpResponseHandler {
		
		@Override
		public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			Toast.makeText(BindBankCardActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,String responseString) {
			dialog.dismiss();
			
		    if (!mFlag) {//选择银行联网
		    	
				if (UserVerifyParser.LoginVerifyParser(responseString)) { 
					
					mListBank = BankParser.getBankList(responseString);
					mCarName = BankParser.getBankName(responseString);
					
					setAdapter();
				}
				else {
					
					String  infos = UserVerifyParser.getResultReginterParser(responseString);
					if (!CommonUtils.isNull(infos)) {
						Toast.makeText(BindBankCardActivity.this, infos, Toast.LENGTH_SHORT).show();
					}
				}
		    	
			}
			else {
				
				if (!UserVerifyParser.IsForNet(responseString)) {
					Toast.makeText(BindBankCardActivity.this, UserVerifyParser.getServierInfosParser(responseString), Toast.LENGTH_SHORT).show();
				}
				// The caller receives result code 20, with "ok" holding the result of IsForNet; a
				// failure message is shown first.
				Intent data = new Intent();
				data.putExtra("ok", UserVerifyParser.IsForNet(responseString));
				setResult(20, data);
				
				finish();
			}
		}
	}
	
	  /**
	   *   查看银行卡
	   */
class ResponseHandler extends TextHttpResponseHandler{
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Toast.makeText(BindBankCardActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			finish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			dialog.dismiss();
			
			if (UserVerifyParser.IsForNet(responseString)) {
				
				mbankCarInfoENtity = BankParser.getCarInfos(responseString);
				// The fields and spinners are filled only after this stores the card, and the edit
				// button checks the same field before it will send.
				adapterForUpdateCard(); //查看更新银行卡
				
			}
			else {
				String  infos = UserVerifyParser.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					
					Toast.makeText(BindBankCardActivity.this, infos, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	/**
	 *   更新银行卡
	 */
	class updateCarHandler extends TextHttpResponseHandler{

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			
			Toast.makeText(BindBankCardActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				
				Toast.makeText(BindBankCardActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
			}else {
				
				String  infos = UserVerifyParser.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(BindBankCardActivity.this, infos, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		
	}
}
