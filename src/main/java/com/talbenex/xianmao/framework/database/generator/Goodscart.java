/*
 * Mutable holder for one row of the GOODSCART table, filled and read by GoodscartDao. goodsId is
 * the text primary key, so two items with the same goodsId map to the same row key; numeric fields
 * are primitives that default to 0, and string fields may be null.
 */
package com.talbenex.xianmao.framework.database.generator;

/**
 * 购物车商品(表 GOODSCART)
 */
public class Goodscart {

    /**
     * Primary key; it must be non-null when saved, since GOODS_ID is declared NOT NULL.
     */
    private String goodsId;
    private String goodsName;
    /**
     * quantity and stock are NOT NULL INTEGER columns, always written even when 0.
     */
    private int quantity;
    /**
     * Stored as REAL, as is weight.
     */
    private double price;
    private String goodsImage;
    /**
     * Persisted in the TIMESTAMP column, not a column named after the field.
     */
    private long addTime;
    private int selected;
    private int stock;
    private String sellerId;
    private double weight;
    private int status;
    /**
     * specification, color and size are optional text columns that read back as null when NULL in
     * the row.
     */
    private String specification;
    private String color;
    private String size;

    public Goodscart() {
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

}
