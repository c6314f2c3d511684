/*
 * Serializable value holding a version string, a start and end time and an Android URL. Its equals
 * and hashCode both use all four fields, so two instances with matching values compare equal and
 * hash alike.
 */
package com.talbenex.xianmao.framework.model.platform;

import java.io.Serializable;

public class SkinChangeVo implements Serializable{

    private String version; // 版本号
    private long startTime; // 开始时间
    private long endTime; // 结束时间
    private String androidUrl; // 下载地址

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    /**
     * Keep equals and hashCode in step: a field added to one must be added to the other, or equal
     * objects could hash differently.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance is never equal to a plain
        // SkinChangeVo, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        SkinChangeVo that = (SkinChangeVo) o;

        if (startTime != that.startTime) return false;
        if (endTime != that.endTime) return false;
        // Null-safe comparison: two null versions count as equal, and null never equals a non-null
        // version.
        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        return androidUrl != null ? androidUrl.equals(that.androidUrl) : that.androidUrl == null;

    }

    @Override
    public int hashCode() {
        // A null field contributes 0 to the hash, matching equals, which treats two nulls as
        // equal.
        int result = version != null ? version.hashCode() : 0;
        // Folds the 64-bit time into an int by XORing its high and low halves; for startTime = 1L
        // << 32 this gives (1L << 32) ^ 1, which casts to 1.
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (androidUrl != null ? androidUrl.hashCode() : 0);
        return result;
    }
}
