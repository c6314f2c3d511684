/*
 * Carries a list of banner entries, each a set of string fields (id, name, validity flag, order
 * number, picture and redirect URLs, remark), and marks both the holder and each entry as Android
 * Parcelable. Each BannerConfigListBean writes its seven strings to a Parcel in one fixed order,
 * and its Parcel constructor reads them back in that same order, so those two methods must be
 * edited together.
 */
package com.talbenex.xianmao.framework.model.newversion.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeBannerBean implements Parcelable {
    /**
     * Stored and returned as the same reference with no copy, so changes made through the returned
     * list show up here; null until setBannerConfigList runs.
     */
    private List<BannerConfigListBean> bannerConfigList;

    public List<BannerConfigListBean> getBannerConfigList() {
        return bannerConfigList;
    }

    public void setBannerConfigList(List<BannerConfigListBean> bannerConfigList) {
        this.bannerConfigList = bannerConfigList;
    }

    public static class BannerConfigListBean implements Parcelable {
        private String bannerId;
        private String bannerName;
        private String isValid;
        private String orderNum;
        private String pictureUrl;
        private String redirectUrl;
        private String remark;


        /**
         * Reads fields in exactly the order writeToParcel writes them. Parcel strings carry no
         * names, so swapping two lines would put, say, the picture URL into redirectUrl without
         * any error.
         */
        protected BannerConfigListBean(Parcel in) {
            bannerId = in.readString();
            bannerName = in.readString();
            isValid = in.readString();
            orderNum = in.readString();
            pictureUrl = in.readString();
            redirectUrl = in.readString();
            remark = in.readString();
        }

        /**
         * Android reads this public static CREATOR field to rebuild entries from a Parcel;
         * newArray only allocates an array of the given size filled with nulls.
         */
        public static final Creator<BannerConfigListBean> CREATOR = new Creator<BannerConfigListBean>() {
            @Override
            public BannerConfigListBean createFromParcel(Parcel in) {
                return new BannerConfigListBean(in);
            }

            @Override
            public BannerConfigListBean[] newArray(int size) {
                return new BannerConfigListBean[size];
            }
        };

        /**
         * Writes the seven strings in the order the Parcel constructor reads them; a field added
         * here must also be read at the same position there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bannerId);
            dest.writeString(bannerName);
            dest.writeString(isValid);
            dest.writeString(orderNum);
            dest.writeString(pictureUrl);
            dest.writeString(redirectUrl);
            dest.writeString(remark);
        }

        /**
         * Returning 0 signals that no special objects such as file descriptors are written into
         * the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getBannerId() {
            return bannerId;
        }

        public void setBannerId(String bannerId) {
            this.bannerId = bannerId;
        }

        public String getBannerName() {
            return bannerName;
        }

        public void setBannerName(String bannerName) {
            this.bannerName = bannerName;
        }

        public String getIsValid() {
            return isValid;
        }

        public void setIsValid(String isValid) {
            this.isValid = isValid;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }


    /**
     * Called by CREATOR.createFromParcel below to build an instance from a Parcel.
     */
    protected HomeBannerBean(Parcel in) {
    }

    public static final Creator<HomeBannerBean> CREATOR = new Creator<HomeBannerBean>() {
        @Override
        public HomeBannerBean createFromParcel(Parcel in) {
            return new HomeBannerBean(in);
        }

        @Override
        public HomeBannerBean[] newArray(int size) {
            return new HomeBannerBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
