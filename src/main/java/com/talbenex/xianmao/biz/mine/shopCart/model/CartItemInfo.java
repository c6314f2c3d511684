/*
 * Plain mutable holder for one cart entry's price, selection flag, quantity and limit;
 * CartSelectionListener receives an object of this type when an item is updated.
 */
package com.talbenex.xianmao.biz.mine.shopCart.model;

public class CartItemInfo {
    /**
     * Stored as a binary double, so a decimal price such as 0.1 is not held exactly.
     */
    private double price;
    private boolean selected;
    private int count;
    private int limit;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
