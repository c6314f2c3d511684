/*
 * Holds a version string, a start time, an end time and a URL, and defines equality over all four
 * so that instances with the same values match in hash-based collections. equals and hashCode read
 * the same fields, which keeps equal objects at equal hashes.
 */
package com.talbenex.framework.model.platform;

import java.io.Serializable;

public class SkinChangeVo implements Serializable {
    private String version;
    private long startTime;
    private long endTime;
    private String androidUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // SkinChangeVo.
        if (o == null || getClass() != o.getClass()) return false;

        SkinChangeVo that = (SkinChangeVo) o;

        if (startTime != that.startTime) return false;
        if (endTime != that.endTime) return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        return !(androidUrl != null ? !androidUrl.equals(that.androidUrl) : that.androidUrl != null);

    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        int result = version != null ? version.hashCode() : 0;
        // Folds the 64-bit long into 32 bits by xoring its high and low halves. For example,
        // startTime 4294967296 (1L << 32) xor its shifted value 1 gives 4294967297, and the int
        // cast keeps the low 32 bits, which is 1.
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (androidUrl != null ? androidUrl.hashCode() : 0);
        return result;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
