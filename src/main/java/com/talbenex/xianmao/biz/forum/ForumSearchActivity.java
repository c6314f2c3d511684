/*
 * Puts a search-mode ForumFragment in the container and links the keyboard's search key to it.
 * Pressing search hides the keyboard and passes the trimmed text of the box to fragment.search.
 * The fragment is created and replaced on every onCreate, so the field always points to the
 * fragment placed last.
 */
package com.talbenex.xianmao.biz.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.forum.fragment.ForumFragment;

/**
 * 论坛搜索: a keyword box over the forum list in search mode; the search key hands the keyword to
 * the list.
 */
public class ForumSearchActivity extends AdBaseFragmentActivity {

    private ForumFragment fragment = null;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ForumSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_search_activity);
        initBackButton();
        fragment = ForumFragment.createSearchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        final EditText searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and reported as consumed; returning false
                // leaves other editor actions to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    // The text is trimmed, so surrounding spaces never reach the search, and an
                    // empty box passes an empty string.
                    fragment.search(searchEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }
}
