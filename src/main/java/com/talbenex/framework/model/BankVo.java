/*
 * Plain holder for one bank entry: its image, display name, numeric id, delete flag and primary
 * key, with a getter and setter per field and no parceling or logic.
 */
package com.talbenex.framework.model;

public class BankVo {
    private String bankImg;
    private String bankName;
    private int id;
    /**
     * isDelete is kept as a String; nothing here turns it into a boolean.
     */
    private String isDelete;
    private String primaryKey;

    public String getBankImg() {
        return bankImg;
    }

    public void setBankImg(String bankImg) {
        this.bankImg = bankImg;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
}
