/*
 * Extends the chat input bar for forum replies: voice input is hidden and a collapsible horizontal
 * strip of linked goods is added. A ForumLinkAdapter drives the strip; callers set its items and
 * call refreshLinkLayout, which shows the strip only when it has items. showInput reveals the bar
 * and opens the keyboard through inputDetector, while resetInput clears the links, closes the
 * panels and hides the whole layout; a back key press while the layout is shown triggers it.
 * attachInput hides the built-in bar and rebuilds inputDetector around an external input view from
 * the given activity.
 */
package com.talbenex.xianmao.biz.forum.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.forum.adapter.ForumLinkAdapter;
import com.talbenex.framework.model.Attachment;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.widget.HorizontalListView;
import com.talbenex.xianmao.widget.input.ChatInputLayout;
import com.talbenex.xianmao.widget.input.EmotionInputDetector;

import java.util.List;

public class ForumChatInputLayout extends ChatInputLayout {
    /**
     * 是否关联了额外的输入板
     */
    private boolean inputAttached;

    private HorizontalListView linkListView = null;
    private View linkLayout = null;
    private ForumLinkAdapter linkAdapter = null;

    public ForumChatInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        // 隐藏音频输入
        voiceToggleButton.setVisibility(GONE);

        // 导入关联部分
        ViewStub stub = (ViewStub) findViewById(R.id.flow_view_stub);
        // The stub must be inflated before the link list and its layout can be found by id.
        stub.inflate();

        linkListView = (HorizontalListView) findViewById(R.id.horizon_scroll_view);
        linkListView.setAdapter(linkAdapter = new ForumLinkAdapter(getContext()));

        // 容纳link的布局
        linkLayout = findViewById(R.id.link_layout);
        ViewGroup.LayoutParams params = linkLayout.getLayoutParams();
        // The strip's height is forced from a dimension resource, whatever the inflated layout
        // declared.
        params.height = (int) getResources().getDimension(R.dimen.forum_link_height);
        linkLayout.setLayoutParams(params);
        // The strip stays hidden until refreshLinkLayout finds at least one item.
        linkLayout.setVisibility(GONE);

        linkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on an item opens the detail page for the goods at that adapter position.
                GoodsDetailActivity.openDetail(getContext(), linkAdapter.getItemAt(position).getItem().getGoods_id());
            }
        });
    }

    /**
     * 设置加号可见性
     * @param visibility
     */
    public void setAddViewVisible(int visibility) {
        addButton.setVisibility(visibility);
    }

    /**
     * 设置关联
     * @param data
     */
    public void setLinkItem(List<Attachment> data) {
        // This only swaps the data; the strip's visibility changes only through refreshLinkLayout
        // or setLinkLayoutVisible.
        linkAdapter.setItems(data);
    }

    /**
     * 设置点击事件
     * @param l
     */
    public void setOnLinkClickListener(ForumLinkAdapter.OnLinkClickListener l) {
        linkAdapter.setOnLinkClickListener(l);
    }

    /**
     * 刷新关联列表,无关联时隐藏关联布局
     */
    public void refreshLinkLayout() {
        linkAdapter.notifyDataSetChanged();

        // A count of zero hides the strip; any item shows it.
        if (linkAdapter.getCount() == 0) {
            setLinkLayoutVisible(GONE);
        } else {
            setLinkLayoutVisible(VISIBLE);
        }
    }

    /**
     * 设置关联布局可见性
     * @param visibility
     */
    public void setLinkLayoutVisible(int visibility) {
        linkLayout.setVisibility(visibility);
    }

    /**
     * 重置输入
     */
    public void resetInput() {
        linkAdapter.clear();
        refreshLinkLayout();

        hideAllPanels();
        // The whole layout is hidden, so showInput is needed to bring it back.
        setVisibility(GONE);
    }

    /**
     * 显示输入
     */
    public void showInput() {
        setVisibility(VISIBLE);
        setEditableState(true);
        // The keyboard is opened by whichever detector is current, including one built by
        // attachInput.
        inputDetector.showKeyboard();
    }

    /**
     * 绑定输入板
     * @param activity
     * @param view
     */
    public void attachInput(Activity activity, View view) {
        // 隐藏内部的输入板
        inputBar.setVisibility(GONE);
        // The detector built below replaces the existing one, with send, custom and emotion
        // handling bound to the given bar view.
        inputAttached = true;

        // 输入detector
        inputDetector = EmotionInputDetector.create(activity)
                .setEmotionLayout(smileLayout)
                .setCustomLayout(addGrid)
                .setInputBar(view)
                .bindInputText(inputText)
                .bindCustomButton(addButton)
                .bindSendButton(sendButton)
                .setListener(null)
                .build();
    }

    /**
     * 重设输入框
     * @param editText
     */
    public void setEditText(EditText editText) {
        inputText = editText;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean result = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // When the layout is not shown there is no break, so back falls through to the
                // default case and the parent handles it.
                if (isShown()) {
                    resetInput();
                    result = true;
                    break;
                }
            default:
                result = super.dispatchKeyEventPreIme(event);
        }
        return result;
    }
}
