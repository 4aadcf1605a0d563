/*
 * Second step of a borrow application form. It pre-fills work details (company, location, join
 * date, income, house and car status) from the SearchInputBorrowInfoResponse passed in the intent,
 * lets the user edit them, and writes them into the SubmitBorrowRequest handed over by the
 * previous screen. Spinner choices are written to the request as soon as they are selected, while
 * text fields are copied only when Next is pressed and the required fields pass the check. A text
 * watcher on five fields keeps Next enabled only while all of them are non-blank. The location row
 * opens ActivityCity, Next moves on to ActivityInputInfo3, and a 1001 result from there is passed
 * back up as this screen finishes.
 */
package com.quavalor.p2papp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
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
import com.quavalor.p2papp.util.DialogUtil;
import com.quavalor.p2papp.util.StringUtil;
import com.quavalor.p2papp.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

import net.quavalor.p2p.fep.message.protocol.SearchInputBorrowInfoResponse;
import net.quavalor.p2p.fep.message.protocol.SubmitBorrowRequest;

public class ActivityInputInfo2 extends BaseActivity implements TextWatcher{
	/**
	 * Company kind, job title, house status and car status, in that order, as wired in onCreate.
	 */
	Spinner sp1,sp2,sp3,sp4;
	EditText etCorpName,etCorpAddress,etCorpTel,etDepartment,etMouthIncome,etMouthOut ;
	/**
	 * The monthly-loan row and its companion view; both are visible only while the third house
	 * status is selected.
	 */
	TableRow  row;
	TextView tvEar03,tvInTime;
	View view;
	/**
	 * Array order is the code sent to the server (position + 1, or the position itself for carStatusNames),
	 * so reordering entries changes the submitted values.
	 */
	String[] corpKindNames = new String[]{"机关及事业单位","国营","民营","三资企业","其他"};
	String[] jobTitleNames = new String[]{"管理、技术、行政岗位","销售岗位","其他基层服务岗位"};
	String[] houseStatusNames = new String[]{"无房","有房无贷款","有房有贷款"};
	String[] carStatusNames = new String[]{"无车","有车"};
	Button btnNext;
	TableRow trEar03,trEar04;
	/**
	 * Shared request object that moves between screens. onActivityResult can replace it with the
	 * copy ActivityCity returns, so the listeners read this field rather than keeping their own
	 * reference.
	 */
	SubmitBorrowRequest submitBorrowRequest;
	/**
	 * Set by the sp3 listener and read when Next is pressed, to decide whether etMouthOut is
	 * required and sent.
	 */
	boolean hasHouseLoan=false;
	
	
	/**
	 * 为了解决字段为空时的情况
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, String> checkMap = new HashMap<Integer, String>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_info2);
		setTitleText("工作信息填写");
		setTitleBack();
		//获取工作信息填写请求
		submitBorrowRequest=(SubmitBorrowRequest)getIntent().getSerializableExtra("SubmitBorrowRequest");
		//获取工作信息填写响应
		final SearchInputBorrowInfoResponse searchInputBorrowInfoResponse=(SearchInputBorrowInfoResponse) getIntent().getSerializableExtra("searchInputBorrowInfoResponse");
		sp1 = (Spinner) findViewById(R.id.sp1);
		sp2 = (Spinner) findViewById(R.id.sp2);
		sp3 = (Spinner) findViewById(R.id.sp3);
		sp4 = (Spinner) findViewById(R.id.sp4);
		etCorpName = (EditText) findViewById(R.id.etCorpName);
		etCorpAddress = (EditText) findViewById(R.id.etCorpAddress);
		etCorpTel = (EditText) findViewById(R.id.etCorpTel);
		etDepartment = (EditText) findViewById(R.id.etDepartment);
		etMouthIncome = (EditText) findViewById(R.id.etMouthIncome);
		etMouthOut = (EditText) findViewById(R.id.etMouthOut);
		row = (TableRow) findViewById(R.id.row);
		view = findViewById(R.id.view);
		tvEar03 = (TextView)findViewById(R.id.tvEar03);
		trEar03 = (TableRow) findViewById(R.id.trEar03);
		// Sends the current request along so ActivityCity can return it with location fields set;
		// onActivityResult matches the reply by resultCode 3, not by this request code 7.
		trEar03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("trEar03", "Ear03");
				intent.putExtra("SubmitBorrowRequest", submitBorrowRequest);
				intent.setClass(ActivityInputInfo2.this, ActivityCity.class);
				startActivityForResult(intent, 7);
			}
		});
		
		tvInTime = (TextView)findViewById(R.id.tvInTime);
		trEar04 = (TableRow) findViewById(R.id.trEar04);
		ViewUtil.setDatePickerButton(ActivityInputInfo2.this, tvInTime, trEar04);
		
		
		
		// Must run before Next can be pressed, because the validation loop takes its hint messages
		// from checkMap.
		initMap();
		
		ArrayAdapter<String> corpKindAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner, corpKindNames);
		corpKindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp1.setAdapter(corpKindAdapter);
		

		sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Server codes are one-based, so the third entry (position 2) is sent as "3".
				submitBorrowRequest.setCorpkind(position+1+"");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// 将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> jobTitleAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner, jobTitleNames);
		// 设置下拉列表的风格
		jobTitleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将jobTitleAdapter 添加到spinner中
		sp2.setAdapter(jobTitleAdapter);
		sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				submitBorrowRequest.setTitle(position+1+"");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		ArrayAdapter<String> houseStatusAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner, houseStatusNames);// 选中后的样式
		// 设置下拉列表的风格
		houseStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp3.setAdapter(houseStatusAdapter);
		sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Example: choosing "有房有贷款" at position 2 sends "3" and takes the branch below.
				submitBorrowRequest.setHousestatus(position+1+"");
				
				// Position 2 is "有房有贷款", sent as housestatus "3". Only this choice shows the
				// monthly loan row and sets hasHouseLoan, which makes the loan field required on submit.
				if (position == 2) {
					row.setVisibility(View.VISIBLE);
					view.setVisibility(View.VISIBLE);
					hasHouseLoan = true;
				} else {
					row.setVisibility(View.GONE);
					view.setVisibility(View.GONE);
					hasHouseLoan = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		// 将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> carStatusAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner, carStatusNames);
		// 设置下拉列表的风格
		carStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp4.setAdapter(carStatusAdapter);
		sp4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Car codes are zero-based: position 0 sends "0" and position 1 sends "1".
				// showWorkInfoView selects the stored code directly, without subtracting 1.
				submitBorrowRequest.setCarstatus(position+"");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		
		btnNext = (Button) findViewById(R.id.btnNext);
		
		// Runs after the adapters and listeners are in place, so the setSelection calls inside act
		// on filled spinners and the listeners record the pre-filled choices.
		showWorkInfoView(searchInputBorrowInfoResponse);
		
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String corpname=etCorpName.getText().toString();
				final String inTime=tvInTime.getText().toString();
				final String corpAddress=etCorpAddress.getText().toString();
				final String corpTel=etCorpTel.getText().toString();
				final String department=etDepartment.getText().toString();
				final String monthlyIncome=etMouthIncome.getText().toString();
				
				// Fields are checked in this order, and the first blank one stops submission with
				// its checkMap hint. The loan field is checked separately below, and the join date
				// is not in this list.
				int[] key={R.id.etCorpName,R.id.tvEar03,R.id.etCorpAddress,R.id.etCorpTel,R.id.etDepartment,R.id.etMouthIncome};
				for(int i=0;i<key.length;i++){
					View view=ActivityInputInfo2.this.findViewById(key[i]);
					String text;
					if(view instanceof TextView){
						text=((TextView) view).getText().toString();
					}else {
						text=((EditText) view).getText().toString();
					}
					if(StringUtil.isBlank(text)){
						DialogUtil.showHintDialog(ActivityInputInfo2.this,checkMap.get(key[i]));
						return;
					}
				}
				
				// Stays empty unless a house loan is selected, so a loan amount typed under
				// another house status is never sent.
				String monthlyHouseLoan="";
				if (hasHouseLoan) {
					if (StringUtils.isBlank(etMouthOut.getText().toString())) {
						DialogUtil.showHintDialog(ActivityInputInfo2.this, "请输入月供");
						return;
					}
					monthlyHouseLoan=etMouthOut.getText().toString();
				}
				submitBorrowRequest.setCorpname(corpname);
				submitBorrowRequest.setOfficejoindate(inTime);
				submitBorrowRequest.setCorpaddress(corpAddress);
				submitBorrowRequest.setCorptel(corpTel);
				submitBorrowRequest.setDepartment(department);
				submitBorrowRequest.setMonthlyincome(monthlyIncome);
				submitBorrowRequest.setMonthlyhouseloan(monthlyHouseLoan);
				//添加省市区
				setProviceCityCountry(submitBorrowRequest, searchInputBorrowInfoResponse);
				Intent intent = new Intent();
				intent.putExtra("SubmitBorrowRequest", submitBorrowRequest);
				intent.putExtra("searchInputBorrowInfoResponse", searchInputBorrowInfoResponse);
				intent.setClass(ActivityInputInfo2.this, ActivityInputInfo3.class);
				// A 1001 result from this screen is handled in onActivityResult.
				startActivityForResult(intent, AppConstants.ACT_REQUEST_CODE);
			}
		});
	}
	
	
	/**
	 * 为省市区赋值
	 * @param submitBorrowRequest
	 * @param searchInputBorrowInfoResponse
	 */
	private void setProviceCityCountry(SubmitBorrowRequest submitBorrowRequest,SearchInputBorrowInfoResponse searchInputBorrowInfoResponse){
		//工作的省市区
		if(StringUtil.isBlank(submitBorrowRequest.getCorpprovice())){
			// Each location field is taken from the response only when the request's value is
			// blank, so a choice made in ActivityCity wins and an untouched field keeps the
			// server's value.
			submitBorrowRequest.setCorpprovice(searchInputBorrowInfoResponse.getCorpprovice());
		}
		if(StringUtil.isBlank(submitBorrowRequest.getCorpcity())){
			 submitBorrowRequest.setCorpcity(searchInputBorrowInfoResponse.getCorpcity());
		}
		if(StringUtil.isBlank(submitBorrowRequest.getCorpcounty())){
			submitBorrowRequest.setCorpcounty(searchInputBorrowInfoResponse.getCorpcounty());
		}
	}
	
	
	/**
	 * 显示工作信息的内容
	 * @param searchInputBorrowInfoResponse
	 */
	private void showWorkInfoView(SearchInputBorrowInfoResponse searchInputBorrowInfoResponse){
		
		// Null parts become empty strings before the ProviceCityConfig lookups.
		String corpProvice=(searchInputBorrowInfoResponse.getCorpprovice()==null)?"":searchInputBorrowInfoResponse.getCorpprovice();//工作地址所在省
		String corpCity=(searchInputBorrowInfoResponse.getCorpcity()==null)?"":searchInputBorrowInfoResponse.getCorpcity();//工作地址所在市
		String corpCounty=(searchInputBorrowInfoResponse.getCorpcounty()==null)?"":searchInputBorrowInfoResponse.getCorpcounty();//工作地址所在县
		// 显示返回的内容
		if(ProviceCityConfig.getProvinceValue(corpProvice).equals(ProviceCityConfig.getCityValue(corpCity))){
			String address=ProviceCityConfig.getProvinceValue(corpProvice)+ProviceCityConfig.getCountyValue(corpCounty);
			//行政区域截取字符串
			if(address.length()>10){
				// Example: a 14-character address shows its first 10 characters plus "...".
				tvEar03.setText(address.substring(0, 10)+"...");
			}else{
				tvEar03.setText(address);
			}
		}else{
			String address=ProviceCityConfig.getProvinceValue(corpProvice)+ProviceCityConfig.getCityValue(corpCity)+ProviceCityConfig.getCountyValue(corpCounty);
			if(address.length()>10){
				tvEar03.setText(address.substring(0, 10)+"...");
			}else{
				tvEar03.setText(address);
			}
		}
		// These setText calls run before the watchers are attached below, so pre-filling does not
		// fire the watcher callbacks.
		tvInTime.setText(searchInputBorrowInfoResponse.getOfficejoindate());
		etCorpAddress.setText(searchInputBorrowInfoResponse.getCorpaddress());
		etCorpName.setText(searchInputBorrowInfoResponse.getCorpname());
		etCorpTel.setText(searchInputBorrowInfoResponse.getCorptel());
		etDepartment.setText(searchInputBorrowInfoResponse.getDepartment());
		etMouthIncome.setText(searchInputBorrowInfoResponse.getMonthlyincome());
		//监听输入框
		etCorpAddress.addTextChangedListener(this);
		etCorpName.addTextChangedListener(this);
		etCorpTel.addTextChangedListener(this);
		etDepartment.addTextChangedListener(this);
		etMouthIncome.addTextChangedListener(this);
		// Sets the initial button state from the pre-filled text: disabled if any of the five
		// fields is blank, enabled if all are filled.
		Enabledfalse();
		EnabledTrue();
		//公司类型
		sp1.setSelection(Integer.parseInt(StringUtils.isBlank(searchInputBorrowInfoResponse.getCorpkind())?"1":searchInputBorrowInfoResponse.getCorpkind())-1);
		//岗位
		sp2.setSelection(Integer.parseInt(StringUtils.isBlank(searchInputBorrowInfoResponse.getTitle())?"1":searchInputBorrowInfoResponse.getTitle())-1);
		//购房情况
		sp3.setSelection(Integer.parseInt(StringUtils.isBlank(searchInputBorrowInfoResponse.getHousestatus())?"1":searchInputBorrowInfoResponse.getHousestatus())-1);
		//月供显示
		if(StringUtils.isNotBlank(searchInputBorrowInfoResponse.getHousestatus())){
			// Blank house, company-kind and title codes default to "1", which selects position 0.
			// A stored housestatus of "3" selects position 2, whose listener shows the loan row,
			// and only then is the saved monthly loan put into etMouthOut.
			if(Integer.parseInt(searchInputBorrowInfoResponse.getHousestatus())==3){
				etMouthOut.setText(searchInputBorrowInfoResponse.getMonthlyhouseloan());
			}
		}
		
		//车辆情况
		sp4.setSelection(Integer.parseInt(StringUtils.isBlank(searchInputBorrowInfoResponse.getCarstatus())?"0":searchInputBorrowInfoResponse.getCarstatus()));
	}


