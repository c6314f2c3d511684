/*
 * Describes one activity with its id, name, description, a cover image and its width and height, a
 * finished flag, start, end and remaining times, and a redirect target. It implements Serializable
 * only, so it can be stored or sent as a serialized object but has no Parcel path. All fields are
 * plain values set through setters, and nothing checks one field against another.
 */
package com.talbenex.framework.model;

import java.io.Serializable;

public class HomeActivityVo implements Serializable {
    /**
     * An explicit value keeps serialized instances readable after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int activity_id;
    private String activity_name;
    private String activity_desc;
    private String cover;
    private int cover_width;
    private int cover_height;
    /**
     * An int flag rather than a boolean. The class gives no meaning to particular values, so
     * callers decide what nonzero means.
     */
    private int is_finished;
    /**
     * The three times are separate longs. The class does not keep remain_time equal to end_time
     * minus start_time or any other derived value, so each one must be set on its own.
     */
    private long start_time;
    private long end_time;
    private long remain_time;
    private String redirect_uri;

    public String getActivity_desc() {
        return activity_desc;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getCover() {
        return cover;
    }

    public int getCover_height() {
        return cover_height;
    }

    public int getCover_width() {
        return cover_width;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public long getRemain_time() {
        return remain_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setActivity_desc(String activity_desc) {
        this.activity_desc = activity_desc;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCover_height(int cover_height) {
        this.cover_height = cover_height;
    }

    public void setCover_width(int cover_width) {
        this.cover_width = cover_width;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public void setRemain_time(long remain_time) {
        this.remain_time = remain_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
