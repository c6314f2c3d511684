/*
 * Shows a screen with two text entries that each open AddressManagerActivity, passing 0 for the
 * manager entry and 1 for the return entry. The static start launches it from any Context, and the
 * activity itself is the click listener for both entries.
 */
package com.talbenex.xianmao.newversion.mine.adress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.mine.AddressManagerActivity;

public class AddressActivity extends AdBaseActivity {


    public static void start(Context context){
        context.startActivity(new Intent(context, AddressActivity.class));
    }

    private TextView addressManagerLayout;
    private TextView addressReturnLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initBackButton();
        initViews();

    }

    private void initViews(){
        addressManagerLayout = (TextView) findViewById(R.id.address_manager_layout);
        addressReturnLayout = (TextView) findViewById(R.id.address_return_layout);

        addressManagerLayout.setOnClickListener(this);
        addressReturnLayout.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // The base class handler runs first, so clicks it already handles still reach it; the
        // switch then adds routing for the two address entries only, and any other id falls
        // through with no effect here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.address_manager_layout:
                AddressManagerActivity.start(this,0);
                break;
            case R.id.address_return_layout:
                AddressManagerActivity.start(this,1);
                break;
        }
    }
}
