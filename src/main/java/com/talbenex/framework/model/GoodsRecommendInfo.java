/*
 * Subclass of GoodsInfoVo whose only member is a Parcel constructor delegating to the parent.
 */
package com.talbenex.framework.model;

import android.os.Parcel;

public class GoodsRecommendInfo extends GoodsInfoVo {

    protected GoodsRecommendInfo(Parcel in) {
        super(in);
    }

}
