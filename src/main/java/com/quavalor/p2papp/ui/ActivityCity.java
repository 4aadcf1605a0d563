/*
 * Lets the user pick a province, then a city, then a county, and shows the choice as
 * province-city-county in a text field. Each selection listener builds the adapter and listener
 * for the spinner below it, so a change higher up rebuilds everything beneath it, including the
 * confirm handler. The confirm handler chooses one of three address groups in the request by
 * checking the marker extra the caller sent. Every lookup of a key or a name list goes through the
 * static methods of ProviceCityConfig.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.model.ProviceCityConfig;

import net.quavalor.p2p.fep.message.protocol.SubmitBorrowRequest;

/**
 * Three chained spinners pick a province, a city and a county. The confirm button writes the codes
 * into the copy of the caller's SubmitBorrowRequest and returns it with the address.
 */
public class ActivityCity extends BaseActivity
{
	
	//创建变量
	private Spinner province_spinner, city_spinner, county_spinner;
	private ArrayAdapter<String> province_adapter, city_adapter, county_adapter;
	private EditText display;
	/**
	 * provinceKey selects the city list, and cityKey, the first four characters of the chosen
	 * city's key, selects the county list.
	 */
	private String provinceKey, cityKey;
	private String strProvince, strCity, strCounty;
	private Button  btnConfirm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain display_edit, the three spinner ids and btnConfirm; the handlers
		// below look them up by these ids.
		setContentView(R.layout.activity_city);
		
		//设置标题栏
		setTitleBack();
		setTitleText("城市选择");
		
