/*
 * Lets a logged-in user edit recovery buying preferences: filter categories from the API form a
 * header row of equal-width tabs, and push switches plus a push-limit picker are bound from the
 * user's push setting. loadFilters sends the filter request and the push-setting request together.
 * The content view appears only after both succeed, because each callback checks the state the
 * other one stores. Tapping a tab slides it to the centre and opens a single FilterView.
 * Confirming collects the selected options into FilterParam objects, saves them and re-evaluates
 * the push switch. That list goes back to the caller as the result when the page is left. Switch
 * and limit changes are saved at once through savePreference.
 */
package com.talbenex.xianmao.biz.recovery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.anim.BaseViewAnimator;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.recovery.view.FilterView;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.FilterSub;
import com.talbenex.xianmao.framework.model.RecoveryFilterCategory;
import com.talbenex.framework.model.recovery.RecoveryUserVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.view.Switch;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.bottomSheet.PickerBottomSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买偏好页.
 */
public class RecoveryPreferenceActivity extends AdBaseFragmentActivity implements FilterView.FilterListener {
    /** 状态帮助器. */
    private StatusViewHelper<ViewGroup> emptyState  = null;
    /** 筛选容器. */
    private ViewGroup filterContainer               = null;
    /** 筛选视图. */
    private FilterView activeFilterView             = null;
    /** 筛选头部. */
    private ViewGroup filterHeader                  = null;
    /** 筛选子项. */
    private List<FilterSub> filterSubs              = null;
    /** 选中的筛选条件. */
    private List<FilterParam> selectedParams        = null;

    /** 用户偏好状态. */
    private RecoveryUserVo userVo                   = null;

    /**
     * 启动页面
     *
     * @param ctx       Activity
     * @param requestCode   request-code
     */
    public static void startForResult(Activity ctx, ArrayList<FilterParam> params, int requestCode) {
        // The caller's current filter params travel as an extra; bindUserPreference reads them to
        // decide whether the push switch starts enabled and checked.
        Intent intent   = new Intent(ctx, RecoveryPreferenceActivity.class);
        intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA", params);

        ctx.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_preference_activity);

