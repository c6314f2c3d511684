/*
 * Attachment that describes either a goods item or a picture and is carried between Android
 * components as a Parcel. create builds the goods kind from an id and a name by setting type 1 and
 * a new SimpleGoods item; the item's other fields stay unset.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 合拍的附件信息
 */
public class Attachment implements Parcelable {


    /**
     * Only the picture type has a named constant; create uses the literal 1 for the goods type.
     */
    public static final int ATTACHMENT_TYPE_PICTURE = 2;

    private int type; // 1:商品(图片+商品名称+价格), 2: 图片

    private SimpleGoods item;

    public static Attachment create(String goodsId, String goodsName) {
        Attachment attachment = new Attachment();
        SimpleGoods goods = new SimpleGoods();

        goods.setGoods_id(goodsId);
        goods.setGoods_name(goodsName);

        attachment.setType(1);
        attachment.setItem(goods);

        return attachment;
    }

    public Attachment() {
    }

    /**
     * Reads item and then type, mirroring writeToParcel. The SimpleGoods class loader is passed so
     * the nested Parcelable can be rebuilt.
     */
    protected Attachment(Parcel in) {
        item = in.readParcelable(SimpleGoods.class.getClassLoader());
        type = in.readInt();
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    public SimpleGoods getItem() {
        return item;
    }

    public int getType() {
        return type;
    }

    public void setItem(SimpleGoods item) {
        this.item = item;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(item, flags);
        dest.writeInt(type);
    }
}
