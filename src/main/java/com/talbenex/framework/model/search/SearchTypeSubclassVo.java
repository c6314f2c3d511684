/*
 * Holds one subcategory inside the subCategoryList of SearchTypeItemVo. It has the same id, name,
 * image, recommendation, status, type, redirect and parent fields as its parent type, but no child
 * list, so the category tree ends here. It has only getters and setters and no validation.
 */
package com.talbenex.framework.model.search;

public class SearchTypeSubclassVo {

    private String categoryBackImage;
    private int categoryId;
    private String categoryName;
    private String iconUrl;
    private int isRecommend;
    /**
     * Kept as given; this class does not check that it matches the categoryId of the enclosing
     * SearchTypeItemVo.
     */
    private int parentId;
    private String redirect_uri;
    private int status;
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

    public void setType(int type) {
        this.type = type;
    }
}