        // When requireLogin returns false the page finishes without building views or sending any
        // request.
        if (!CommonUtils.requireLogin(this)) {
            finish();
        } else {
            initViews();
            loadFilters();
        }
    }

    /**
     * 初始化视图.
     */
    private void initViews() {
        initTitleBar();
        emptyState  = new StatusViewHelper<>(this,
                (ViewGroup) findViewById(R.id.empty_layout_parent));
        // A retry re-sends both requests, since loadFilters also calls loadUserPreference.
        emptyState.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFilters();
            }
        });

        filterContainer = (ViewGroup) findViewById(R.id.filter_layout);
        filterHeader    = (ViewGroup) findViewById(R.id.filter_header_layout);
    }

    /**
     * 初始化标题栏.
     */
    private void initTitleBar() {
        setActionBarTitle(getString(R.string.recovery_preference_title));
        initBackButton();
        findViewById(R.id.ab_divider).setVisibility(View.VISIBLE);
    }

    /**
     * 加载筛选条件.
     */
    private void loadFilters() {
        emptyState.showLoading();
        ApiManager.getInstance().getFavoriteApi().getPreferenceFilters(new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                onFiltersLoaded((List<FilterSub>) data);
            }

            /**
             * 筛选条件已加载.
             *
             * @param filterSubs    筛选条件
             */
            public void onFiltersLoaded(List<FilterSub> filterSubs) {
                // The list is stored even when null or empty, so later index lookups in
                // isItemSelectedAt see the latest reply.
                RecoveryPreferenceActivity.this.filterSubs  = filterSubs;
                if (filterSubs != null && filterSubs.size() > 0) {
                    // Content is shown here only if the push setting has already arrived;
                    // otherwise onUserLoaded shows it when that reply lands.
                    if (userVo != null) {
                        emptyState.showContent();
                    }

                    if (filterHeader != null) {
                        filterHeader.removeAllViews();
                        int idx = 0;
                        for (FilterSub sub : filterSubs) {
                            // Width 0 with weight 1 gives every tab an equal share of the row;
                            // with three filter groups each tab gets a third.
                            LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.weight = 1;
                            // idx equals both the child index in filterHeader and the position in
                            // filterSubs, and animateFilterPanel and isItemSelectedAt rely on that
                            // match.
                            filterHeader.addView(createFilterItemView(sub, idx), layoutParams);
                            idx++;
                        }
                    }
                } else {
                    // An empty or null filter list shows the empty state, and onUserLoaded then
                    // never switches to content.
                    emptyState.showEmpty();
                }
            }

            @Override
            public void onException(String errorDesc) {
                super.onException(errorDesc);
                emptyState.showFail();
            }
        });

        // Sent without waiting for the filter reply, so the two callbacks can arrive in either
        // order.
        loadUserPreference();
    }

    /**
     * 加载用户的偏好状态.
     */
    private void loadUserPreference() {
        ApiManager.getInstance().getFavoriteApi().getPushSetting(new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                onUserLoaded((RecoveryUserVo) data);
            }

            /**
             * 用户已经加载.
             *
             * @param recoveryUserVo    用户
             */
            public void onUserLoaded(RecoveryUserVo recoveryUserVo) {
                if (emptyState != null) {
                    // A null push setting is treated as a failure rather than shown as content.
                    if (recoveryUserVo == null) {
                        emptyState.showFail();
                    } else {
                        if (filterSubs != null && filterSubs.size() > 0) {
                            emptyState.showContent();
                        }
                        bindUserPreference(recoveryUserVo);
                    }
                }
            }

            @Override
            public void onException(String errorDesc) {
                super.onException(errorDesc);
                if (emptyState != null)
                    emptyState.showFail();
            }
        });
    }

    /**
     * 绑定用户的偏好.
     *
     * @param recoveryUserVo    用户
     */
    private void bindUserPreference(RecoveryUserVo recoveryUserVo) {
        if (recoveryUserVo != null) {
            // This stored object is the one the switch and picker listeners change and
            // savePreference sends.
            userVo  = recoveryUserVo;
            final Switch pushSwitch         = (Switch) findViewById(R.id.switch_push);
            final Switch pushTroubleSwitch  = (Switch) findViewById(R.id.switch_push_trouble);
            final View pushLayout           = findViewById(R.id.push_layout);
            final View pushLimitLayout      = findViewById(R.id.push_limit_layout);
            final TextView pushLimitText    = (TextView) findViewById(R.id.push_limit_text);
            // pushIntegers and pushNums are parallel arrays: one index gives a push limit value
            // and its label. The picker lists the labels, so picking position 2 sets pushMaxNum to
            // pushIntegers[2] and shows pushNums[2].
            final int[] pushIntegers        = getResources().getIntArray(R.array.recovery_push_integer_array);
            final String[] pushNums         = getResources().getStringArray(R.array.recovery_push_num_array);

            pushLimitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PickerBottomSheet.PickerBottomSheetBuilder builder  = new PickerBottomSheet.PickerBottomSheetBuilder(RecoveryPreferenceActivity.this);
                    builder.setItems(getResources().getStringArray(R.array.recovery_push_num_array)).setListener(new PickerBottomSheet.PickerItemListener() {
                        @Override
                        public void onItemPicked(int position, String item) {
                            if (userVo != null)
                                userVo.setPushMaxNum(pushIntegers[position]);
                            if (pushLimitText != null)
                                pushLimitText.setText(item);

                            savePreference();
                        }
                    }).show();
                }
            });

            List<FilterParam> params    = getIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA");
            // The push switch starts checked only when the server value is 1 and the caller passed
            // at least one filter param.
            pushSwitch.setChecked(recoveryUserVo.getIsCanPush() == 1 && (params != null && params.size() > 0));
            // Runs after setChecked so the push layout's visibility matches the starting checked
            // state.
            handleFilterList(params);
            pushTroubleSwitch.setChecked(recoveryUserVo.getIsCanEvenPush() == 1);
            // Shows the label whose value equals the saved limit; if no value matches, the text is
            // left as it is.
            for (int i = 0; i < pushIntegers.length; i++) {
                if (pushIntegers[i] == recoveryUserVo.getPushMaxNum()) {
                    pushLimitText.setText(pushNums[i]);
                    break;
                }
            }

            // Both change listeners are attached only after the starting checked states are set,
            // so that setup does not trigger a save.
            pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (userVo != null)
                        userVo.setIsCanPush(isChecked ? 1 : 0);
                    savePreference();
                    // Each toggle saves at once and shows or hides the limit layout to match.
                    pushLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            pushTroubleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (userVo != null)
                        userVo.setIsCanEvenPush(isChecked ? 1 : 0);
                    savePreference();
                }
            });
        }
    }

    /**
     * 处理筛选条件列表.
     *
     * @param params    参数列表
     */
    private void handleFilterList(List<FilterParam> params) {
        // Called once with the intent params and again after every successful filter save with the
        // new selection.
        Switch pushSwitch   = (Switch) findViewById(R.id.switch_push);
        View pushLayout     = findViewById(R.id.push_layout);
        if (pushSwitch != null && pushSwitch != null) {
            // The push switch is enabled only when at least one filter param exists.
            if (params != null && params.size() > 0) {
                pushSwitch.setEnabled(true);
            } else {
                pushSwitch.setEnabled(false);
            }

            // The push layout is visible only when the switch is both checked and enabled; an
            // empty param list therefore hides it even if the switch is checked.
            if (pushSwitch.isChecked() && pushSwitch.isEnabled()) {
                pushLayout.setVisibility(View.VISIBLE);
            } else {
                pushLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 保存用户偏好配置.
     */
    private void savePreference() {
        if (userVo != null) {
            // All three current values are sent on every change, not just the one that changed.
            // Before the push setting loads userVo is null and nothing is sent.
            ApiManager.getInstance().getFavoriteApi().updatePushSetting(
                    userVo.getIsCanEvenPush(),
                    userVo.getIsCanPush(),
                    userVo.getPushMaxNum(),
                    new WeakContextCallback(this) {
                        @Override
                        public void onDataReceived(Object data) {
                            onPreferenceSaved((RecoveryUserVo) data);
                        }

                        /**
                         * 偏好已经保存.
                         *
                         * @param recoveryUserVo    用户
                         */
                        public void onPreferenceSaved(RecoveryUserVo recoveryUserVo) {
                        }
                    });
        }
    }

    /**
     * 创建筛选头部视图.
     *
     * @param filterSub 筛选条件
     * @param idx   索引（点击用）
     * @return  视图
     */
    private View createFilterItemView(final FilterSub filterSub, int idx) {
        // The view is inflated with no parent; the caller supplies the weighted layout params in
        // addView.
        View view   = LayoutInflater.from(this).inflate(R.layout.recovery_preference_item_layout, null);
        TextView filterTitle    = (TextView) view.findViewById(R.id.preference_title);
        filterTitle.setText(filterSub.getName());
        // The tab index is kept as the view tag so the click handler can read it back.
        view.setTag(idx);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int idx = (Integer) v.getTag();
                // With a panel open, a click during its animation is ignored. Otherwise the panel
                // is hidden, and the header animation is reversed only when the tap is on the tab
                // that opened it. onHidden then removes the panel and clears activeFilterView.
                if (activeFilterView != null) {
                    if (!activeFilterView.isAnimating()) {
                        activeFilterView.hide();
                        if (idx == (int) ((Integer) (activeFilterView.getTag()))) {
                            toggleFilterItem(idx, false);
                        }
                    }
                } else {
                    // A new FilterView is made for each open, tagged with its tab index so
                    // onSureClick and onKeyDown can find the matching tab.
                    activeFilterView    = new FilterView(RecoveryPreferenceActivity.this);
                    activeFilterView.setOnSureClickListener(RecoveryPreferenceActivity.this);
                    activeFilterView.setTag(idx);
                    filterContainer.addView(activeFilterView);

                    activeFilterView.showFilter(filterSub);

                    toggleFilterItem(idx, true);
                }
            }
        });

        ImageView arrowIcon = (ImageView) view.findViewById(R.id.preference_arrow);
        // Sets the tab's starting icon: a check mark when the group already has a selection,
        // otherwise the down arrow.
        bindArrow(idx, arrowIcon);

        return view;
    }

    /**
     * 筛选项目已经切换.
     *
     * @param idx   索引
     * @param show  true: 展开 false: 收起
     */
    private void toggleFilterItem(int idx, boolean show) {
        if (filterHeader != null) {
            // The arrow is looked up inside the view that is animating. If the group has a
            // selection, bindArrow shows the check icon and no rotation runs; otherwise the arrow
            // rotates to match the open or closed state.
            ImageView arrowIcon = (ImageView) animateFilterPanel(idx, show).findViewById(R.id.preference_arrow);
            if (!bindArrow(idx, arrowIcon))
                rotateArrow(show, arrowIcon);
        }
    }

    /**
     * 平移筛选头部项：展开时移到屏幕中间并隐藏其他项，收起时移回原位.
     *
     * @param idx   索引
     * @param show  true: 展开 false: 收起
     * @return  执行动画的视图
     */
    @NonNull
    private View animateFilterPanel(final int idx, boolean show) {
        // Only the inner animate_layout moves; the weighted tab container keeps its place in the
        // row.
        View toggleInnerItem = filterHeader.getChildAt(idx).findViewById(R.id.animate_layout);
        int[] location  = new int[2];
        toggleInnerItem.getLocationOnScreen(location);
        float currentX  = location[0];

        // The on-screen x before opening is kept in the tag so closing can slide back to it.
        if (show)
            toggleInnerItem.setTag(currentX);

        if (show) {
            // Opening hides every other tab, and they stay hidden until the closing animation
            // ends.
            for (int i = 0; i < filterHeader.getChildCount(); i++) {
                if (i != idx)
                    filterHeader.getChildAt(i).setVisibility(View.GONE);
            }
        }

        float targetX  = 0;
        if (show) {
            // Opening aims the item's centre at the screen centre: a 1080 px screen and a 200 px
            // item give 540 - 100 = 440, using integer division.
            targetX = (CommonUtils.getScreenSize(this).x / 2) - toggleInnerItem.getWidth() / 2;
        } else {
            // Closing reads the Float x stored when this tab was opened.
            targetX = (Float) toggleInnerItem.getTag();
        }
        ObjectAnimator animator = null;
        if (show) {
            // The open animation starts offset by currentX - targetX and ends at 0. With currentX
            // 100 and targetX 440 it runs from -340 to 0.
            animator    = ObjectAnimator.ofFloat(toggleInnerItem, "translationX", currentX - targetX, 0);
        } else {
            // The close animation runs from 0 to the saved x minus the current x. With a saved 100
            // and a current 440 it runs from 0 to -340.
            animator    = ObjectAnimator.ofFloat(toggleInnerItem, "translationX", 0, targetX - currentX);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // When the close ends, the other tabs reappear and the moved view is reset by
                    // BaseViewAnimator.resetView.
                    for (int i = 0; i < filterHeader.getChildCount(); i++) {
                        if (i != idx)
                            filterHeader.getChildAt(i).setVisibility(View.VISIBLE);
                        else
                            BaseViewAnimator.resetView(filterHeader.getChildAt(i).findViewById(R.id.animate_layout));
                    }
                }
            });
        }
        // 400 ms matches the arrow rotation, so the slide and the rotation finish together.
        animator.setDuration(400);
        animator.start();
        return toggleInnerItem;
    }

    /**
     * 旋转箭头.
     *
     * @param isUp      true: 向上 false: 向下
     * @param arrowIcon 箭头视图
     */
    private void rotateArrow(boolean isUp, View arrowIcon) {
        if (arrowIcon != null) {
            int start   = 0;
            int end     = 0;

            // Opening turns the arrow from 0 to 180 degrees and closing turns it back from 180 to
            // 0.
            if (isUp) {
                start   = 0;
                end     = 180;
            } else {
                start   = 180;
                end     = 0;
            }

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrowIcon, "rotation", start, end);
            animator.setDuration(400);
            animator.start();
        }
    }

    @Override
    public void onSureClick(FilterView filterView) {
        // Confirming first collapses the header tab that belongs to the confirmed panel.
        if (filterView != null)
            toggleFilterItem((Integer) filterView.getTag(), false);

        if (filterSubs != null && filterSubs.size() > 0) {
            showLoadingDefault();

            //收集选中的筛选条件
            ArrayList<FilterParam> params   = new ArrayList<FilterParam>();
            // A type 0 group gives params under its own query key. A type 1 group gives params
            // from its type 0 children under the parent's key. Other types give none. For example,
            // a type 1 group with key K whose child has two selected categories yields two params,
            // both with qk K.
            for (FilterSub sub : filterSubs) {
                if (sub.getType() == 0) {
                    collectSelected(params, sub, null);
                } else if (sub.getType() == 1){
                    for (FilterSub sub2 : (List<FilterSub>) sub.getItems()) {
                        if (sub2.getType() == 0) {
                            collectSelected(params, sub2, sub.getQuery_key());
                        }
                    }
                }
            }
            // The field is set before the save request, so it is returned on back whether or not
            // the save succeeds.
            selectedParams  = params;

            //保存筛选条件
            ApiManager.getInstance().getFavoriteApi().savePreferenceFilters(params, new WeakContextCallback(this) {
                @Override
                public void onDataReceived(Object data) {
                    onSelectionSaved((Void) data);
                }

                /**
                 * 选择的偏好已经保存.
                 *
                 * @param aVoid     参数
                 */
                public void onSelectionSaved(Void aVoid) {
                    dismissLoading();
                    // After a successful save, the push switch's enabled state and the layout's
                    // visibility are rechecked against the new selection.
                    handleFilterList(selectedParams);
                }

                @Override
                public void onException(String errorDesc) {
                    super.onException(errorDesc);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * 添加筛选项到参数列表List中.
     *
     * @param params    筛选
     * @param sub       筛选项
     * @param queryKey  筛选Key（不为null时使用该值，否则使用sub获得的KEY）
     */
    private void collectSelected(List<FilterParam> params, FilterSub sub, String queryKey) {
        for (RecoveryFilterCategory category : (List<RecoveryFilterCategory>) sub.getItems()) {
            if (category.getIs_selected() == 1) {
                FilterParam param   = new FilterParam();
                // A non-null queryKey, the parent group's key, replaces the sub's own key.
                param.setQk((queryKey == null) ? sub.getQuery_key() : queryKey);
                param.setQv(category.getQuery_value());
                params.add(param);
            }
        }
    }

    @Override
    public void onHidden(FilterView filterView) {
        if (filterContainer != null && filterView != null) {
            // The listener is detached and the view removed, and activeFilterView is cleared so
            // the next tab tap opens a fresh panel.
            filterView.setOnSureClickListener(null);
            filterContainer.removeView(filterView);
            activeFilterView    = null;
        }
    }

    @Override
    public void onShown(FilterView filterView) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The title-bar back button sets the same result as onBackPressed before
                // super.onClick handles the click.
                if (selectedParams != null) {
                    Intent intent   = new Intent();
                    intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA", (ArrayList<FilterParam>) selectedParams);
                    setResult(RESULT_OK, intent);
                }
                break;
        }
        super.onClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result  = false;
        // Back is consumed only when a panel was open and hideIfVisible reports it has hidden it;
        // the header tab is then animated back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && activeFilterView != null
                && activeFilterView.hideIfVisible()) {
            if (activeFilterView != null)
                toggleFilterItem((Integer) activeFilterView.getTag(), false);
            result  = true;
        }

        // Any other key, or back with no open panel, gets the default handling.
        if (!result)
            result   = super.onKeyDown(keyCode, event);

        return result;
    }

    @Override
    public void onBackPressed() {
        // 结果须在finish之前设置
        if (selectedParams != null) {
            Intent intent   = new Intent();
            intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA", (ArrayList<FilterParam>) selectedParams);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * 绑定箭头，如果选中则显示打勾图标.
     *
     * @param idx   下标
     * @param view  视图
     * @return true: 选中了子项 false:未选中子项
     */
    private boolean bindArrow(int idx, ImageView view) {
        boolean selected = isItemSelectedAt(idx);
        if (selected){
            // Rotation is reset to 0 so an arrow that was turned earlier does not leave the check
            // icon tilted.
            view.setRotation(0);
            view.setImageResource(R.drawable.search_filter_brand_select_icon);
        }else {
            view.setImageResource(R.drawable.recovery_arrow_down_icon);
        }
        return  selected;
    }

    /**
     * 是否选中了子项.
     *
     * @param idx   下标
     * @return  true: 选中了子项 false:未选中子项
     */
    private boolean isItemSelectedAt(int idx) {
        boolean selected    = false;
        if (filterSubs != null && filterSubs.size() > 0) {
            // An index beyond the filter list counts as not selected.
            if (idx < filterSubs.size()) {
                FilterSub sub   = filterSubs.get(idx);
                if (sub.getType() == 0) {
                    selected    = isItemSelected(sub);
                } else if (sub.getType() == 1) {
                    // A group counts as selected as soon as any type 0 child has a selection; the
                    // loop returns on the first hit.
                    for (FilterSub sub2 : (List<FilterSub>) sub.getItems()) {
                        if (sub2.getType() == 0) {
                            selected    = isItemSelected(sub2);
                            if (selected) {
                                return selected;
                            }
                        }
                    }
                }
            }
        }

        return  selected;
    }

    /**
     * 是否选中该子项.
     *
     * @param sub   筛选子项
     * @return  true: 选中 false:未选中
     */
    private boolean isItemSelected(FilterSub sub) {
        boolean selected    = false;
        // A sub counts as selected when any of its categories has is_selected equal to 1.
        for (RecoveryFilterCategory category : (List<RecoveryFilterCategory>) sub.getItems()) {
            if (category.getIs_selected() == 1) {
                selected    = true;
                break;
            }
        }
        return selected;
    }

    @Override
    public void finish() {
        super.finish();
    }
}
