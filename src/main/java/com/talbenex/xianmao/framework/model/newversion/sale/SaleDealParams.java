/*
 * Holds four string fields for a sale-deal request and lets Android pass them between components
 * as a Parcelable. writeToParcel writes id, dealType, sendCourierCompany and sendAwb in that
 * order, the protected constructor reads them back in the same order, and CREATOR calls that
 * constructor to rebuild an instance.
 */
package com.talbenex.xianmao.framework.model.newversion.sale;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Use:售卖售出 上传参数
 */


public class SaleDealParams implements Parcelable {

    /**
     * id : 5
     * dealType : 3
     * sendCourierCompany : SF
     * sendAwb : dhb-001
     */

    private String id;
    private String dealType;
    private String sendCourierCompany;
    private String sendAwb;

    public SaleDealParams() {
    }


    /**
     * Reads must follow the write order in writeToParcel exactly; swapping two lines would put,
     * for example, the courier value into dealType.
     */
    protected SaleDealParams(Parcel in) {
        id = in.readString();
        dealType = in.readString();
        sendCourierCompany = in.readString();
        sendAwb = in.readString();
    }

    /**
     * Parcelable requires this static field; newArray only allocates an array of nulls of the
     * given size.
     */
    public static final Creator<SaleDealParams> CREATOR = new Creator<SaleDealParams>() {
        @Override
        public SaleDealParams createFromParcel(Parcel in) {
            return new SaleDealParams(in);
        }

        @Override
        public SaleDealParams[] newArray(int size) {
            return new SaleDealParams[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getSendCourierCompany() {
        return sendCourierCompany;
    }

    public void setSendCourierCompany(String sendCourierCompany) {
        this.sendCourierCompany = sendCourierCompany;
    }

    public String getSendAwb() {
        return sendAwb;
    }

    public void setSendAwb(String sendAwb) {
        this.sendAwb = sendAwb;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only strings and no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(dealType);
        dest.writeString(sendCourierCompany);
        dest.writeString(sendAwb);
    }
}
