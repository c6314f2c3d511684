/*
 * Mutable pair of ints, likeNum and numUp, each with a getter and setter. numUp is declared after
 * its accessors but defaults to 0 like any field.
 */
package com.talbenex.xianmao.framework.model;

public class LikeNumEvent {
    private int likeNum;

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getNumUp() {
        return numUp;
    }

    public void setNumUp(int numUp) {
        this.numUp = numUp;
    }

    private int numUp;
}
