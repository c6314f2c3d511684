/*
 * Feed row for a limited-time sale, with a title, a countdown text and a horizontal list of goods
 * that snaps to items. setData fills the list and picks the countdown mode from the first item's
 * activity start and end times. onFinish, called by the timer view, turns a finished countdown to
 * the start into a countdown to the end. recommendVo is kept from setData so that onFinish reads
 * the same first item.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.widget.RemainTimerTextView;
import com.talbenex.widget.snap.ItemSnapHelper;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.adapter.SpacedItemAdapter;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.framework.model.RecommendVo;

@SuppressWarnings("all")
public class LimitReductionHolder2 extends BaseFeedHolder implements RemainTimerTextView.OnTimingListener {
    private TextView titleView;
    private RemainTimerTextView timerView;
    private RecyclerView recyclerView;
    private SpacedItemAdapter adapter;
    private RecommendVo recommendVo;

    public LimitReductionHolder2(ViewGroup parent){
        super(parent, R.layout.home_limit_reduction_layout);
        titleView = (TextView) $(R.id.limit_title);
        timerView = (RemainTimerTextView) $(R.id.limit_sub_title);
        timerView.setOnTimingListener(this);
      recyclerView = (RecyclerView) $(R.id.limit_recycler_view);
      // A horizontal list, and the ItemSnapHelper attached below makes scrolling settle on items.
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                                  false));
      adapter = new SpacedItemAdapter(getContext());
      recyclerView.setAdapter(adapter);
      new ItemSnapHelper().attachToRecyclerView(recyclerView);
      timerView.setOnTimingListener(this);
    }

    @Override
    public void setData(RecommendVo vo) {
      super.setData(vo);
      this.recommendVo = vo;
      // Without more, nothing is updated, including the goods list, so a reused holder keeps its
      // previous items.
      if(vo !=null && vo.getMore() != null) {
        titleView.setText(vo.getMore().getTitle());
        if(vo.getList() != null && vo.getList().size() > 0) {
          // The first item decides the timer, and the list is treated as holding
          // GoodsRecommendInfo.
          GoodsRecommendInfo info = (GoodsRecommendInfo) vo.getList().get(0);
          if(info.getActivity_base_info() !=null) {
            // There are three cases, compared against now. A start time in the future counts down
            // to the start. A start that has passed with an end time not yet passed counts down to
            // the end. Anything else stops the timer and shows the end text. For example, start at
            // now plus 10 minutes gives the start countdown, and start at now minus 1 hour with
            // end at now plus 1 hour gives the end countdown.
            if(info.getActivity_base_info().getStart_time() > System.currentTimeMillis()) {
              timerView.setEndTime(info.getActivity_base_info().getStart_time());
              timerView.setFormatText(getContext().getString(R.string.home_limit_activity_start_timing));
              timerView.start();
            } else if(info.getActivity_base_info().getEnd_time() >= System.currentTimeMillis()){
              timerView.setEndTime(info.getActivity_base_info().getEnd_time());
              timerView.setFormatText(getContext().getString(R.string.home_limit_activity_end_timing));
              // A subtitle, when present, replaces the default text shown once the end countdown
              // runs out.
              if(TextUtils.isEmpty(vo.getMore().getSubtitle())) {
                timerView.setEndText(getContext().getString(R.string.home_limit_activity_end));
              } else {
                timerView.setEndText(vo.getMore().getSubtitle());
              }
              timerView.start();
            } else {
              timerView.stop();
              if(TextUtils.isEmpty(vo.getMore().getSubtitle())) {
                timerView.setEndText(getContext().getString(R.string.home_limit_activity_end));
                timerView.setText(getContext().getString(R.string.home_limit_activity_end));
              } else {
                timerView.setEndText(vo.getMore().getSubtitle());
                timerView.setText(vo.getMore().getSubtitle());
              }
            }
          } else {
            // Without activity info the timer is stopped and the shown text is always the default
            // end string; a subtitle only becomes the end text.
            if(TextUtils.isEmpty(vo.getMore().getSubtitle())) {
              timerView.setEndText(getContext().getString(R.string.home_limit_activity_end));
              timerView.setText(getContext().getString(R.string.home_limit_activity_end));
            } else {
              timerView.setEndText(vo.getMore().getSubtitle());
              timerView.setText(getContext().getString(R.string.home_limit_activity_end));
            }
            timerView.stop();
          }

        }
        // The list is cleared and refilled with every item on each bind.
        adapter.clear();
        adapter.addAll(vo.getList());
      }
    }

  /**
   * Ticks are ignored; the timer view draws its own text.
   */
  @Override
  public void onTicking(RemainTimerTextView view, long currentMillis) {

  }

  /**
   * Runs when a countdown ends. Only when fromMillis equals the first item's start time does it
   * restart toward the end time with the end format. Ending any other countdown leaves the end
   * text set in setData.
   */
  @Override
  public void onFinish(RemainTimerTextView view, long fromMillis) {
    if(recommendVo != null && recommendVo.getList() != null && recommendVo.getList().size() > 0) {
      GoodsRecommendInfo info = (GoodsRecommendInfo) recommendVo.getList().get(0);
      if(info.getActivity_base_info() != null) {
        if (fromMillis == info.getActivity_base_info().getStart_time()){
          timerView.setEndTime(info.getActivity_base_info().getEnd_time());
          timerView.setFormatText(getContext().getString(R.string.home_limit_activity_end_timing));
          timerView.start();
        }
      }
    }
  }
}
