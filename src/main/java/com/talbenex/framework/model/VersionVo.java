/*
 * Describes an app version as a plain bean: a version string, a download link, a list of feature
 * strings, an update type code and an integer version code.
 */
package com.talbenex.framework.model;

import java.util.List;

public class VersionVo {
    private String version;//	最新版本号
    private String downurl;    //下载链接
    /**
     * Has package access, so other classes in this package can set it directly without going
     * through setFeatures.
     */
    List<String> features;
    private int update_type;
    private int versionCode;

    public String getDownurl() {
        return downurl;
    }

    public List<String> getFeatures() {
        return features;
    }

    public int getUpdate_type() {
        return update_type;
    }

    public String getVersion() {
        return version;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public void setUpdate_type(int update_type) {
        this.update_type = update_type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

}
