/*
 * Bundles a like count with a second int, numUp. Both default to 0, and no logic is attached to
 * either.
 */
package com.talbenex.framework.model;

public class LikeNumEvent {

    private int likeNum;
    private int numUp;

    public int getLikeNum() {
        return likeNum;
    }

    public int getNumUp() {
        return numUp;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setNumUp(int numUp) {
        this.numUp = numUp;
    }
}
