/*
 * Full-screen overlay that shows queued one-time guides, recovery and release, one at a time.
 * addGuide queues a guide and shows it at once only when the queue was empty. A tap on the overlay
 * or the back key removes the front guide, then either shows the next one or hides the overlay and
 * calls onDismiss. A guide is shown by making only its own child view visible and marking it as
 * shown in GuidePrefs.
 */
package com.talbenex.xianmao.biz.tab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talbenex.framework.prefs.GuidePrefs;
import com.talbenex.xianmao.R;

import java.util.LinkedList;
import java.util.List;

public class OverGuideLayout extends FrameLayout implements View.OnClickListener {

    // 用于存放引导队列
    private List<GuideType> pendingGuides = new LinkedList<GuideType>();

    private GuideListener listener;

    private View releaseView;

    View recoveryView;

    float offsetY;

    public OverGuideLayout(Context context) {
        super(context);
        initView(context);
    }

    public OverGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OverGuideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shows the front guide without removing it; only dismissHead pops the queue. onShow always
     * receives 0. For recovery, a new layout listener is added on every show.
     */
    private void showHead() {
        if (pendingGuides.size() > 0) {
            switch (pendingGuides.get(0)) {
                case RECOVERY:
                    setVisibility(View.VISIBLE);
                    releaseView.setVisibility(View.GONE);
                    recoveryView.setVisibility(View.VISIBLE);
                    GuidePrefs.markRecoveryGuideShown();
                    if (listener != null) {
                        listener.onShow(0);
                    }
                    recoveryView.getViewTreeObserver().addOnGlobalLayoutListener(new RecoveryLayoutListener(this));
                    break;
                case RELEASE:
                    setVisibility(View.VISIBLE);
                    releaseView.setVisibility(View.VISIBLE);
                    recoveryView.setVisibility(View.GONE);
                    GuidePrefs.markReleaseGuideShown();
                    if (listener != null) {
                        listener.onShow(0);
                    }
                    break;
            }
        }

    }

    private void initView(Context ctx) {
        inflate(ctx, R.layout.over_guide, this);
        // Taking focus lets dispatchKeyEvent receive the back key while the overlay is up.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        releaseView = findViewById(R.id.release_guide);
        recoveryView = findViewById(R.id.recovery_guide);
        setOnClickListener(this);
    }

    /**
     * With an empty queue it still hides the overlay and calls onDismiss.
     */
    private void dismissHead() {
        if (pendingGuides.size() > 0) {
            pendingGuides.remove(0);
        }

        if (pendingGuides.size() > 0) {
            showHead();
        } else {
            setVisibility(View.GONE);
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    private void enqueue(GuideType guide) {
        pendingGuides.add(guide);
    }

    public void addGuide(GuideType guide) {
        enqueue(guide);
        // Size 1 means the queue was empty before, so this guide shows now; later guides wait for
        // dismissHead.
        if (pendingGuides.size() == 1) {
            showHead();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While visible, back is consumed on both down and up, but only the up event dismisses, so
        // one press advances one guide.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && getVisibility() == View.VISIBLE) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismissHead();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        dismissHead();
    }

    public void setOffsetY(float offset) {
        this.offsetY = offset;
    }

    public void setOnGuideListener(GuideListener listener) {
        this.listener = listener;
    }

}
