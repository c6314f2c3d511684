/*
 * Groups a titled list of items of any type T with an icon link, a numeric type, creation and
 * modification times and a RedirectVo for more content, and can be written with Java
 * serialization. The element type is left to the caller, so the same class can carry lists of
 * different item kinds.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.RedirectVo;
import java.io.Serializable;
import java.util.List;

public class RecommendVo<T> implements Serializable {

    /**
     * Pinned so Java serialization does not compute its own value from the class shape; changing
     * it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String icon_url;
    private long createtime;
    private int type;
    private String title;
    /**
     * For the whole object to serialize, this list and every T in it must be serializable as well.
     */
    private List<T> list;
    private long modify_time;
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy has tag null.
     */
    private transient String tag;
    /**
     * This RedirectVo is imported from the xianmao package, not the class of that name in this
     * package, and serialization also needs it to be serializable.
     */
    private RedirectVo more;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public List<T> getList() {
        return list;
    }

    public long getModify_time() {
        return modify_time;
    }

    public RedirectVo getMore() {
        return more;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setModify_time(long modify_time) {
        this.modify_time = modify_time;
    }

    public void setMore(RedirectVo more) {
        this.more = more;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
