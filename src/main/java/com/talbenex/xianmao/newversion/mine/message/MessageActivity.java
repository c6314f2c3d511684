/*
 * Hosts a single MessageFragment that fills the fl_content container; the static start opens the
 * screen from any Context.
 */
package com.talbenex.xianmao.newversion.mine.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.tab.fragment.message.MessageFragment;

import java.util.ArrayList;

public class MessageActivity extends AdBaseActivity {

    private FrameLayout flContent;

    private ArrayList<MessageFragment> fragments;

    public static void start(Context context){
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
    }


    private void initView(){
        flContent = (FrameLayout) findViewById(R.id.fl_content);
        initFragments();
        // When the activity is recreated, for example after rotation, the fragment manager
        // restores the fragment already in fl_content, so adding again would stack a second copy;
        // the add runs only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction()
                                        .add(R.id.fl_content, fragments.get(0))
                                        .show(fragments.get(0))
                                        .commit();
        }
    }

    /**
     * The list holds exactly one fragment, so index 0 is the only valid index used above.
     */
    private void initFragments(){
        fragments = new ArrayList<>();
        fragments.add(MessageFragment.newInstance());
    }
}
