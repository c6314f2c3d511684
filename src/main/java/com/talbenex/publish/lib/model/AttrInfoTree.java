/*
 * Node of an attribute value tree. Each node pairs an attribute id and name with one value id,
 * name and alias, plus a type, a sub-attribute id, a logo URL and a child list of the same class.
 * The children let one value lead to a further level of values. Parceling walks the tree depth
 * first: writeToParcel writes a node's own fields and then its children, and the Parcel
 * constructor reads them back in the same order through CREATOR.
 */
package com.talbenex.publish.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AttrInfoTree implements Parcelable,Serializable{

    private int attributeId;
    private String attributeName;
    private int valueId;
    private String valueName;
    private String aliasName;
    private int type;
    private int subAttributeId;
    private String logoUrl;
    /**
     * Child nodes of the same type, which may be null or empty for a leaf. The structure must hold
     * no cycle, because writing recurses into every child.
     */
    private List<AttrInfoTree> subAttributeValueRelation;

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public int getValueId() {
        return valueId;
    }

    public void setValueId(int valueId) {
        this.valueId = valueId;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubAttributeId() {
        return subAttributeId;
    }

    public void setSubAttributeId(int subAttributeId) {
        this.subAttributeId = subAttributeId;
    }

    public List<AttrInfoTree> getSubAttributeValueRelation() {
        return subAttributeValueRelation;
    }

    public void setSubAttributeValueRelation(List<AttrInfoTree> subAttributeValueRelation) {
        this.subAttributeValueRelation = subAttributeValueRelation;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.attributeId);
        dest.writeString(this.attributeName);
        dest.writeInt(this.valueId);
        dest.writeString(this.valueName);
        dest.writeString(this.aliasName);
        dest.writeInt(this.type);
        dest.writeInt(this.subAttributeId);
        dest.writeString(this.logoUrl);
        dest.writeTypedList(this.subAttributeValueRelation);
    }

    /**
     * Empty constructor for building nodes through setters; ints start at 0 and references at
     * null.
     */
    public AttrInfoTree() {
    }

    protected AttrInfoTree(Parcel in) {
        this.attributeId = in.readInt();
        this.attributeName = in.readString();
        this.valueId = in.readInt();
        this.valueName = in.readString();
        this.aliasName = in.readString();
        this.type = in.readInt();
        this.subAttributeId = in.readInt();
        this.logoUrl = in.readString();
        // Reading mirrors the write order and ends with the child list, which is rebuilt by
        // calling this same CREATOR for each child.
        this.subAttributeValueRelation = in.createTypedArrayList(AttrInfoTree.CREATOR);
    }

    public static final Parcelable.Creator<AttrInfoTree> CREATOR = new Parcelable.Creator<AttrInfoTree>() {
        @Override
        public AttrInfoTree createFromParcel(Parcel source) {
            return new AttrInfoTree(source);
        }

        @Override
        public AttrInfoTree[] newArray(int size) {
            return new AttrInfoTree[size];
        }
    };
}
