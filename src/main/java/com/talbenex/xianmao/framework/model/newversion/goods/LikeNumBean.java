/*
 * Holds one int like count, which reads 0 until setLikeNum stores a value.
 */
package com.talbenex.xianmao.framework.model.newversion.goods;

public class LikeNumBean {
    private int likeNum;

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
