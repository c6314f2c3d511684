/*
 * Holds a patch location and a status code; PATCH_FORCE (1) and PATCH_STOP (2) are the named
 * statuses, and the default status 0 matches neither.
 */
package com.talbenex.framework.model;

public class PatchVo {
    public static final int PATCH_FORCE = 1;
    public static final int PATCH_STOP = 2;
    private String patchUri;
    private int    status;

    public String getPatchUri() {
        return patchUri;
    }

    public int getStatus() {
        return status;
    }

    public void setPatchUri(String patchUri) {
        this.patchUri = patchUri;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
