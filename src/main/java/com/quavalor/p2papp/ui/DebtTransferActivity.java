/*
 * Shows the user's debts in a pull-to-refresh list split into four tabs. Each tab fixes a
 * searchtype ("0", "1", "20", "21") that is sent with SearchMyDebtListRequest and also picks the
 * header columns and the row menu. Tapping a row stores its position and, on the first two tabs,
 * opens the options menu, whose items lead to a detail screen, a transfer or a withdrawal of that
 * row's debtid. A transfer is a chain: the allowed discount range is fetched into map, a dialog
 * shows it, and its buttons check the typed rate before asking for the fee or selling. listMap,
 * positionOfList and searchtype are shared by all these steps, and each successful sale or
 * withdrawal reloads the list, which resets the selected row.
 */
package com.quavalor.p2papp.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.system.AppConstants;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.ui.adapter.DebtTransferAdapter;
import com.quavalor.p2papp.util.DialogUtil;

import java.util.HashMap;
import java.util.List;

import net.quavalor.p2p.fep.message.protocol.CalculateDebtRequest;
import net.quavalor.p2p.fep.message.protocol.SearchMyDebtListRequest;
import net.quavalor.p2p.fep.message.protocol.SearchSysRequest;
import net.quavalor.p2p.fep.message.protocol.SellDebtRequest;
import net.quavalor.p2p.fep.message.protocol.UnsellDebtRequest;

/**
 * 
 * @描述： 债权转让列表
 * 
 */
