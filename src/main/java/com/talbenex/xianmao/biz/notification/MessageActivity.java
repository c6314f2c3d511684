/*
 * Screen that hosts the message list. start launches it from any context, and onCreate inflates a
 * layout with a fragment container and places a MessageFragment there, created with a type flag of
 * false.
 */
package com.talbenex.xianmao.biz.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.tab.fragment.message.MessageFragment;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 描述:  消息中心
 */
@Route(path = "/message/activity")
public class MessageActivity extends BaseAppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        MessageFragment fragment = MessageFragment.newInstanceWithType(false);

        //添加到activity
        transaction.replace(R.id.fragment_container, fragment);

        // Commits even after the activity state has been saved, so the change may be lost instead
        // of raising an exception. On recreation, replace swaps out any restored fragment in the
        // container.
        transaction.commitAllowingStateLoss();
    }
}