	/**
	 * Keys are the view ids that Next checks; values are the hint shown when that view's text is
	 * blank.
	 */
	private void initMap(){
		checkMap.put(R.id.etCorpName, "请输入公司名称");
		checkMap.put(R.id.tvEar03, "请选择公司所在省市县");
		checkMap.put(R.id.etCorpAddress, "请输入公司详细地址");
		checkMap.put(R.id.etCorpTel, "请输入公司电话");
		checkMap.put(R.id.etDepartment, "请输入所在部门");
		checkMap.put(R.id.etMouthIncome, "请输入月收入");

	}


	@Override
	protected void initView() {
		
	}


	@Override
	protected void initListener() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 3 comes from ActivityCity. The request is replaced by the returned copy so the
		// location it set is kept, and an address of 10 or more characters is cut to 10 plus
		// "...".
		if (resultCode == 3) {
			submitBorrowRequest = (SubmitBorrowRequest) data.getSerializableExtra("SubmitBorrowRequest");
			if(StringUtils.isNotBlank(data.getStringExtra("address"))){
				String address=data.getStringExtra("address");
				if(address.length()>=10){
					tvEar03.setText(address.substring(0, 10)+"...");
				}else{
					tvEar03.setText(address);
				}
				
			}
		}
		// A 1001 result is forwarded unchanged to the screen that opened this one, and this screen
		// closes, so the chain of form screens unwinds.
		if(resultCode==1001){
			setResult(resultCode, data);
			finish();
		}
	}


	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Any edit first disables Next; onTextChanged and afterTextChanged turn it back on if all
		// five watched fields are filled.
		btnNext.setBackgroundResource(R.drawable.dengdai);
		btnNext.setEnabled(false);
	}


	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		Enabledfalse();
		EnabledTrue();
	}


	@Override
	public void afterTextChanged(Editable arg0) {
		EnabledTrue();
	}
	
	
	private void EnabledTrue(){
		// Only ever enables the button. The & operators evaluate every check, and the button is
		// enabled only when all five fields are non-blank.
		if(StringUtils.isNotBlank(etCorpName.getText().toString())
				&StringUtils.isNotBlank(etCorpAddress.getText().toString())
				&StringUtils.isNotBlank(etCorpTel.getText().toString())
				&StringUtils.isNotBlank(etDepartment.getText().toString())
				&StringUtils.isNotBlank(etMouthIncome.getText().toString())
				){
			btnNext.setBackgroundResource(R.drawable.btn_bottom_selector);
			btnNext.setEnabled(true);
		}
	}
	
	private void Enabledfalse(){
		// Only ever disables the button, when any of the five fields is blank. Callers pair it
		// with EnabledTrue so that both directions are covered.
		if(StringUtils.isBlank(etCorpName.getText().toString())
				||StringUtils.isBlank(etCorpAddress.getText().toString())
				||StringUtils.isBlank(etCorpTel.getText().toString())
				||StringUtils.isBlank(etDepartment.getText().toString())
				||StringUtils.isBlank(etMouthIncome.getText().toString())
				){
			btnNext.setBackgroundResource(R.drawable.dengdai);
			btnNext.setEnabled(false);
		}
	}
	
}
