/*
 * Builds the publish tab screen: a header with a help link, a protocol line whose tail is a
 * clickable link, a protocol checkbox, a release button, and a list of recommended publish info
 * hosted in a child DataListFragment. Ticking the checkbox recolors the button. Tapping the button
 * runs onPublishClicked, which requires login, a bound phone and the ticked checkbox, in that
 * order, before it logs a click event and opens the publish screen. The button slides in at its
 * first layout, and the protocol row fades in.
 */
package com.talbenex.xianmao.biz.tab.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.anim.FadeIn;
import com.talbenex.xianmao.anim.SlideInFromBottom;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.consignment.PublishGoodsActivity;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 发布首页
 *
 */
@Deprecated
public class NewReleaseFragment extends AdBaseFragment 
	implements OnClickListener, OnCheckedChangeListener {

    /**
     * Duration passed to the button's slide-in; LONG_DURATION is passed to the protocol row's
     * fade-in.
     */
    private static final int SHORT_DURATION = 450;
    private static final int LONG_DURATION = 900;

    private CheckBox protocolCheck;
    private Button releaseButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_new_release_fragment, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View root) {
    	setupHeader(root);
        TextView protocolText = (TextView) root.findViewById(R.id.protocol_text);
        CharSequence text = getString(R.string.protocol_ok);
        SpannableString s = new SpannableString(text);
        // The clickable span and the color span both cover offset 6 through the end of the string,
        // so only that part of the protocol text acts as a link.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(getActivity(), "http://activity.shop.example/share/page/63");
            }
        }, 6, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 6, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(s);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolCheck = (CheckBox) root.findViewById(R.id.protocol_check);
        protocolCheck.setOnCheckedChangeListener(this);

        releaseButton = (Button)root.findViewById(R.id.release_btn);
        releaseButton.setOnClickListener(this);
        // 处理切换时带来的按钮的滑动动画
        releaseButton.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the slide-in runs once
                        // per created view rather than on every later layout pass;
                        // removeOnGlobalLayoutListener exists only from API 16, so older devices
                        // use the deprecated name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            releaseButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            releaseButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        SlideInFromBottom slideInFromBottom = new SlideInFromBottom();
                        slideInFromBottom.animate(releaseButton);
                        slideInFromBottom.setDuration(SHORT_DURATION);
                        slideInFromBottom.start();
                    }
                }
        );
        // 处理签署栏目的入场动画
        View protocolLayout = root.findViewById(R.id.protocol_layout);
        FadeIn fadeIn = new FadeIn();
        fadeIn.animate(protocolLayout);
        fadeIn.setDuration(LONG_DURATION);
        fadeIn.start();
        // 列表页面
        FragmentManager fm = getChildFragmentManager();
        // Child fragments outlive a destroyed view, so the list is added only when the container
        // has none, which keeps a recreated view from stacking a second copy.
        if (fm.findFragmentById(R.id.release_fragment_container) == null) {
        FragmentTransaction ft = fm.beginTransaction();
        DataListFragment fragment = DataListFragment.newInstance(
        		ApiEndpoints.getInstance().getRecommendPublishInfoUrl(),
        		"KEY_publish_info", 101);
        ft.add(R.id.release_fragment_container, fragment);
        ft.commit();
        }
    }
    
    /**
     * Reuses the shared action-bar views: sets the title, hides the back button and turns the edit
     * slot into a help link.
     */
    private void setupHeader(View root) {
    	final TextView abTitle = (TextView) root.findViewById(R.id.ab_title);
    	abTitle.setText(R.string.release_title);
    	root.findViewById(R.id.back).setVisibility(View.GONE);
    	final TextView abEdit = (TextView) root.findViewById(R.id.ab_edit);
    	abEdit.setText(R.string.tab_release_help);
    	abEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonWebViewActivity.start(getActivity(), "http://activity.shop.example/share/page/384?_reflash=1");
			}
		});
    }

    /**
     * Each check returns early when it fails; protocolCheck is null until setupViews runs, so a
     * call before that does nothing, and the shown code only tests the boolean results of the
     * login and phone checks.
     */
    public void onPublishClicked() {
        if (protocolCheck == null) {
            return;
        }

        if (!CommonUtils.requireLogin(getActivity())) {
            return;
        }

        if (!CommonUtils.checkBoundPhone(getActivity(),
                getString(R.string.bind_phone_dialog_msg_0))) {
            return;
        }

        if (!protocolCheck.isChecked()) {
            ToastUtils.show(context, R.string.tab_release_error);
            return;
        }

        // Logged only after every check passes, right before the publish screen launches.
        MobclickAgent.onEvent(context, "click_sell_button");
        PublishGoodsActivity.launch(getActivity());
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked gives the button a selector color list; unchecked gives a flat gray.
		if (isChecked) {
			releaseButton.setTextColor(getResources().getColorStateList(
					R.color.yellow_text_selector));
		} else {
			releaseButton.setTextColor(getResources().getColor(
					R.color.text_gray_color));
		}
	}

	@Override
	public void onClick(View v) {
		// The fragment is the click listener set on the release button, and that tap goes to
		// onPublishClicked.
		switch (v.getId()) {
		case R.id.protocol_text:
			CommonWebViewActivity.start(getActivity(), "http://activity.shop.example/share/page/63");
			break;
		case R.id.release_btn:
			onPublishClicked();
		}
	}

}
