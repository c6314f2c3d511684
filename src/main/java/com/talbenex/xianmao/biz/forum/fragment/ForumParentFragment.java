/*
 * Forum home screen: a header with the user's avatar, a publish button and search, above a tabbed
 * pager with one page per topic feed. setupViews builds the pager and the status helper, then
 * loads the feed; a non-empty result fills the adapter and rebuilds the tabs, otherwise the empty
 * or failure state is shown with a retry that reloads. The publish button fetches the topic list
 * once, caches it in topics and opens a picker whose choice starts PublishActivity for a result.
 * On return the pager jumps to the tab whose topic matches the new post, and login or logout
 * events refresh the avatar.
 */
package com.talbenex.xianmao.biz.forum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.forum.ForumSearchActivity;
import com.talbenex.xianmao.biz.forum.PublishActivity;
import com.talbenex.xianmao.biz.forum.UserForumActivity;
import com.talbenex.xianmao.biz.forum.adapter.ForumParentAdapter;
import com.talbenex.xianmao.framework.analytics.AnalyticsView;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventLogout;
import com.talbenex.xianmao.framework.model.PostVo;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.SimpleTopic;
import com.talbenex.xianmao.framework.model.TopicVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.TabLayout;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;
import com.belnevio.freeza.image.MagicImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

@AnalyticsView(R.integer.analytics_main_forum)
public class ForumParentFragment extends AdBaseFragment {

    private static final int REQUEST_PUBLISH = 1;

    private MagicImageView avatarView;
    public ForumParentAdapter adapter = null;
    protected ViewPager viewPager = null;
    private TabLayout tabLayout = null;
    private StatusViewHelper<ViewGroup> emptyLayout = null;

