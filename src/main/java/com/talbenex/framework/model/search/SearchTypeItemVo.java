/*
 * Holds one top-level category: an id, a name, icon and background image URLs, a recommendation
 * flag, a status, a type, a redirect URI, a parent id and its subcategories. Each entry of
 * subCategoryList is a SearchTypeSubclassVo with the same fields but no list of its own, so the
 * nesting is at most two levels deep. The class has no logic beyond plain getters and setters.
 */
package com.talbenex.framework.model.search;

import java.util.List;

public class SearchTypeItemVo {

    private String categoryBackImage;
    private int categoryId;
    private String categoryName;
    private String iconUrl;
    private int isRecommend; // 是否推荐
    /**
     * Kept as given; this class does not check that it matches the categoryId of any other item.
     */
    private int parentId;
    private String redirect_uri;
    private int status;
    /**
     * Null until set; getSubCategoryList returns the stored list object, not a copy.
     */
    private List<SearchTypeSubclassVo> subCategoryList;
    private int type;


    public String getCategoryBackImage() {
        return categoryBackImage;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getParentId() {
        return parentId;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public int getStatus() {
        return status;
    }

    public List<SearchTypeSubclassVo> getSubCategoryList() {
        return subCategoryList;
    }

    public int getType() {
        return type;
    }

    public void setCategoryBackImage(String categoryBackImage) {
        this.categoryBackImage = categoryBackImage;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubCategoryList(List<SearchTypeSubclassVo> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
