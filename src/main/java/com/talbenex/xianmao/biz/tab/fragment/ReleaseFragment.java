/*
 * Builds a publish tab around a ViewPager of pages from ReleasePagerAdapter, with a dot indicator,
 * a protocol line with a clickable tail, a protocol checkbox and a release button. onCreateView
 * only inflates the layout. onViewCreated wires the views through setupViews and, the first time
 * only, plays slide-in animations for the pager frame and button and a fade-in for the protocol
 * row. Tapping the button runs onPublishClicked, which needs login, a bound phone and the ticked
 * checkbox before it opens the publish screen. checkPublishStatus asks the product API whether the
 * user may publish and turns the answer into either the publish screen or a message and a web
 * page.
 */
package com.talbenex.xianmao.biz.tab.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.talbenex.xianmao.anim.SlideInFromRight;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.consignment.PublishGoodsActivity;
import com.talbenex.xianmao.biz.tab.adapter.ReleasePagerAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.PublishCheckVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.ImageDotView;
import com.belnevio.freeza.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class ReleaseFragment extends AdBaseFragment 
	implements OnClickListener, OnCheckedChangeListener {
    /**
     * Duration for both slide-ins; LONG_DURATION is for the protocol row's fade-in.
     */
    private static final int SHORT_DURATION = 450;
    private static final int LONG_DURATION = 900;

    private CheckBox protocolCheck;
    private Button releaseButton = null;

	/**
	 * Runs on the view returned by onCreateView; setupViews comes first so the pager, indicator
	 * and checkbox are wired before any animation is attached.
	 */
	@Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        // releaseButton is null only on the first view creation of this instance, since nothing
        // clears it when the view is destroyed; a recreated view therefore skips every entry
        // animation.
        if (releaseButton == null) {
            // 处理切换时带来的ViewPager的滑动动画
            final View pagerFrame = view.findViewById(R.id.view_pager_frame_layout);
            pagerFrame.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            // Removed on the first layout so the slide-in plays once; the API
                            // check picks the method name available on the running version.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                pagerFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                pagerFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            SlideInFromRight slideInFromRight = new SlideInFromRight();
                            slideInFromRight.animate(pagerFrame);
                            slideInFromRight.setDuration(SHORT_DURATION);
                            slideInFromRight.start();
                        }
                    }
            );
            // Assigned before the listener is added because the anonymous listener reads
            // releaseButton both to remove itself and to animate.
            releaseButton = (Button) view.findViewById(R.id.release_btn);
            // 处理切换时带来的按钮的滑动动画
            releaseButton.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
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
            View protocolLayout = view.findViewById(R.id.protocol_layout);
            FadeIn fadeIn = new FadeIn();
            fadeIn.animate(protocolLayout);
            fadeIn.setDuration(LONG_DURATION);
            fadeIn.start();
        }
        // Always reassigned to the button of the current view, so onCheckedChanged recolors the
        // visible button and not one from a destroyed view.
        releaseButton = (Button)view.findViewById(R.id.release_btn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_release_fragment_layout, container, false);
    }

    /**
     * The checkbox listener set here reads releaseButton, which onViewCreated assigns right after
     * this returns and before any user can tap.
     */
    private void setupViews(View root) {
        final ViewPager viewPager = (ViewPager)root.findViewById(R.id.view_pager);
        float margin = getResources().getDimension(R.dimen.tab_release_page_margin);
        // getDimension returns pixels as a float and the cast truncates, so for example 12.6
        // becomes 12.
        viewPager.setPageMargin((int)margin);
        ReleasePagerAdapter adapter = new ReleasePagerAdapter(getActivity());
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, so nearby pages are not rebuilt
        // while swiping.
        viewPager.setOffscreenPageLimit(2);
        Button btn1 = (Button)root.findViewById(R.id.release_btn);
        btn1.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPublishClicked();
                    }
                });
        // Touches reaching the root are passed to the ViewPager, so swipes outside the pager area
        // still move the pages; the return value reports whether the pager consumed the event.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        ImageDotView indicator = (ImageDotView) root.findViewById(R.id.indicator);
        float spacing = getResources().getDimension(R.dimen.tab_release_indicator_space);
        indicator.setSpace((int) spacing);
        // The dot count is fixed at 6 here rather than read from the adapter.
        indicator.setImageCount(6);
        indicator.setViewPager(viewPager);

        TextView protocolText = (TextView) root.findViewById(R.id.protocol_text);
        CharSequence text = getString(R.string.protocol_ok);
        SpannableString s = new SpannableString(text);
        // Only the text from offset 6 to the end is clickable and colored.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(getActivity(), "http://activity.shop.example/share/page/63");
            }
        }, 6, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 6, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(s);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolCheck = (CheckBox) root.findViewById(R.id.protocol_check);
        protocolCheck.setOnCheckedChangeListener(this);
    }

    /**
     * Early returns run in order: a null protocolCheck before views exist, then login, bound phone
     * and the checkbox; the click event is logged only after all pass.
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
            ToastUtils.show(context, "请先同意《平台售卖协议》");
            return;
        }

        MobclickAgent.onEvent(context, "click_sell_button");
        PublishGoodsActivity.launch(getActivity());
    }

    /**
     * Reads the user id from the session, asks the product API whether this user may publish, and
     * hides the loading indicator on both the data and the exception path.
     */
    private void checkPublishStatus() {
        int userId = SessionManager.getInstance().getUserInfo().getUser_id();
        ApiManager.getInstance().getProductApi().checkPublish(
                userId,
                new WeakContextCallback(getActivity()) {
                    @Override
                    public void onDataReceived(Object data) {
                        onPublishChecked((PublishCheckVo)data);
                    }

                    public void onPublishChecked(PublishCheckVo popup) {
                        ReleaseFragment.this.dismissLoading();
                        // A null answer ends the flow after hiding the loading indicator, with no
                        // message shown.
                        if (popup == null) {
                            return;
                        }
                        // A result of 0 continues to the publish screen; any other result shows
                        // the server message and opens the server URL, each only when non-empty,
                        // so both, one or neither may appear.
                        if (popup.getResult() == 0) {
                            // continue publish process
                            PublishGoodsActivity.launch(ReleaseFragment.this.getActivity());
                        } else {
                            if (!TextUtils.isEmpty(popup.getMessage())) {
                                ToastUtils.show(ReleaseFragment.this.getActivity(), popup.getMessage());
                            }

                            if (!TextUtils.isEmpty(popup.getUrl())) {
                                CommonWebViewActivity.start(ReleaseFragment.this.getActivity(), popup.getUrl());
                            }
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        ReleaseFragment.this.dismissLoading();
                    }
                });
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked gives a selector color list; unchecked sets a flat gray.
		if (isChecked) {
			releaseButton.setTextColor(getResources().getColorStateList(
					R.color.yellow_text_selector));
		} else {
			releaseButton.setTextColor(getResources().getColor(
					R.color.text_gray_color));
		}
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

	@Override
	public void onClick(View v) {
		// Dispatches by view id; a tap on the protocol text opens the protocol page.
		switch (v.getId()) {
		case R.id.protocol_text:
			CommonWebViewActivity.start(getActivity(), "http://activity.shop.example/share/page/63");
			break;
		}
	}

}
