/*
 * Describes a topic: an id, titles, nested lists of filter options and status entries, header
 * text, a subscribe address and an int flag, all carried as a Parcelable. The two lists are
 * written as typed lists and rebuilt with each element type's CREATOR, so TopicFilterVo and
 * TopicStatusVo must stay Parcelable. Reading is positional, so writeToParcel and the Parcel
 * constructor must list the fields in exactly the same order.
 */
package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.TopicStatusVo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopicVo implements Parcelable {
    private int topic_id;
    private String title;
    private List<TopicFilterVo> filter_list;
    private List<TopicStatusVo> statusVos;
    private String publish_title;
    private String head_text;
    private String subscribe_url;
    private int is_have_quote;

    public String getSubscribe_url() {
        return subscribe_url;
    }

    public void setSubscribe_url(String subscribe_url) {
        this.subscribe_url = subscribe_url;
    }

    public int getIs_have_quote() {
        return is_have_quote;
    }

    public void setIs_have_quote(int is_have_quote) {
        this.is_have_quote = is_have_quote;
    }

    public String getHead_text() {
        return head_text;
    }

    public void setHead_text(String head_text) {
        this.head_text = head_text;
    }

    public String getPublish_title() {
        return publish_title;
    }

    public void setPublish_title(String publish_title) {
        this.publish_title = publish_title;
    }

    public List<TopicFilterVo> getFilter_list() {
        return filter_list;
    }

    public List<TopicStatusVo> getStatusVos() {
        return statusVos;
    }

    public void setStatusVos(List<TopicStatusVo> statusVos) {
        this.statusVos = statusVos;
    }

    public void setFilter_list(List<TopicFilterVo> filter_list) {
        this.filter_list = filter_list;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes -1 for a null list, so a null filter_list or statusVos round-trips as
     * null rather than as an empty list; each element is written through its own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.topic_id);
        dest.writeString(this.title);
        dest.writeTypedList(this.filter_list);
        dest.writeTypedList(this.statusVos);
        dest.writeString(this.publish_title);
        dest.writeString(this.head_text);
        dest.writeString(this.subscribe_url);
        dest.writeInt(this.is_have_quote);
    }

    public TopicVo() {
    }

    /**
     * Reads in writeToParcel's order. If a list element consumes the wrong number of values,
     * publish_title and every field after it are read from the wrong positions.
     */
    protected TopicVo(Parcel in) {
        this.topic_id = in.readInt();
        this.title = in.readString();
        this.filter_list = in.createTypedArrayList(TopicFilterVo.CREATOR);
        this.statusVos = in.createTypedArrayList(TopicStatusVo.CREATOR);
        this.publish_title = in.readString();
        this.head_text = in.readString();
        this.subscribe_url = in.readString();
        this.is_have_quote = in.readInt();
    }

    /**
     * Android uses this creator to unparcel a TopicVo, whether alone or inside another parcel.
     */
    public static final Creator<TopicVo> CREATOR = new Creator<TopicVo>() {
        @Override
        public TopicVo createFromParcel(Parcel source) {
            return new TopicVo(source);
        }

        @Override
        public TopicVo[] newArray(int size) {
            return new TopicVo[size];
        }
    };
}
