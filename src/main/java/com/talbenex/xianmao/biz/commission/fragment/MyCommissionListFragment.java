/*
 * Shows the user's commission list in a paged recycler view. Pages come from the commission
 * service, and each result goes to the shared list helper, which also tracks the page to request.
 * Tapping an item opens its detail screen. Buttons inside a row go to an action handler, and when
 * it reports an updated item, the row with the same id is replaced in place. Delete events from
 * the event bus remove the matching row. After a load completes, a one-time guide may be drawn
 * over the first row's send-goods button, and a scanned express number that arrives as an activity
 * result is passed on to the action handler.
 */
package com.talbenex.xianmao.biz.commission.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.talbenex.api.InstanceCache;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.commission.CommissionActionHandler;
import com.talbenex.xianmao.biz.commission.CommissionBaseHelper;
import com.talbenex.xianmao.biz.commission.CommissionDetailActivity;
import com.talbenex.xianmao.biz.commission.fragment.adapter.MyCommissionAdapter;
import com.talbenex.xianmao.framework.api.commission.CommissionService;
import com.talbenex.xianmao.framework.cache.GuideState;
import com.talbenex.xianmao.framework.eventbus.CommissionDeleteEvent;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.commission.MyCommissionVo;
import com.jude.easyrecyclerview.EasyRecyclerView;

import rx.Subscriber;