		//初始化spinner
		loadSpinner();
	}

	private void loadSpinner(){
		
		// Read once and captured by the confirm handler, so every confirm calls its setters on
		// this same object.
		final SubmitBorrowRequest rbr=(SubmitBorrowRequest)getIntent().getSerializableExtra("SubmitBorrowRequest");
		display = (EditText) findViewById(R.id.display_edit);
		province_spinner = (Spinner) findViewById(R.id.province_spinner);
		//设置省spinner
		province_spinner.setPrompt("省份选择");
		//动态生成Value变量数组
		province_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ProviceCityConfig.getProvinceValue());
		province_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		province_spinner.setAdapter(province_adapter);
		// A spinner reports its first item as selected once its adapter is attached, so this chain
		// also runs at startup for the first province.
		province_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				//记录省of key值
				provinceKey = ProviceCityConfig.getProvinceKeys().get(position);
				
				// The key comes from getProvinceKeys at the adapter's position, so that list must
				// keep the same order as getProvinceValue.
				strProvince = province_spinner.getSelectedItem().toString();
				
				city_spinner = (Spinner) findViewById(R.id.city_spinner);
				city_spinner.setPrompt("城市选择");
				
				select(city_spinner, city_adapter, ProviceCityConfig.getProvinceCity(provinceKey));
				city_adapter = new ArrayAdapter<String>(ActivityCity.this,
						android.R.layout.simple_spinner_item, ProviceCityConfig.getProvinceCity(provinceKey));
				city_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				city_spinner.setAdapter(city_adapter);
				// A new listener replaces the old one on each province change, so the county list
				// always follows the current city.
				city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
						strCity = city_spinner.getSelectedItem().toString();
						
						// Only a four-character prefix of the city key is used to look up
						// counties; substring throws if the key is shorter than four characters.
						cityKey = ProviceCityConfig.getCityKey(strCity).substring(0, 4);
						Log.i("cityKey==", cityKey);
						
						county_spinner = (Spinner) findViewById(R.id.county_spinner);
						county_adapter = new ArrayAdapter<String>(ActivityCity.this,
								android.R.layout.simple_spinner_item, ProviceCityConfig.getCityCounty(cityKey));
						county_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						
						county_spinner.setAdapter(county_adapter);
						county_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							
							@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long arg3) {
								strCounty = county_spinner.getSelectedItem().toString();
								
								final String address;
								// When the province and city names match, the name is written only
								// once: province X, city X, county Y gives XY, while province P,
								// city C, county Y gives PCY.
								if(strProvince.equals(strCity)){
									address=strCity+strCounty;
								}else{
									address=strProvince+strCity+strCounty;
								}

								// The display always shows all three names joined by dashes, even
								// when the address leaves the province out.
								display.setText(strProvince+"-"+strCity+"-"+strCounty);
								
								btnConfirm=(Button)findViewById(R.id.btnConfirm);
								// This listener is replaced on every county change, so the address
								// it captures is always the latest one.
								btnConfirm.setOnClickListener(new View.OnClickListener() {
									
									// The markers are tested in order: trEar01 equal to Ear01
									// fills the current address with result code 1, trEar02 with
									// Ear02 fills the hometown with code 2, and trEar03 with Ear03
									// fills the company with code 3. The first match wins.
									@Override
									public void onClick(View v) {
										//返回结果并返回上一个页面
										if("Ear01".equals(getIntent().getStringExtra("trEar01"))){
											// The codes are looked up again from the display
											// names, and the city code here is the full key, not
											// the four-character prefix.
											rbr.setNowprovice(ProviceCityConfig.getProvinceKey(strProvince));
											rbr.setNowcity(ProviceCityConfig.getCityKey(strCity));
											rbr.setNowcountry(ProviceCityConfig.getCountyKey(strCounty));
											rbr.setNowaddress(address);
											
											final int EAR_RESULTCODE=1;
											Intent intent = new Intent();  
											intent.putExtra("address", address);
											intent.putExtra("SubmitBorrowRequest", rbr);
											
											// setResult returns this intent to the activity that
											// started this one for a result; the class set here
											// does not change where it goes.
											intent.setClass(ActivityCity.this, ActivityInputInfo1.class);
											setResult(EAR_RESULTCODE,intent); 
										}else if("Ear02".equals(getIntent().getStringExtra("trEar02"))){
											rbr.setHometownprovice(ProviceCityConfig.getProvinceKey(strProvince));
											rbr.setHometowncity(ProviceCityConfig.getCityKey(strCity));
											rbr.setHometowncounty(ProviceCityConfig.getCountyKey(strCounty));
											rbr.setHometownaddress(address);
											
											final int EAR_RESULTCODE=2;
											Intent intent = new Intent();  
											intent.putExtra("address", address);
											intent.putExtra("SubmitBorrowRequest", rbr);
											
											intent.setClass(ActivityCity.this, ActivityInputInfo1.class);
											setResult(EAR_RESULTCODE,intent);  
											
										}else if("Ear03".equals(getIntent().getStringExtra("trEar03"))){
											rbr.setCorpprovice(ProviceCityConfig.getProvinceKey(strProvince));
											rbr.setCorpcity(ProviceCityConfig.getCityKey(strCity));
											rbr.setCorpcounty(ProviceCityConfig.getCountyKey(strCounty));
											rbr.setCorpaddress(address);
											
											final int EAR_RESULTCODE=3;
											Intent intent = new Intent();  
											intent.putExtra("address", address);
											intent.putExtra("SubmitBorrowRequest", rbr);
											
											intent.setClass(ActivityCity.this, ActivityInputInfo2.class);
											setResult(EAR_RESULTCODE,intent); 
										}
										// Runs after any branch, so if no marker matches, the
										// screen closes with the default canceled result.
										finish();
									}
								});
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
								
							}
						});
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
	}
	
	/**
	 * Java passes the reference by value, so the new adapter reaches the spinner but not the
	 * caller's field, which the caller must set itself.
	 */
	private void select(Spinner spin, ArrayAdapter<String> adapter, String[] items) {
	    adapter = new ArrayAdapter<String>(ActivityCity.this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(adapter);
	}
	
	/**
	 * All setup runs from onCreate through loadSpinner, so these BaseActivity hooks have nothing
	 * to do here.
	 */
	@Override
	protected void initView()
	{

	}
	@Override
	protected void initListener()
	{

	}
}
