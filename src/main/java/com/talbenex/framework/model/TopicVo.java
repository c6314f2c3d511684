/*
 * Holds a topic's full data: id, title, lists of filters and statuses, button and header texts, a
 * subscribe URL and a quote flag. It is Parcelable and nests TopicFilterVo and TopicStatusVo,
 * which are parcelled through their own CREATORs. A change to either class's parcel layout
 * therefore changes this one too. writeToParcel and the Parcel constructor must keep the same
 * eight-step order.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 话题的完整信息
 */
public class TopicVo implements Parcelable {
	private int topic_id;
	private String title;// 专题标题
	private List<TopicFilterVo> filter_list;// 筛选条件列表
	private List<TopicStatusVo> statusVos;// 状态列表
	private String publish_title;// 发布按钮标题
	private String head_text;// 话题文字内容
	private String subscribe_url;// 接受推送按钮url
	/**
	 * Per the note, 1 means the topic has quotes and 0 means it does not.
	 */
	private int is_have_quote;// 是否有报价 1 是 0否

	public TopicVo() {
	}

	protected TopicVo(Parcel in) {
		topic_id = in.readInt();
		title = in.readString();
		// createTypedArrayList pairs with writeTypedList. It reads a count and then each element
		// through the given CREATOR, and a null list written on the other side comes back as null.
		filter_list = in.createTypedArrayList(TopicFilterVo.CREATOR);
		statusVos = in.createTypedArrayList(TopicStatusVo.CREATOR);
		publish_title = in.readString();
		head_text = in.readString();
		subscribe_url = in.readString();
		is_have_quote = in.readInt();
	}

	public static final Creator<TopicVo> CREATOR = new Creator<TopicVo>() {
		@Override
		public TopicVo createFromParcel(Parcel in) {
			return new TopicVo(in);
		}

		@Override
		public TopicVo[] newArray(int size) {
			return new TopicVo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public List<TopicFilterVo> getFilter_list() {
		return filter_list;
	}

	public String getHead_text() {
		return head_text;
	}

	public int getIs_have_quote() {
		return is_have_quote;
	}

	public String getPublish_title() {
		return publish_title;
	}

	public List<TopicStatusVo> getStatusVos() {
		return statusVos;
	}

	public String getSubscribe_url() {
		return subscribe_url;
	}

	public String getTitle() {
		return title;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public void setFilter_list(List<TopicFilterVo> filter_list) {
		this.filter_list = filter_list;
	}

	public void setHead_text(String head_text) {
		this.head_text = head_text;
	}

	public void setIs_have_quote(int is_have_quote) {
		this.is_have_quote = is_have_quote;
	}

	public void setPublish_title(String publish_title) {
		this.publish_title = publish_title;
	}

	public void setStatusVos(List<TopicStatusVo> statusVos) {
		this.statusVos = statusVos;
	}

	public void setSubscribe_url(String subscribe_url) {
		this.subscribe_url = subscribe_url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(topic_id);
		dest.writeString(title);
		// writeTypedList stores elements without class names, so the reading side must name the
		// element type, as the constructor does by passing each CREATOR.
		dest.writeTypedList(filter_list);
		dest.writeTypedList(statusVos);
		dest.writeString(publish_title);
		dest.writeString(head_text);
		dest.writeString(subscribe_url);
		dest.writeInt(is_have_quote);
	}
}