import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class MyCommissionListFragment extends BaseFragment {

    /**
     * onActivityResult accepts only this code; results that arrive with any other request code are
     * ignored here.
     */
    public static final int REQUEST_CODE = 10;
    private EasyRecyclerView recyclerView = null;
    private MyCommissionAdapter adapter;

    private CommissionActionHandler commissionHelper = null;

    public static final Fragment newInstance() {
        return new MyCommissionListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate so that onEvent(CommissionDeleteEvent) can receive
        // delete notifications for this fragment.
        registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.commission_my_list_fragment, container, false);
        recyclerView = (EasyRecyclerView) root.findViewById(R.id.easy_recycler_view);

        adapter = new MyCommissionAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is an adapter position, and only the item's id is passed on to the
                // detail screen.
                MyCommissionVo vo = adapter.getItem(position);
                CommissionDetailActivity.start(getContext(), vo.getId());
            }
        });

        setupRecyclerView(recyclerView);

        commissionHelper = new CommissionActionHandler(getContext());
        commissionHelper.setFragment(this);
        commissionHelper.setPresenter(getSubscriptionHolder());
        // Row button clicks go to the handler's click listener, and this callback receives what
        // the handler reports back.
        commissionHelper.setCallback(new CommissionBaseHelper.ActionCallback<MyCommissionVo>() {
            @Override
            public void onAction(int action, MyCommissionVo data) {
                // Only action 0 is acted on. The loop counts the rows before the first row whose
                // id matches, and if nothing matches, index ends equal to the size. Example: ids
                // [5, 9, 12] with data id 9 gives index 1, so row 1 is replaced. Data id 7 gives
                // index 3, which equals the size, so the update is dropped.
                if(action == 0) {
                    int index = 0;
                    for (MyCommissionVo vo : adapter.getAllData()) {
                        if (vo.getId() == data.getId()) {
                            break;
                        }
                        index++;
                    }
                    if (index >= adapter.getAllData().size()) {
                        return;
                    }
                    // The item is written into the list returned by getAllData, then
                    // notifyDataSetChanged redraws every row.
                    adapter.getAllData().set(index, data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {

            }
        });
        // The adapter passes this listener to each view holder it creates, and the holder sets it
        // on every action button in the row.
        adapter.setClickListener(commissionHelper.getClickListener());

        // Starts a refresh load for the page described by listHelper.getPageVo(), with isRefresh
        // set to true.
        onRefresh();

        listHelper.getListener().setEmptyText(R.string.commission_empty);
        listHelper.getListener().refresh();

        return root;
    }

    /**
     * Removes only the first row whose id matches the deleted commission. The break right after
     * remove stops the for-each loop from going on over the list it just changed.
     */
    public void onEvent(CommissionDeleteEvent event) {
        for(MyCommissionVo vo : adapter.getAllData()) {
            if(vo.getId() == event.getCommissionVo().getId()) {
                adapter.remove(vo);
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadList(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadList(false);
    }

    /**
     * isRefresh tells applyResult whether the result starts the list over or adds a further page.
     * A failure hands control to listHelper.retryLoad, and a successful finish triggers the guide
     * check.
     */
    private void loadList(final boolean isRefresh) {
        addSubscription(
            InstanceCache.getInstance()
                .get(CommissionService.class)
                .getCommissionList(listHelper.getPageVo())
                .subscribe(new Subscriber<AdObject<MyCommissionVo>>() {
                    @Override
                    public void onCompleted() {
                        // In RxJava, onCompleted is not called after onError, so the guide is
                        // checked only after a load that succeeded.
                        showSendGoodsGuide();
                    }

                    @Override
                    public void onError(Throwable e) {
                        listHelper.retryLoad();
                    }

                    @Override
                    public void onNext(AdObject<MyCommissionVo> adObject) {
                        listHelper.applyResult(isRefresh, adObject);
                    }
                })
        );
    }

    private void showSendGoodsGuide() {
        // The guide needs the flag still unset and at least one loaded row. Posting defers the
        // lookup until after the pending layout, so the first row's holder can exist. If that row
        // is not laid out, holder is null, nothing is shown, and the flag stays unset, so the
        // check runs again after the next load.
        if(!GuideState.isCommissionSendGuideShown() && adapter.getCount() > 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder holder = recyclerView.getRecyclerView().findViewHolderForAdapterPosition(0);
                    if (holder != null) {
                        View itemView = holder.itemView;
                        View sendBtn = null;
                        if(itemView != null) {
                            sendBtn = itemView.findViewById(R.id.btn_send_goods);
                        }
                        // The send-goods button is GONE unless bit 1 of the commission's label
                        // number is set (see MyCommissionViewHolder), so rows without that action
                        // get no guide.
                        if(sendBtn != null && sendBtn.getVisibility() != View.GONE) {
                            TourGuide.init((Activity) getContext())
                                    .with(TourGuide.Technique.Click)
                                    .setPointer(new tourguide.tourguide.Pointer())
                                    .setOverlay(new tourguide.tourguide.Overlay()
                                            .setEnterAnimation(createFadeInAnimation())
                                            .setExitAnimation(createFadeOutAnimation())
                                            .disableClick(true)
                                            .disableClickThroughHole(true)
                                            .setStyle(tourguide.tourguide.Overlay.Style.Circle)
                                    )
                                    .setToolTip(new ToolTip()
                                            .setDescription(getContext().getString(R.string.guide_commission_btn))
                                            .setGravity(Gravity.TOP)
                                            .setTextColor(Color.WHITE)
                                            .setBackgroundColor(getContext().getResources().getColor(R.color.color_info))
                                    )
                                    .playOn(sendBtn);
                            // The flag is set only after playOn, so the check at the top of this
                            // method skips the guide on later loads.
                            GuideState.markCommissionSendGuideShown();
                        }
                    }
                }
            });
        }
    }

    /**
     * Fades from fully transparent to opaque over 600 ms. fillAfter keeps the final alpha once the
     * animation ends.
     */
    private Animation createFadeInAnimation() {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(600);
        fadeIn.setFillAfter(true);
        return fadeIn;
    }

    private Animation createFadeOutAnimation() {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(600);
        fadeOut.setFillAfter(true);
        return fadeOut;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Activity activity = getActivity();
        // Needs RESULT_OK, this fragment's request code and a non-null intent. The string extra is
        // handed to the action handler as the scanned express number.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            String no = data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
            commissionHelper.setScannedExpressNo(no);
        }
    }

}
