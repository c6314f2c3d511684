/*
 * Serializable holder that pairs an activity's start time, end time, remaining time and finished
 * flag with the goods item currently shown. Unlike ActivityBaseInfoVo, remain_time is an int here
 * and there is no Parcel support.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import java.io.Serializable;

public class ActivityGoodsVo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private long start_time;           //活动开始时间
	private long end_time;             // 活动结束时间
	private int remain_time;          // 活动剩余时间，单位(s)
	private int is_finished;             // 1表示活动结束，0表示活动未结束

	/**
	 * Java serialization of this object also writes goods, which fails at run time unless its
	 * class is serializable.
	 */
	private GoodsRecommendInfo goods;     // 当前展示的商品信息

	public long getEnd_time() {
		return end_time;
	}

	public GoodsRecommendInfo getGoods() {
		return goods;
	}

	public int getIs_finished() {
		return is_finished;
	}

	public int getRemain_time() {
		return remain_time;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public void setGoods(GoodsRecommendInfo goods) {
		this.goods = goods;
	}

	public void setIs_finished(int is_finished) {
		this.is_finished = is_finished;
	}

	public void setRemain_time(int remain_time) {
		this.remain_time = remain_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}
	
	
	
}
