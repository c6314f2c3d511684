/*
 * Holds a patch URI and an int status. Two status constants are declared, but status defaults to
 * 0, which matches neither, and the setter accepts any int.
 */
package com.talbenex.xianmao.framework.model;

public class PatchVo {
    public static final int PATCH_FORCE = 1;
    public static final int PATCH_STOP = 2;
    private int status;
    private String patchUri;

    public String getPatchUri() {
        return patchUri;
    }

    public void setPatchUri(String patchUri) {
        this.patchUri = patchUri;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
