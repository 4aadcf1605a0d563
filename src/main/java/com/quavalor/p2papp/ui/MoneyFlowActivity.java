/*
 * Shows the signed-in user's fund-flow records in a pull-to-refresh list, filtered by a
 * record-type spinner and a time-range spinner. Every query goes through
 * startRequestFlowMoneyRecordList, which builds a SearchMoneyRecordListRequest from the shared
 * recordtype, timetype and pageSize fields and loads the response rows into the adapter. The first
 * load is issued once at the end of initViews. Later spinner changes and pull gestures send the
 * query again. The user's role decides which pair of label and code arrays backs the type spinner.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.ui.adapter.MoneyFlowAdapter;
import com.quavalor.p2papp.util.DialogUtil;

import java.util.HashMap;
import java.util.List;

import net.quavalor.p2p.fep.message.protocol.SearchMoneyRecordListRequest;

/**
 * 资金流水
 */
public class MoneyFlowActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
 
    
    
    PullToRefreshListView lv_money_flow;
      
    MoneyFlowAdapter mMoneyFlowAdapter;
    Spinner sp1;
    Spinner sp2;
    
    /**
     * Number of rows asked for per request; it starts at 15 and grows by 10 on each pull-up,
     * because every request asks for page 1.
     */
    int pageSize=15;
    
    /**
     * Current filters sent with each request; "0" matches the first entry of each spinner, the 全部
     * (all) choice.
     */
    String recordtype="0";
    String timetype="0";
    
    /**
     * Labels and server codes paired by index for role 1 users; both arrays must keep the same
     * length and order, because the selected position indexes the code array directly, e.g.
     * position 4 (充值) sends "100".
     */
    String[] typeStr={"全部","投标","回收本金","回收利息","充值","提现","卖出债权","买入债权","债权转让手续费","收到逾期罚息","流标","提现手续费"};
    String[] typeNum={"0","1350","220","230","100","1100","600","1600","1400","260","650","1110"};
    /**
     * The same index-paired label and code arrays for any other role value, 10 entries each.
     */
    String[] typeStr1={"全部","借款成功","平台手续费","风险保证金","偿还本息","充值","提现","借款逾期罚息","借款逾期滞纳金","提现手续费"};
    String[] typeNum1={"0","300","1500","1550","1200","100","1100","1260","1510","1110"};
    
    
