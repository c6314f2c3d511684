/*
 * Describes one search tag: a title, normal and selected logo URLs, a list of FilterParam filter
 * terms, and a recommendation object. Instances can pass through Android's Parcel by way of
 * writeToParcel and the CREATOR, which calls the protected Parcel constructor. The parcel carries
 * only title, logoUrl, selectedLogoUrl and fqParams, always in that order.
 */
package com.talbenex.framework.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.framework.model.RedirectItemVo;

import java.util.List;

public class SearchTagVo implements Parcelable {
    private String title;
    // 查询词
    private List<FilterParam> fqParams;
    private String logoUrl;
    /**
     * Not part of the Parcel data, so this constructor leaves it null on an instance rebuilt from
     * a Parcel.
     */
    private RecommendVo<RedirectItemVo> recommendVo;
    private String selectedLogoUrl;

    public SearchTagVo() {
    }

    /**
     * Read order must match writeToParcel: three strings, then the typed list.
     */
    protected SearchTagVo(Parcel in) {
        title = in.readString();
        logoUrl = in.readString();
        selectedLogoUrl = in.readString();
        // Rebuilds each element through FilterParam.CREATOR; the list must have been written with
        // writeTypedList for the element layout to match.
        fqParams = in.createTypedArrayList(FilterParam.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(logoUrl);
        dest.writeString(selectedLogoUrl);
        // Writes the list length followed by each FilterParam; Parcel records a null list as a
        // length of -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(fqParams);
    }

    public static final Creator<SearchTagVo> CREATOR = new Creator<SearchTagVo>() {
        @Override
        public SearchTagVo createFromParcel(Parcel in) {
            return new SearchTagVo(in);
        }

        @Override
        public SearchTagVo[] newArray(int size) {
            return new SearchTagVo[size];
        }
    };

    public List<FilterParam> getFqParams() {
        return fqParams;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public RecommendVo<RedirectItemVo> getRecommendVo() {
        return recommendVo;
    }

    public String getSelectedLogoUrl() {
        return selectedLogoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setFqParams(List<FilterParam> fqParams) {
        this.fqParams = fqParams;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setRecommendVo(RecommendVo<RedirectItemVo> recommendVo) {
        this.recommendVo = recommendVo;
    }

    public void setSelectedLogoUrl(String selectedLogoUrl) {
        this.selectedLogoUrl = selectedLogoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