    private List<SimpleTopic> topics = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so login and logout events reach
        // the fragment across view recreation; priority 1000 puts it ahead of lower-priority
        // subscribers.
        EventBus.getDefault().register(this, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_parent_fragment_layout, container, false);
        setupViews(view);
        return view;
    }

    /**
     * 设置view
     * @param view
     */
    private void setupViews(View view) {
        setupHeader(view);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(1);
        // The adapter is kept in a field because onActivityResult later reads its topics to find
        // the page for a new post.
        viewPager.setAdapter(adapter = new ForumParentAdapter(getChildFragmentManager()));

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        emptyLayout = new StatusViewHelper<ViewGroup>(getActivity(), (ViewGroup) view.findViewById(R.id.empty_layout_parent));
        emptyLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFeed();
            }
        });

        // This must come after emptyLayout is created, since loadFeed starts by calling its
        // showLoading.
        loadFeed();
    }

    /**
     * 设置头
     * @param view
     */
    private void setupHeader(View view) {
        avatarView = (MagicImageView) view.findViewById(R.id.avatar);
        // avatarView has to be assigned first because refreshAvatar loads the image into it.
        refreshAvatar();

        view.findViewById(R.id.ab_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTopics(true);
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user's own forum page opens only when requireLogin returns true, using the
                // user id from the session's current user info.
                if (CommonUtils.requireLogin(getActivity())) {
                    UserForumActivity.start(getActivity(), SessionManager.getInstance().getUserInfo().getUser_id());
                }
            }
        });

        view.findViewById(R.id.ab_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumSearchActivity.start(getActivity());
            }
        });
    }

    /**
     * 获取话题
     */
    private void loadTopics(final boolean showPicker) {
        // 已经获取过
        if (topics != null && topics.size() > 0) {
            // With topics already cached, no request is made and the picker opens at once if
            // asked; a null or empty cache falls through to a fresh request.
            if (showPicker) {
                showTopicPicker();
            }
            return;
        }

        if (showPicker) {
            // The loading indicator is shown only for a user-driven fetch that will end in the
            // picker.
            showLoadingDefault();
        }

        ApiManager.getInstance().getTopicApi().listSimpleTopics(new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                onTopicsLoaded((List<SimpleTopic>) data);
            }

            public void onTopicsLoaded(List<SimpleTopic> list) {
                // The result is stored even when null or empty, which makes the next press fetch
                // again; loading is dismissed whether or not the picker was requested.
                topics = list;

                dismissLoading();
                if (showPicker) {
                    if (topics != null && topics.size() > 0) {
                        showTopicPicker();
                    }
                }
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                // On failure topics keeps its previous value and the loading indicator is closed.
                dismissLoading();
            }
        });
    }

    /**
     * 展示标签选择对话框
     */
    private void showTopicPicker() {
        // Titles are built in list order, so the picker's index maps straight back into topics.
        String[] items = new String[topics.size()];
        for (int i = 0; i < topics.size(); i++) {
            items[i] = topics.get(i).getTitle();
        }

        ((ListDialogFragment.ListBuilder) ListDialogFragment.createBuilder(getActivity(),
                getActivity().getSupportFragmentManager()).setItems(items)
                .setRequestCode(0)).build().setItemListener(new DialogItemListener() {
            @Override
            public void onListItemSelected(CharSequence text, int which, int id) {
                // The index is checked against the list size before it is used to pick a topic.
                if (which < topics.size()) {
                    // Passing the fragment routes the result back to this onActivityResult under
                    // REQUEST_PUBLISH.
                    PublishActivity.startForResult(ForumParentFragment.this, getActivity(), topics.get(which), REQUEST_PUBLISH);
                }
            }
        });
    }

    /**
     * 刷新头像
     */
    private void refreshAvatar() {
        UserInfoVo info = SessionManager.getInstance().getUserInfo();
        // With no user info the url is null and the default avatar placeholder is shown.
        String avatarUrl = info == null ? null : info.getAvatar_url();
        avatarView.loadImageWithPlaceholder(avatarUrl, R.drawable.default_mine_avatar);
    }

    /**
     * 获取话题列表
     */
    private void loadFeed() {
        // Both the first load and each retry from the failure view show the loading state first.
        emptyLayout.showLoading();

        ApiManager.getInstance().getTopicApi().getTopicList(new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                onFeedLoaded((List<TopicVo>) data);
            }

            /**
             * 获取数据成功
             * @param data 数据列表
             */
            public void onFeedLoaded(List<TopicVo> data) {
                // A null list and an empty list both lead to the empty state.
                if (data != null && data.size() > 0) {
                    emptyLayout.showContent();

                    adapter.setTopics(data);
                    adapter.notifyDataSetChanged();

                    // Tabs are cleared and then rebuilt from the pager only after the adapter
                    // holds the new topics.
                    tabLayout.removeAllTabs();
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    emptyLayout.showEmpty();
                }
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                // The failure view carries the retry listener set in setupViews, which calls
                // loadFeed again.
                emptyLayout.showFail();
            }
        });
    }

    /**
     * 登录
     */
    @Override
    public void onEvent(RegisterVo login) {
        refreshAvatar();
    }

    /**
     * 退出登录
     */
    public void onEvent(EventLogout logout) {
        refreshAvatar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results that carry data are handled.
        if ((data != null) && (resultCode == Activity.RESULT_OK)) {
            switch (requestCode) {
                case REQUEST_PUBLISH: {
                    // 获取发布帖子
                    PostVo post = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");

                    // 切换到对应的子tab
                    if (post != null && adapter != null && adapter.getTopics() != null && adapter.getTopics().size() > 0) {
                        // index is the page of the matching topic. Example: with 3 topics and a
                        // match on the second, index is 1. With no match it ends at 3, and the
                        // pager is left on its current page.
                        int index = 0;
                        for (TopicVo topicVo : adapter.getTopics()) {
                            if (topicVo.getTopic_id() == post.getTopic_id()) {
                                break;
                            }
                            index++;
                        }

                        // The page is changed only when a topic matched and the pager is not
                        // already on it.
                        if (index < adapter.getTopics().size() && viewPager.getCurrentItem() != index) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
