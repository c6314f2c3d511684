/*
 * Opens the forum list for either one topic or one label, and the intent action decides which. A
 * label is used at once as the title and as the list's filter. A topic is first fetched through
 * the topic API, so the list gets a full TopicVo and the bar the server's title; if the server
 * returns none, a TopicVo holding only the id is used. The fragment is placed only on first
 * creation; after a restore, the fragment manager brings back the one it held.
 */
package com.talbenex.xianmao.biz.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.forum.fragment.ForumFragment;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.TopicVo;
import com.talbenex.xianmao.utils.CommonUtils;

/**
 * 论坛话题页: the posts of one topic, or of one label.
 */
public class ForumActivity extends AdBaseFragmentActivity {
    /**
     * onCreate checks only for ACTION_LABEL, so any other action, or none, is handled as a topic.
     */
    private static final String ACTION_LABEL = "com.talbenex.xianmao.FORUM_ACTION_LABEL";
    private static final String ACTION_TOPIC = "com.talbenex.xianmao.FORUM_ACTION_TOPIC";
    private static final String BUNDLE_ID = "com.talbenex.xianmao.BUNDLE_ID";
    private static final String BUNDLE_TITLE = "com.talbenex.xianmao.BUNDLE_TITLE";
    private static final String BUNDLE_LABEL = "com.talbenex.xianmao.LABEL";

    /**
     * Same as startByTopic.
     */
    public static void start(Context context, int topicId, String title) {
        startByTopic(context, topicId, title);
    }

    /**
     * ForumPostViews reads the action and the BUNDLE_ID extra to skip reopening the topic shown.
     */
    public static void startByTopic(Context context, int topicId, String title) {
        Intent intent = new Intent(context, ForumActivity.class);
        intent.setAction(ACTION_TOPIC);
        intent.putExtra(BUNDLE_ID, topicId);
        intent.putExtra(BUNDLE_TITLE, title);
        context.startActivity(intent);
    }

    public static void startByLabel(Context context, String label) {
        Intent intent = new Intent(context, ForumActivity.class);
        intent.setAction(ACTION_LABEL);
        intent.putExtra(BUNDLE_LABEL, label);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_forum_activity);
        CommonUtils.setCustomActionBarLayout(R.layout.ab_custom, this);
        initBackButton();
        // On a restore, the fragment manager re-adds its saved fragment, so no topic is fetched
        // and nothing is replaced again.
        if (savedInstanceState != null) {
            return;
        }
        if (ACTION_LABEL.equals(getIntent().getAction())) {
            String label = getIntent().getStringExtra(BUNDLE_LABEL);
            setTitleText(label);
            showFragment(ForumFragment.createLabelFragment(label));
        } else {
            setTitleText(getIntent().getStringExtra(BUNDLE_TITLE));
            // A missing id falls back to 0, and that id is still requested.
            loadTopic(getIntent().getIntExtra(BUNDLE_ID, 0));
        }
    }

    private void loadTopic(final int topicId) {
        ApiManager.getInstance().getTopicApi().getTopic(topicId, new WeakContextCallback<TopicVo>(this) {
            @Override
            public void onDataReceived(TopicVo topic) {
                // A null topic still opens the list, with a TopicVo carrying only the requested
                // id, and the title from the intent stays.
                if (null == topic) {
                    topic = new TopicVo();
                    topic.setTopic_id(topicId);
                } else if (!TextUtils.isEmpty(topic.getTitle())) {
                    setTitleText(topic.getTitle());
                }
                showFragment(ForumFragment.newInstance(topic, null, false));
            }
        });
    }

    /**
     * A null or empty title leaves the bar's current text, so a topic without a title keeps the
     * intent's title.
     */
    private void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.ab_title)).setText(title);
        }
    }

    private void showFragment(Fragment fragment) {
        // The topic can arrive after the activity's state is saved; commitAllowingStateLoss lets
        // the replace go through then instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }
}
