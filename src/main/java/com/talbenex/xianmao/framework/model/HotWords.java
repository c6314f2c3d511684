/*
 * Holds two lists of Word entries, one for sellers and one for goods, through getters and setters;
 * both stay null until set.
 */
package com.talbenex.xianmao.framework.model;

import java.util.List;

public class HotWords {
    private List<Word> seller_hot_words;
    private List<Word> goods_hot_words;

    public List<Word> getSeller_hot_words() {
        return seller_hot_words;
    }

    public void setSeller_hot_words(List<Word> seller_hot_words) {
        this.seller_hot_words = seller_hot_words;
    }

    public List<Word> getGoods_hot_words() {
        return goods_hot_words;
    }

    public void setGoods_hot_words(List<Word> goods_hot_words) {
        this.goods_hot_words = goods_hot_words;
    }
}