public class DebtTransferActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
    
    /**
     * Kept so the anonymous callbacks and onOptionsItemSelected can start activities and requests
     * without qualifying this.
     */
    private Context context;
    
    /**
     * Not a fixed page size: each pull-up adds 10 and page 1 is requested again with the larger
     * size, so 15 rows become 25, then 35. Tab switches and pull-downs keep the grown value.
     */
    private int pageSize = 15;//  每页显示的记录数
    private TextView tv_tab_1,tv_tab_2,tv_tab_3,tv_tab_4;
    private ImageView iv_tab_1,iv_tab_2,iv_tab_3,iv_tab_4;
    private PullToRefreshListView lv_debt_transfer_detail;
    /**
     * Tab number from 1 to 4 that showTitleOfFlagTab uses to pick header labels; onClick changes
     * it together with searchtype.
     */
    private int flag_tab = 1;
    private TextView tvProject,tvMiddleLeft,tvMiddle,tvMiddleRight,tvCZ;
    /**
     * Rows of the last list response; every per-row action reads entry positionOfList-1 from it.
     */
    private List<HashMap<String, String>> listMap;
    /**
     * Holds the keys diccountratemin and diccountratemax read by submitDiscountRate; it stays null
     * until the first range request succeeds.
     */
    private HashMap<String, String> map;//获取债权转让规则
    /**
     * Query type of the current tab: "0" for tab 1, "1" for tab 2, "20" for tab 3 and "21" for tab
     * 4. It is read when the menu opens and when an item is chosen, so the menu and its actions
     * follow whichever tab was last switched to.
     */
    private String searchtype = "0";
    /**
     * A tap at position 3 makes later actions read listMap.get(2).
     */
    private int positionOfList = 0;//list item的position，0表示还没有选中行
    /**
     * Replaced by a fresh empty adapter when a load returns no rows, so code must go through this
     * field rather than keep its own reference.
     */
    private DebtTransferAdapter dta ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_debt_transfer);
        context = this;
        setTitleText("债权转让");
        setTitleBack();
        // initViews both sets up the first tab and fires the first list request, so it has to run
        // after setContentView.
        initViews();
    }
    private void initViews() {
        // 初始化点击的tab
        tv_tab_1 = (TextView) this.findViewById(R.id.tv_tab_1);
        iv_tab_1 = (ImageView) this.findViewById(R.id.iv_tab_1);
        tv_tab_2 = (TextView) this.findViewById(R.id.tv_tab_2);
        iv_tab_2 = (ImageView) this.findViewById(R.id.iv_tab_2);
        tv_tab_3 = (TextView) this.findViewById(R.id.tv_tab_3);
        iv_tab_3 = (ImageView) this.findViewById(R.id.iv_tab_3);
        tv_tab_4 = (TextView) this.findViewById(R.id.tv_tab_4);
        iv_tab_4 = (ImageView) this.findViewById(R.id.iv_tab_4);
        tvProject = (TextView) this.findViewById(R.id.tvProject);
        tvMiddleLeft = (TextView) this.findViewById(R.id.tvMiddleLeft);
        tvMiddle = (TextView) this.findViewById(R.id.tvMiddle);
        tvMiddleRight = (TextView) this.findViewById(R.id.tvMiddleRight);
        tvCZ = (TextView) this.findViewById(R.id.tvCZ);
        // Tab 1's labels are shown before any click, matching the initial flag_tab of 1.
        showTitleOfFlagTab(flag_tab);
        tv_tab_1.setOnClickListener(this);
        tv_tab_2.setOnClickListener(this);
        tv_tab_3.setOnClickListener(this);
        tv_tab_4.setOnClickListener(this);
        
        //初始化ListView   默认加载 可转让列表   获取数据
        lv_debt_transfer_detail = (PullToRefreshListView) this.findViewById(R.id.lv_debt_transfer_detail);
        dta = new DebtTransferAdapter(this);
        /**
         * 上拉加载下拉刷新
         */
        lv_debt_transfer_detail.setMode(PullToRefreshBase.Mode.BOTH);
        lv_debt_transfer_detail.setOnRefreshListener(this);
        lv_debt_transfer_detail.setOnItemClickListener(new OnItemClickListenerForList());
        lv_debt_transfer_detail.setAdapter(dta);
        //发送请求   客户债权列表
        startRequestDebtList(searchtype, pageSize,1);
    }
    
    
    /**
     * @描述： 客户债权列表 可转让列表
     */
    private void startRequestDebtList(final String searchtype,int pageSize,final int flag) {
        //发送请求   客户债权列表
        SearchMyDebtListRequest smdlr = new SearchMyDebtListRequest();
        // The request always asks for page 1. Loading more rows is done by growing pageSize, and
        // each response replaces the list instead of appending to it.
        smdlr.setPageno(1);
        smdlr.setPagesize(pageSize);
        smdlr.setSearchtype(searchtype);
        smdlr.setSessionId(ZKBCApplication.getInstance().getP2pUser().getSessionId());
        DialogUtil.showLoading(this);
        RequestManagerZK rm = new RequestManagerZK();
        rm.setListFlag("debtList");
        rm.startHttpRequest(this, smdlr, new RequestManagerZK.IResponseCallBack() {
            
            @Override
            public void onSuccess(ResponseResult response) {
                // listMap is assigned before the check, so it holds whatever the response carries,
                // including an empty or null list. A row tapped in the list before is gone.
                listMap = response.responseListMap;
                positionOfList = 0;
                // When there are rows, the existing adapter gets the rows and the searchtype they
                // were loaded for together, then redraws.
                if(response.responseListMap!=null&&response.responseListMap.size()>0){
                    dta.setListMap(listMap);
                    dta.setSearchtype(searchtype);
                    dta.notifyDataSetChanged();
                    lv_debt_transfer_detail.onRefreshComplete();
                }else{
                    //没有数据
                    dta = new DebtTransferAdapter(DebtTransferActivity.this);
                    lv_debt_transfer_detail.setAdapter(dta);
                    Toast.makeText(DebtTransferActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    lv_debt_transfer_detail.onRefreshComplete();
                }
                DialogUtil.dismisLoading();
            }
            
            @Override
            public void onFailure(ResponseResult response) {
                // Every outcome ends the pull-to-refresh indicator, including the first load and
                // tab switches, which were not started by a pull.
                lv_debt_transfer_detail.onRefreshComplete();
            }
            
            @Override
            public void failure() {
                lv_debt_transfer_detail.onRefreshComplete();
            }
        });
    }
    /**
     * @描述： 列表item点击，弹出菜单
     */
    class OnItemClickListenerForList implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            positionOfList = position;
            System.out.println("点击了第"+position+"项");
            // Tabs "20" and "21" open no menu on tap, but the row is still recorded in
            // positionOfList.
            if(!searchtype.equals("20")&&!searchtype.equals("21"))
            openOptionsMenu();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // These three items are cleared by onPrepareOptionsMenu before every display, so the set
        // actually shown comes from createMenu.
        menu.add(Menu.NONE, 2, 1, "查看详情");
        menu.add(Menu.NONE, 3, 2, "转出");
        menu.add(Menu.NONE, 4, 3, "取消");
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cleared before rebuilding, otherwise items from an earlier opening would stay and
        // repeat. The set depends on searchtype at the moment the menu opens, and stays empty
        // until a row of the current list has been tapped.
        menu.clear();
        if(positionOfList>0){
            createMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    /**
     * 
     * @描述： 每次选中的tab不同  创建的menu都不一样
     * @param menu
     */
    private void createMenu(Menu menu) {
        // The ids are shared across tabs: 2 always opens details, 3 means transfer out on "0" and
        // withdraw on "1", and 4 only closes the menu. Any other searchtype gives an empty menu.
        if(searchtype.equals("0")){
            menu.add(Menu.NONE, 2, 1, "查看详情");
            menu.add(Menu.NONE, 3, 2, "转出");
            menu.add(Menu.NONE, 4, 3, "取消");
        }else if(searchtype.equals("1")){
            menu.add(Menu.NONE, 2, 1, "查看详情");
            menu.add(Menu.NONE, 3, 2, "撤回");
            menu.add(Menu.NONE, 4, 3, "取消");
        }else if(searchtype.equals("20")){
            menu.add(Menu.NONE, 2, 1, "查看详情");
            menu.add(Menu.NONE, 4, 3, "取消");
        }else if(searchtype.equals("21")){
            menu.add(Menu.NONE, 2, 1, "查看详情");
            menu.add(Menu.NONE, 4, 3, "取消");
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case that uses a row reads listMap.get(positionOfList-1). This relies on
        // onPrepareOptionsMenu offering items only after a row of the current list was tapped.
        switch (item.getItemId()) {
            case 2://查看详情
                Intent intent = new Intent();
                intent.putExtra("debtMap", listMap.get(positionOfList-1));
                // Only searchtype "0" adds flag "0"; every case sends debtMap and zhaiquan.
                if(searchtype.equals("0"))
                intent.putExtra("flag", "0");
                intent.putExtra("zhaiquan", "zhanghu");
                intent.setClass(context, PersonalProductDetialActivity.class);
                startActivityForResult(intent, AppConstants.ACT_REQUEST_CODE);
                break;
            case 3://转出 / 撤回
                // A transfer does not start at once. It first fetches the allowed discount range,
                // and the input dialog appears only after that succeeds. On tabs other than "0"
                // and "1", id 3 does nothing.
                if(searchtype.equals("0")){
                    startRequestDiscountRange();//转出操作
                }else if(searchtype.equals("1")){//撤回操作
                    startRequestNoSellDebt();
                }
                break;
            case 4://取消
                
                // Nothing to do; returning true just lets the menu close.
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    
    /**
     * 
     * @描述： 请求撤回
     */
    private void startRequestNoSellDebt() {
        UnsellDebtRequest udr = new UnsellDebtRequest();
        // The chosen row's debtid string is parsed to int, so a missing or non-numeric value
        // throws NumberFormatException here, before any request is sent.
        udr.setDebtid(Integer.parseInt(listMap.get(positionOfList-1).get("debtid")));
        udr.setSessionId(ZKBCApplication.getInstance().getP2pUser().getSessionId());
        DialogUtil.showLoading(this);
        RequestManagerZK rm = new RequestManagerZK();
        rm.startHttpRequest(this, udr, new RequestManagerZK.IResponseCallBack() {
            
            @Override
            public void onSuccess(ResponseResult response) {
                DialogUtil.showHintDialog(DebtTransferActivity.this, "撤回成功");
                DialogUtil.dismisLoading();
                // Reloads the same tab with the current pageSize so the withdrawn row's new state
                // shows; the reload also clears positionOfList.
                startRequestDebtList(searchtype, pageSize, 1);
            }
            
            @Override
            public void onFailure(ResponseResult response) {
                
            }
            
            @Override
            public void failure() {
                
            }
        });
    }
    /**
     * Each dialog button gets one instance. The button is fixed by the id given to the
     * constructor, not by the clicked view, so onClick ignores v. btn1 cancels, while btn2 and
     * btn3 both check the rate through submitDiscountRate and differ only in what follows.
     */
    class onBtnClickListener implements View.OnClickListener{
        int btnId;
        Dialog dialog;
        EditText etOut;
        public onBtnClickListener(int viewId,Dialog dialog) {
            this.btnId = viewId;
            this.dialog = dialog;
            // etOut is looked up once from the dialog's layout, and its text is read again at
            // every click, so the latest typed value is used.
            this.etOut = (EditText) dialog.findViewById(R.id.etOut);
        }
        @Override
        public void onClick(View v) {
            switch (btnId) {
                case R.id.btn1://取消
                    dialog.cancel();
                    break;
                case R.id.btn2://计算手续费
                    submitDiscountRate(etOut,R.id.btn2,dialog);
                    break;
                case R.id.btn3://确定
                    submitDiscountRate(etOut,R.id.btn3,dialog);
                    break;
                default:
                    break;
            }
        }
        
        
    }
    
    private void submitDiscountRate(EditText etOut,int btnId,Dialog dialog) {
        // Checks run in order: blank text, then text that does not parse, such as a lone ".", then
        // the inclusive range from map. With min 1 and max 5, a rate of 5 passes and 5.5 is
        // refused.
        if(StringUtils.isBlank(etOut.getText().toString())){
            DialogUtil.showHintDialog(DebtTransferActivity.this, "请输入折让率");
        }else{
            Double diccount;
            try {
                diccount = Double.valueOf(etOut.getText().toString());
            } catch (NumberFormatException e) {//只输入了小数点等
                DialogUtil.showHintDialog(DebtTransferActivity.this, "请输入折让率");
                return;
            }
            // Both bounds are parsed from map on every press, so a missing key makes
            // Double.valueOf throw here.
            Double dicMin = Double.valueOf(map.get("diccountratemin"));
            Double dicMax = Double.valueOf(map.get("diccountratemax"));
            
            if(diccount<dicMin||diccount>dicMax){//输入的折让率有误
                DialogUtil.showHintDialog(DebtTransferActivity.this, "请输入折让率范围不正确");
            }else{//折让率正确
                // The fee request gets the parsed Double, while the sale sends the text exactly as
                // typed, so "2.50" stays "2.50".
                switch (btnId) {
                    case R.id.btn2://计算手续费
                        startRquestCountFee(dialog,diccount);
                        break;
                    case R.id.btn3://确定 发送请求 
                        startRequestSellDebt(etOut.getText().toString(), dialog);
                        
                        break;
                    default:
                        break;
                }
            }
        }
    }
    
    /**
     * 
     * @描述： 请求转让
     */
    private void startRequestSellDebt(String discount,final Dialog dialog) {
        SellDebtRequest sdr = new SellDebtRequest();
        // Uses the same row index rule as every other per-row action: entry positionOfList-1 of
        // listMap.
        sdr.setDebtid(Integer.parseInt(listMap.get(positionOfList-1).get("debtid")));
        sdr.setDiscount(discount);
        sdr.setSessionId(ZKBCApplication.getInstance().getP2pUser().getSessionId());
        DialogUtil.showLoading(this);
        RequestManagerZK rm = new RequestManagerZK();
        rm.startHttpRequest(this, sdr, new RequestManagerZK.IResponseCallBack() {
            
            @Override
            public void onSuccess(ResponseResult response) {
                // On success the input dialog is closed before the hint shows, then the list
                // reloads with the current tab, which resets the selected row.
                dialog.cancel();
                DialogUtil.showHintDialog(DebtTransferActivity.this, "转让成功");
                DialogUtil.dismisLoading();
                startRequestDebtList(searchtype, pageSize, 1);
            }
            
            @Override
            public void onFailure(ResponseResult response) {
                
            }
            
            @Override
            public void failure() {
                
            }
        });
    }
    private void startRequestDiscountRange() {
        //转出操作  先要获取债转范围
        SearchSysRequest ssr = new SearchSysRequest();

        DialogUtil.showLoading(this);
        RequestManagerZK rm = new RequestManagerZK();
        // The result is kept in map before the dialog is built, and every later button press in
        // that dialog reads its bounds from there.
        rm.startHttpRequest(context, ssr, new RequestManagerZK.IResponseCallBack() {
            
            @Override
            public void onSuccess(ResponseResult response) {//成功之后EditText的最大最小范围框
                // map has to be set before the dialog opens, because submitDiscountRate reads the
                // allowed range from it on every button press.
                map = response.responseMap;
                DialogUtil.dismisLoading();
                
                // A new dialog is built after every successful range request. Its hint shows the
                // range as returned, for example 范围1~5.
                Dialog dialog = new Dialog(DebtTransferActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth );
                dialog.setContentView(R.layout.dialog_out_debt);
                EditText etOut = (EditText) dialog.findViewById(R.id.etOut);
                etOut.setHint("范围"+response.responseMap.get("diccountratemin")+"~"+response.responseMap.get("diccountratemax"));
                Button btn1 = (Button) dialog.findViewById(R.id.btn1);
                Button btn2 = (Button) dialog.findViewById(R.id.btn2);
                Button btn3 = (Button) dialog.findViewById(R.id.btn3);
                // Each button's listener is bound to this dialog, so fee results from btn2 are
                // written into this same dialog.
                btn1.setOnClickListener(new onBtnClickListener(R.id.btn1,dialog));
                btn2.setOnClickListener(new onBtnClickListener(R.id.btn2,dialog));
                btn3.setOnClickListener(new onBtnClickListener(R.id.btn3,dialog));
                dialog.show();
                
            }
            
            
            
            @Override
            public void onFailure(ResponseResult response) {
                
            }
            
            @Override
            public void failure() {
                
            }
        });
    }
    /**
     * Unlike the other requests it shows no loading dialog; only the row's debtid, the checked
     * rate and the session are sent.
     */
    private void startRquestCountFee(final Dialog dialog,Double diccountrate) {
        //计算手续费  计算转让价格
        CalculateDebtRequest ccdr = new CalculateDebtRequest();
        ccdr.setDebtid(Integer.parseInt(listMap.get(positionOfList-1).get("debtid")));
        ccdr.setDiccountrate(diccountrate);
        ccdr.setSessionId(ZKBCApplication.getInstance().getP2pUser().getSessionId());
        
        RequestManagerZK rm = new RequestManagerZK();
        rm.startHttpRequest(this, ccdr, new RequestManagerZK.IResponseCallBack() {
            
            @Override
            public void onSuccess(ResponseResult response) {
                //获取成功
                TextView tvSoldPrice = (TextView) dialog.findViewById(R.id.tvSoldPrice);
                TextView tvFee = (TextView) dialog.findViewById(R.id.tvFee);
                tvSoldPrice.setText(response.responseMap.get("debtamount"));
                tvFee.setText(response.responseMap.get("fee"));
            }
            
            @Override
            public void onFailure(ResponseResult response) {
                
            }
            
            @Override
            public void failure() {
                
            }
        });
    }
    /**
     * Sets the list header for a tab. Tab 1 shows tvProject, tvMiddleLeft and tvCZ; tab 2 adds
     * tvMiddle for the transfer price; tab 3 shows that price in tvMiddleRight instead; tab 4 is
     * laid out like tab 1 but labels tvCZ as purchase price. Any other number leaves the header
     * unchanged.
     */
    private void showTitleOfFlagTab(int flag_tab) {
        if(flag_tab == 1){
            tvMiddle.setVisibility(View.GONE);
            tvCZ.setVisibility(View.VISIBLE);
            tvMiddleRight.setVisibility(View.GONE);
            tvProject.setText("项目名称");
            tvMiddleLeft.setText("待收本息");
            tvCZ.setText("剩余期限");
        }else if(flag_tab == 2){
            tvMiddle.setVisibility(View.VISIBLE);
            tvCZ.setVisibility(View.VISIBLE);
            tvMiddleRight.setVisibility(View.GONE);
            tvProject.setText("项目名称");
            tvMiddleLeft.setText("待收本息");
            tvMiddle.setText("转让价格");
            tvCZ.setText("手续费");
        }else if(flag_tab == 3){
            tvMiddle.setVisibility(View.GONE);
            tvCZ.setVisibility(View.VISIBLE);
            tvMiddleRight.setVisibility(View.VISIBLE);
            tvProject.setText("项目名称");
            tvMiddleLeft.setText("待收本息");
            tvMiddleRight.setText("转让价格");
            tvCZ.setText("手续费");
        }else if(flag_tab == 4){
            tvMiddle.setVisibility(View.GONE);
            tvCZ.setVisibility(View.VISIBLE);
            tvMiddleRight.setVisibility(View.GONE);
            tvProject.setText("项目名称");
            tvMiddleLeft.setText("待收本息");
            tvCZ.setText("购买价格");
        }
        
    }
    @Override
    protected void initView() {
        
    }

    @Override
    protected void initListener() {
        
    }
    public void onClick(View v){
        // A tab is switched to only when requestFocus() on it returns false. The branch makes the
        // chosen tab focusable and the other three not focusable, so a later tap on the same tab
        // that can take focus resets and reloads nothing. Each branch colours the chosen tab and
        // its underline, greys the rest, and sets flag_tab and searchtype as a pair before
        // reloading.
        switch (v.getId()){
            case R.id.tv_tab_1:
                //将其他三个tab初始化状态   点击的tab字体颜色为背景颜色
                if(tv_tab_1.requestFocus()){
                }else{
                    tv_tab_1.setFocusable(true);
                    tv_tab_1.setTextColor(Color.parseColor("#FD5C32"));
                    iv_tab_1.setBackgroundColor(Color.parseColor("#FD5C32"));
                    tv_tab_2.setFocusable(false);
                    tv_tab_2.setTextColor(getResources().getColor(R.color.gray1));
                    iv_tab_2.setBackgroundColor(Color.TRANSPARENT);
                    tv_tab_3.setFocusable(false);
                    tv_tab_3.setTextColor(getResources().getColor(R.color.gray1));
                    iv_tab_3.setBackgroundColor(Color.TRANSPARENT);
                    tv_tab_4.setFocusable(false);
                    tv_tab_4.setTextColor(getResources().getColor(R.color.gray1));
                    iv_tab_4.setBackgroundColor(Color.TRANSPARENT);
                    
                    //改变标题
                    flag_tab = 1;
                    showTitleOfFlagTab(flag_tab);
                    //重新加载数据
                    searchtype = "0";
                    startRequestDebtList(searchtype, pageSize,1);
                }
                break;
            case R.id.tv_tab_2:
                //将其他三个tab初始化状态   点击的tab字体颜色为背景颜色
                if(tv_tab_2.requestFocus()){
                }else{
                    tv_tab_2.setFocusable(true);
                    tv_tab_2.setTextColor(Color.parseColor("#FD5C32"));
                    iv_tab_2.setBackgroundColor(Color.parseColor("#FD5C32"));
                    tv_tab_1.setFocusable(false);
                    tv_tab_1.setTextColor(getResources().getColor(R.color.gray1));
                    iv_tab_1.setBackgroundColor(Color.TRANSPARENT);
                    tv_tab_3.setFocusable(false);
                    tv_tab_3.setTextColor(getResources().getColor(R.color.gray1));
                    iv_tab_3.setBackgroundColor(Color.TRANSPARENT);
                    tv_tab_4.setFocusable(false);
                    tv_tab_4.setTextColor(getResources().getColor(R.color.gray1));
                    iv_tab_4.setBackgroundColor(Color.TRANSPARENT);
                    
                    //改变标题
                    flag_tab = 2;
                    showTitleOfFlagTab(flag_tab);
                    //重新加载数据
                    searchtype = "1";
                    startRequestDebtList(searchtype, pageSize,1);
                }
                break;
            case R.id.tv_tab_3:
                //将其他三个tab初始化状态   点击的tab字体颜色为背景颜色
                if(tv_tab_3.requestFocus()){
                }else{
                    tv_tab_3.setFocusable(true);
                    tv_tab_3.setTextColor(Color.parseColor("#FD5C32"));
                    iv_tab_3.setBackgroundColor(Color.parseColor("#FD5C32"));
                    tv_tab_1.setFocusable(false);
                    tv_tab_1.setTextColor(getResources().getColor(R.color.gray1));
                    iv_tab_1.setBackgroundColor(Color.TRANSPARENT);
                    tv_tab_2.setFocusable(false);
                    tv_tab_2.setTextColor(getResources().getColor(R.color.gray1));
                    iv_tab_2.setBackgroundColor(Color.TRANSPARENT);
                    tv_tab_4.setFocusable(false);
                    tv_tab_4.setTextColor(getResources().getColor(R.color.gray1));
                    iv_tab_4.setBackgroundColor(Color.TRANSPARENT);
                    
                    
                    //改变标题
                    flag_tab = 3;
                    showTitleOfFlagTab(flag_tab);
                    //重新加载数据
                    searchtype = "20";
                    startRequestDebtList(searchtype, pageSize,1);
                }
                break;
            case R.id.tv_tab_4:
                //将其他三个tab初始化状态   点击的tab字体颜色为背景颜色
                if(tv_tab_4.requestFocus()){
                }else{
                    tv_tab_4.setFocusable(true);
                    tv_tab_4.setTextColor(Color.parseColor("#FD5C32"));
                    iv_tab_4.setBackgroundColor(Color.parseColor("#FD5C32"));
                    tv_tab_1.setFocusable(false);
                    tv_tab_1.setTextColor(getResources().getColor(R.color.gray1));
                    iv_tab_1.setBackgroundColor(Color.TRANSPARENT);
                    tv_tab_3.setFocusable(false);
                    tv_tab_3.setTextColor(getResources().getColor(R.color.gray1));
                    iv_tab_3.setBackgroundColor(Color.TRANSPARENT);
                    tv_tab_2.setFocusable(false);
                    tv_tab_2.setTextColor(getResources().getColor(R.color.gray1));
                    iv_tab_2.setBackgroundColor(Color.TRANSPARENT);
                    
                    //改变标题
                    flag_tab = 4;
                    showTitleOfFlagTab(flag_tab);
                    //重新加载数据
                    searchtype = "21";
                    startRequestDebtList(searchtype, pageSize,1);
                }
                
                break;
            case R.id.img_back://返回
                finish();
                break;
            default:
                break;
        }
    }
    
    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down reloads page 1 with the current pageSize, so rows added by earlier pull-ups
        // stay loaded.
        startRequestDebtList(searchtype, pageSize,2);
        
    }
    //上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up asks for 10 more rows by enlarging the single page rather than asking for page
        // 2.
        pageSize = pageSize+10;
        startRequestDebtList(searchtype, pageSize,2);
        
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared loading dialog if one is still showing, so it does not outlive the
        // activity.
        DialogUtil.dismisLoading();
    }
}