//    300	借款成功
//    1200	偿还本息
//   1500	平台手续费
//    1550	风险保证金
//   1260	借款逾期 罚息
//   1510	借款逾期 滞纳金
//   1110	提现手续费
    
   
   String[] dateStr={"全部","1个月","2个月","3个月","3个月以上"};
   
   /**
    * Set to 1 after the first type-spinner callback, which a Spinner delivers on its initial
    * layout, so that callback does not repeat the load made at the end of initViews; flag1 does
    * the same for the time spinner.
    */
   int flag=0;
   
   
    /* (non-Javadoc)
     * @see com.quavalor.p2papp.ui.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_money_flow);
        setTitleText("资金流水"); 
        setTitleBack();
        initViews();
    }
    
    /* (non-Javadoc)
     * @see com.quavalor.p2papp.ui.BaseActivity#initView()
     */
    @Override
    protected void initView() {
        
    }

    /* (non-Javadoc)
     * @see com.quavalor.p2papp.ui.BaseActivity#initListener()
     */
    @Override
    protected void initListener() {


    }
    
    /**
     * 初始化控件
     */
    private void initViews(){
        mMoneyFlowAdapter=new MoneyFlowAdapter(this);
        
        lv_money_flow=(PullToRefreshListView) findViewById(R.id.lv_money_flow);
        lv_money_flow.setOnRefreshListener(this);
        // BOTH enables pull-down and pull-up, sending the gestures to onPullDownToRefresh and
        // onPullUpToRefresh.
        lv_money_flow.setMode(PullToRefreshBase.Mode.BOTH);
        lv_money_flow.setAdapter(mMoneyFlowAdapter);
        
        sp1 = (Spinner) findViewById(R.id.sp1);
        sp2 = (Spinner) findViewById(R.id.sp2);
        
        ArrayAdapter<String> typeAdapter;
        // Role 1 gets typeStr and any other role gets typeStr1; onItemSelected tests the same
        // condition so the position maps into the matching code array.
        if(ZKBCApplication.getInstance().getP2pUser().getRoles()==1){
             typeAdapter = new ArrayAdapter<String>(this,R.layout.spinner, typeStr);
        }else{

             typeAdapter = new ArrayAdapter<String>(this,R.layout.spinner, typeStr1);
        }
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
        sp1.setAdapter(typeAdapter);
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,  
            		int position, long id) {  
            	
            	if(ZKBCApplication.getInstance().getP2pUser().getRoles()==1){
            		recordtype=typeNum[position];  
            	}else{
            		recordtype=typeNum1[position];
            	}
                if(flag!=0){
                	startRequestFlowMoneyRecordList(recordtype,timetype,pageSize,1);

                }
                flag=1;
            }  
            @Override
            public void onNothingSelected(AdapterView<?> parent) {  
				// With nothing selected, the filter falls back to the first code, "0".
				if(ZKBCApplication.getInstance().getP2pUser().getRoles()==1){
					recordtype=typeNum[0];  
				}else{
					recordtype=typeNum1[0];
				}
            }  
        });  

        ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(this,R.layout.spinner, dateStr);    
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
        sp2.setAdapter(dateAdapter);
        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,  
            		int position, long id) {  
            		// The position itself is the time code, following dateStr: 0 all, 1 one month,
            		// 2 two months, 3 three months, 4 more than three months.
            		timetype=position+"";  
            	

                	if(flag1!=0){
                		startRequestFlowMoneyRecordList(recordtype,timetype,pageSize,1);

                	}
                    flag1=1;

            }  
            @Override
            public void onNothingSelected(AdapterView<?> parent) {  
            	timetype="0";
            }  
        });  
        
        // Initial load with the default filters; skipping the first spinner callbacks depends on
        // this call.
        startRequestFlowMoneyRecordList(recordtype, timetype, pageSize, 1);
    }
    
    List<HashMap<String, String>> listMap;
    int flag1=0;

    /**
     * recordtype is final because the anonymous callback reads it to tell the adapter which type
     * the response belongs to; the request always asks for page 1, so more rows come from a larger
     * page size rather than from a later page.
     */
    private void startRequestFlowMoneyRecordList(final String recordtype,String timetype,int pageSize,int pageNo){
        SearchMoneyRecordListRequest smrlr=new SearchMoneyRecordListRequest();
        
        // The session id of the shared application user is sent with the query.
        smrlr.setSessionId(ZKBCApplication.getInstance().getP2pUser().getSessionId());
        
        smrlr.setRecordtype(recordtype);
        smrlr.setTimetype(timetype);
        
        smrlr.setPageno(1);
        smrlr.setPagesize(pageSize);
        DialogUtil.showLoading(MoneyFlowActivity.this);
        RequestManagerZK rm=new RequestManagerZK();
        rm.setListFlag("moneyRecordList");
        rm.startHttpRequest(MoneyFlowActivity.this, smrlr, new RequestManagerZK.IResponseCallBack() {
            
            @Override
            public void onSuccess(ResponseResult response) {
                // listMap keeps the last response list, including a null or empty one.
                listMap=response.responseListMap;
                // With rows, the existing adapter is refilled in place; with a null or empty list,
                // a fresh empty adapter replaces it so the old rows disappear, and a 暂无数据 (no
                // data) toast is shown.
                if(response.responseListMap!=null&&response.responseListMap.size()>0){
                    mMoneyFlowAdapter.setListMap(listMap);
                    mMoneyFlowAdapter.setRecordtype(recordtype);
                    mMoneyFlowAdapter.notifyDataSetChanged();
                    // onRefreshComplete is called on every callback path so the pull header or
                    // footer stops its refreshing state.
                    lv_money_flow.onRefreshComplete();
                }else{
                    mMoneyFlowAdapter=new MoneyFlowAdapter(MoneyFlowActivity.this);
                    lv_money_flow.setAdapter(mMoneyFlowAdapter);
                    Toast.makeText(MoneyFlowActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    lv_money_flow.onRefreshComplete();
                }
                DialogUtil.dismisLoading();
            }
            
            @Override
            public void onFailure(ResponseResult response) {
                lv_money_flow.onRefreshComplete();
            }
            
            @Override
            public void failure() {
                lv_money_flow.onRefreshComplete();
            }
        });
    }
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Dismisses the loading dialog that each request shows, so it is not left up when the
    	// screen closes.
    	DialogUtil.dismisLoading();
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        startRequestFlowMoneyRecordList(recordtype, timetype, pageSize, 1);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull-up adds 10 rows (15, 25, 35 and so on), and the larger size stays in use for
        // later filter changes and pull-downs.
        pageSize=pageSize+10;
        startRequestFlowMoneyRecordList(recordtype, timetype, pageSize, 1);
    }
    
    
}
