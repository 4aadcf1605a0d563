/*
 * Activity for the first page of a borrow application, where the user enters personal details. It
 * takes a SubmitBorrowRequest and a SearchInputBorrowInfoResponse from the launching intent. It
 * shows the current user's name, ID and phone, and prefills the other fields from the response.
 * Spinner listeners and the two region pickers (ActivityCity, request code 7) write into the
 * shared request. Next checks five fields, fills missing region codes from the saved response,
 * copies the entered text into the request and starts ActivityInputInfo2. Result 1001 from that
 * chain is passed further up, and this page then closes.
 */
package com.quavalor.p2papp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.model.ProviceCityConfig;
import com.quavalor.p2papp.system.AppConstants;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.DialogUtil;
import com.quavalor.p2papp.util.StringUtil;
import com.quavalor.p2papp.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

import net.quavalor.p2p.fep.message.protocol.SearchInputBorrowInfoResponse;
import net.quavalor.p2p.fep.message.protocol.SubmitBorrowRequest;

/**
 * 借款信息页1 填写信息
 */
 public class ActivityInputInfo1 extends BaseActivity implements TextWatcher{
  
	
	/**
	 * Bound in onCreate: sp1 to gender, sp2 to education, sp3 to marital status.
	 */
	Spinner sp1;
	Spinner sp2;
	Spinner sp3;
	
	/**
	 * Parallel arrays: a spinner position indexes both the label and the code, so the two must
	 * stay the same length and order; choosing "女" at position 1 stores "0".
	 */
	String[] genderNames = { "男", "女" };
	String[] genderValues = { "1", "0" };
	
	
	/**
	 * Codes rise by 10 per label; showInputInfoView maps a saved code back to a position by
	 * searching this array.
	 */
	String[] educationNames = {"小学","初中","中专","高中","大专","本科","硕士","博士","其他"};
	String[] educationValues = {"10","20","30","40","50","60","70","80","90"};
	
	/**
	 * Codes equal their positions, which showInputInfoView relies on when it parses the saved
	 * status directly as an index.
	 */
	String[] maritalNames = {"未婚","已婚"};
	String[] maritalValues = {"0","1"};
	
	EditText etQQ,etNowAddress, etHomeAddress;
	TableRow trEar01,trEar02, trEar03, trEar04;
	TextView tvName, tvIdCardNum, tvPhoneNum, tvEar01,tvBirth,tvEar02,tvEar03;
	
	Button btnNext;
	SubmitBorrowRequest rbr;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_input_info1);
		setTitleText("个人信息填写");
		setTitleBack();
		
		
	// The request object is shared by the listeners below. Each spinner selection and the final
	// submit write into it, and it is passed on to ActivityCity (which hands it back with the
	// region codes) and the next page.
	rbr = (SubmitBorrowRequest)getIntent().getSerializableExtra("SubmitBorrowRequest");
	//错误信息字段
	initMap();
	// Fills the read-only name, ID number and phone rows from the application's current user.
	faxianView();
		//传入的已填写信息, 用于显示填写过的页面信息
	final SearchInputBorrowInfoResponse searchInputBorrowInfoResponse = (SearchInputBorrowInfoResponse)getIntent().getSerializableExtra("searchInputBorrowInfoResponse");
		sp1 = (Spinner) findViewById(R.id.sp1);
		sp2 = (Spinner) findViewById(R.id.sp2);
		sp3 = (Spinner) findViewById(R.id.sp3);
		
		etNowAddress = (EditText)findViewById(R.id.etNowAddress);
		etHomeAddress = (EditText)findViewById(R.id.etHomeAddress);
		etQQ = (EditText)findViewById(R.id.etQQ);
		
		trEar04 = (TableRow)findViewById(R.id.trEar04);
		
		
		tvBirth = (TextView)findViewById(R.id.tvBirth);
		//点击出日期时间控件
		ViewUtil.setDatePickerButton(ActivityInputInfo1.this, tvBirth, trEar04);
		
		tvEar01 = (TextView)findViewById(R.id.tvEar01);
		trEar01 = (TableRow)findViewById(R.id.trEar01);
		// Both region rows start ActivityCity with the same request code 7, tagged only by the
		// extra key. onActivityResult tells them apart by result code: 1 updates tvEar01 and 2
		// updates tvEar02.
		trEar01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("trEar01", "Ear01");
				intent.putExtra("SubmitBorrowRequest", rbr);
				intent.setClass(ActivityInputInfo1.this, ActivityCity.class);
				startActivityForResult(intent, 7);
				
			}
		});
		
		
		tvEar02 = (TextView)findViewById(R.id.tvEar02);
		trEar02 = (TableRow)findViewById(R.id.trEar02);
		
		trEar02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.putExtra("trEar02", "Ear02");
				intent.putExtra("SubmitBorrowRequest", rbr);
				intent.setClass(ActivityInputInfo1.this, ActivityCity.class);
				startActivityForResult(intent, 7);
				
				
			}
		});
		
		
		
		
		//性别
		ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(
				this, R.layout.spinner, genderNames);
		genderAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp1.setAdapter(genderAdapter);
		// Gender is not user-editable; showInputInfoView selects it from the ID card number.
		sp1.setEnabled(false);
		sp1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					final int position, long id) {
				// Writes the code, not the label, into the request.
				rbr.setGender(genderValues[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// With no selection the first code ("1") is used.
				rbr.setGender(genderValues[0]);
			}
		});
		
		//学历
		ArrayAdapter<String> educationAdapter = new ArrayAdapter<String>(
				this, R.layout.spinner, educationNames);
		educationAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp2.setAdapter(educationAdapter);
	
		sp2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					final int position, long id) {
				rbr.setEducation(educationValues[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				rbr.setEducation(educationValues[0]);
				
			}
		});
		
		
		//婚姻状况
		ArrayAdapter<String> maritalAdapter = new ArrayAdapter<String>(
				this, R.layout.spinner, maritalNames);
		maritalAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp3.setAdapter(maritalAdapter);
		
		sp3.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					final int position, long id) {
				rbr.setMaritalstatus(maritalValues[position]);
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				rbr.setMaritalstatus(maritalValues[0]);
				
			}
		
		});
		btnNext = (Button)findViewById(R.id.btnNext);
		// Runs after all three spinner listeners are attached, so the selections it sets go
		// through the same listeners that write codes into rbr. It dereferences the response, so
		// the intent must carry searchInputBorrowInfoResponse.
		showInputInfoView(searchInputBorrowInfoResponse);
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String birth = tvBirth.getText().toString();
				String nowAddress = etNowAddress.getText().toString();
				String homeAddress = etHomeAddress.getText().toString();
				String qq = etQQ.getText().toString();
				
				//检测是否为空
				int [] key = {R.id.etQQ,R.id.tvEar01,R.id.etNowAddress,R.id.tvEar02,R.id.etHomeAddress};
				
				for(int i = 0;i < key.length;i ++){
					View vw = findViewById(key[i]);
					
					String text;
					if(vw instanceof TextView){
						text = ((TextView) vw).getText().toString();
					}else {
						text = ((EditText) vw).getText().toString();
					}
					
					if(StringUtil.isBlank(text)){
						DialogUtil.showHintDialog(ActivityInputInfo1.this, checkMap.get(key[i]));
						return;
					}
				}
				// Region codes the user did not re-pick in ActivityCity are taken from the saved
				// response before the request moves on.
				setProviceCityCountry(rbr, searchInputBorrowInfoResponse);
				
				//设置qq号码
				rbr.setQqno(qq);
				//设置电话号码
				rbr.setPhonenumber((ZKBCApplication.getInstance().getP2pUser().getPhonenumber()));
				//设置真实姓名
				rbr.setName(ZKBCApplication.getInstance().getP2pUser().getRealname());
				//现居住地址
				rbr.setNowaddress(nowAddress);
				// 设置生日
				rbr.setAge(birth);
				//设置户籍地址
				rbr.setHometownaddress(homeAddress);
				System.out.println(rbr);
				Intent intent = new Intent();
				intent.putExtra("SubmitBorrowRequest", rbr);
				intent.putExtra("searchInputBorrowInfoResponse", searchInputBorrowInfoResponse);
				intent.setClass( ActivityInputInfo1.this, ActivityInputInfo2.class);
				// If the next page returns 1001, onActivityResult forwards it and finishes this
				// page too.
				startActivityForResult(intent, AppConstants.ACT_REQUEST_CODE);
			}
			
		});
	}

	//未选择的省市县用已保存的信息补齐

	private void setProviceCityCountry(SubmitBorrowRequest rbr, SearchInputBorrowInfoResponse searchInputBorrowInfoResponse) {
			// Each of the six codes is filled independently. A province picked in ActivityCity
			// stays, while a blank city or county is still copied from the response.
			if(StringUtil.isBlank(rbr.getHometownprovice())){
				rbr.setHometownprovice(searchInputBorrowInfoResponse.getHometownprovice());
			}
			if(StringUtil.isBlank(rbr.getHometowncity())){
				rbr.setHometowncity(searchInputBorrowInfoResponse.getHometowncity());
			}
			if(StringUtil.isBlank(rbr.getHometowncounty())){
				rbr.setHometowncounty(searchInputBorrowInfoResponse.getHometowncounty());
			}
			if(StringUtil.isBlank(rbr.getNowprovice())){
				rbr.setNowprovice(searchInputBorrowInfoResponse.getNowprovice());
			}
			if(StringUtil.isBlank(rbr.getNowcity())){
				rbr.setNowcity(searchInputBorrowInfoResponse.getNowcity());
			}
			if(StringUtil.isBlank(rbr.getNowcountry())){
				rbr.setNowcountry(searchInputBorrowInfoResponse.getNowcountry());
			}
			
	}

	// 页面显示数据	
	private void showInputInfoView(
			SearchInputBorrowInfoResponse searchInputBorrowInfoResponse) {
		// The text is set before the watchers are added, so prefilling fires no callbacks. The two
		// Enabled calls then set the button once for the prefilled values.
		etHomeAddress.setText(searchInputBorrowInfoResponse.getHometownaddress());
		etNowAddress.setText(searchInputBorrowInfoResponse.getNowaddress());
		etQQ.setText(searchInputBorrowInfoResponse.getQqno());
		Enabledfalse();
		EnabledTrue();
		etNowAddress.addTextChangedListener(this);
		etHomeAddress.addTextChangedListener(this);
		etQQ.addTextChangedListener(this);
		
		//从身份证号取出生日期
		String idCarnum = ZKBCApplication.getInstance().getP2pUser().getIdcardnumber();
		// The same helper is called with 2 here for the birth text and with 1 below for the gender
		// position.
		tvBirth.setText(CommonUtil.getGenderForIdCardNum(idCarnum, 2));
		
		// 现居住地 省 市 县
		String nowprovice = ProviceCityConfig.getProvinceValue(searchInputBorrowInfoResponse.getNowprovice());
		String nowcity = ProviceCityConfig.getCityValue(searchInputBorrowInfoResponse.getNowcity());
		String nowcounty = ProviceCityConfig.getCountyValue(searchInputBorrowInfoResponse.getNowcountry());
		
		// If the three names total 10 or more characters, the first 10 are shown plus "..." (3+3+4
		// gives 10, so it is cut). Shorter joins drop the city when it equals the province:
		// "X市","X市","Y区" shows "X市Y区". The equality test only runs when the total is under 10.
		if((nowprovice.length()+nowcity.length()+nowcounty.length()) >= 10 ){
			tvEar01.setText((nowprovice+nowcity+nowcounty).substring(0, 10)+"...");
		}else if(nowprovice.equals(nowcity)){
			tvEar01.setText(nowprovice+nowcounty);
		}else{
			tvEar01.setText(nowprovice+nowcity+nowcounty);
		}
		
		// 户籍地址 省 市 县
		String homeprovice = ProviceCityConfig.getProvinceValue(searchInputBorrowInfoResponse.getHometownprovice());
		String homecity = ProviceCityConfig.getCityValue(searchInputBorrowInfoResponse.getHometowncity());
		String homecounty = ProviceCityConfig.getCountyValue(searchInputBorrowInfoResponse.getHometowncounty());
		
		System.out.println(homeprovice.length()+homecity.length()+homecounty.length()+"aaaaaaaa");
		
		// Same display rule as the current-residence row above.
		if((homeprovice.length()+homecity.length()+homecounty.length()) >= 10){
			tvEar02.setText((homeprovice+homecity+homecounty).substring(0, 10)+"...");
		}else if(homeprovice.equals(homecity)){
			tvEar02.setText(homeprovice+homecounty);
		}else{
			tvEar02.setText(homeprovice+homecity+homecounty);
		}
		
		//性别
		String idcarNum = ZKBCApplication.getInstance().getP2pUser().getIdcardnumber();
		// The helper's result must parse as 0 or 1, the two positions in genderNames; other text
		// makes parseInt throw.
		sp1.setSelection(Integer.parseInt((CommonUtil.getGenderForIdCardNum(idcarNum, 1))));
		
		//学历
		String education = searchInputBorrowInfoResponse.getEducation();
		// Linear search that defaults to position 0 ("小学") when the saved code matches nothing;
		// "60" selects position 5, "本科".
		int educationPosition = 0;
		for(int i=0;i<educationValues.length;i++){
			
			if(education.equals(educationValues[i])){
				educationPosition = i;
			}
		}
		sp2.setSelection(educationPosition);
		
		//婚姻状况
		sp3.setSelection(StringUtils.isBlank(searchInputBorrowInfoResponse.getMaritalstatus())?0:Integer.parseInt(searchInputBorrowInfoResponse.getMaritalstatus()));
	}
	
	//访问视图控件
	private void faxianView() {
		tvName = (TextView)findViewById(R.id.tvName);
		tvIdCardNum =(TextView)findViewById(R.id.tvIdCardNum);
		tvPhoneNum = (TextView)findViewById(R.id.tvPhoneNum);
		tvName.setText(ZKBCApplication.getInstance().getP2pUser().getRealname());
		tvIdCardNum.setText(ZKBCApplication.getInstance().getP2pUser().getIdcardnumber());
		tvPhoneNum.setText(ZKBCApplication.getInstance().getP2pUser().getPhonenumber());
		
	}
	
	//显示检测是否为空的提示语
	@SuppressLint("UseSparseArrays")
	private Map<Integer,String> checkMap = new HashMap<Integer, String>(); 
	
	/**
	 * Messages keyed by view id for the blank check in the Next handler; onCreate fills this map
	 * before any click can happen.
	 */
	private void initMap(){
		checkMap.put(R.id.etQQ,"请输入qq号码");
		checkMap.put(R.id.tvEar01, "请选择您现居住所在地区");
		checkMap.put(R.id.etNowAddress,"请输入现居住详细地址");
		checkMap.put(R.id.tvEar02, "请选择您的户籍所在地区");
		checkMap.put(R.id.etHomeAddress, "请输入户籍详细地址");
		
	}
	
	//接收从城市控件那里传递过来的值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result 1 is the current-residence row. The request returned by ActivityCity replaces rbr
		// even when the address text is blank, and the label then keeps its old text. A
		// 12-character address shows its first 10 characters plus "...".
		if(resultCode == 1){
			rbr = (SubmitBorrowRequest) data.getSerializableExtra("SubmitBorrowRequest");
			if(StringUtils.isNotBlank(data.getStringExtra("address"))){
				String address = data.getStringExtra("address");
				if(address.length() >= 10){
					tvEar01.setText(address.substring(0, 10)+"...");
				}else{
					tvEar01.setText(address);
				}
				
			}
		}
		
		
		// Result 2 is the household-registration row, with the same replacement and 10-character
		// cut.
		if(resultCode == 2){
			rbr = (SubmitBorrowRequest) data.getSerializableExtra("SubmitBorrowRequest");
			if(StringUtils.isNotBlank(data.getStringExtra("address"))){
				String address = data.getStringExtra("address");
				if(address.length() >= 10){
					tvEar02.setText(address.substring(0, 10)+"...");
				}else{
					tvEar02.setText(address);
				}
			}
		}
		
		//下一页返回的结果继续向上传递
		if(resultCode == 1001){
			// Passes the next page's result and its data on to this page's caller, so the form
			// pages close one after another.
			setResult(resultCode, data);
			finish();
		}
	}
	
	@Override
	protected void initView() {
		
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Each edit first disables Next; onTextChanged and afterTextChanged then re-enable it only
		// when all three text fields are filled.
		btnNext.setBackgroundResource(R.drawable.dengdai);
		btnNext.setEnabled(false);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Each of the two helpers changes the button only when its own condition holds, so calling
		// both in turn always leaves the state correct for the current text.
		Enabledfalse();
		EnabledTrue();
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Watches only QQ and the two detailed addresses. Next can be enabled while a region row
		// is blank; the click handler's check catches that case.
		EnabledTrue();
	}
	
	
	private void EnabledTrue(){
		// The non-short-circuit & evaluates all three tests, but the result is the same as with
		// &&: true only when every field is non-blank.
		if(StringUtils.isNotBlank(etQQ.getText().toString())
				&StringUtils.isNotBlank(etNowAddress.getText().toString())
				&StringUtils.isNotBlank(etHomeAddress.getText().toString())
				){
			btnNext.setBackgroundResource(R.drawable.btn_bottom_selector);
			btnNext.setEnabled(true);
		}
	}
	//为false 时处理
	private void Enabledfalse() {
		// Disables Next as soon as any one of the three watched fields is blank.
		if(StringUtils.isBlank(etQQ.getText().toString())||
			StringUtils.isBlank(etNowAddress.getText().toString())
			||StringUtils.isBlank(etHomeAddress.getText().toString())
				){
			btnNext.setBackgroundResource(R.drawable.dengdai);
			btnNext.setEnabled(false);
		}
	}

	
}
