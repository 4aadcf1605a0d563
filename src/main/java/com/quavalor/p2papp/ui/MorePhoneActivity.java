/*
 * Shows the fixed layout aty_phone; the view and listener hooks that BaseActivity requires are
 * left empty, so this screen has no behaviour of its own.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;

import com.selritor.p2papp.R;

public class MorePhoneActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_phone);
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        
    }

    @Override
    protected void initListener() {
        
    }

}
