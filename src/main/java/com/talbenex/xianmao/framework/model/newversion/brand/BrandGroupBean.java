/*
 * Nests brands two levels deep: a list of groups, each with a name and a list of brand entries
 * that carry an id, a name and a logo URL. Every level has plain getters and setters that return
 * lists as held, so a caller walks group_list and then each group's brandGroupRLBrandVoList.
 */
package com.talbenex.xianmao.framework.model.newversion.brand;

import java.util.List;

/**
 * Brand groups of the category screen: each group names its brands.
 */
public class BrandGroupBean {
    private List<GroupListBean> group_list;

    public List<GroupListBean> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(List<GroupListBean> group_list) {
        this.group_list = group_list;
    }

    /**
     * One named group; its brand list stays null until it is set, so readers must handle a missing
     * list.
     */
    public static class GroupListBean {
        private String groupName;
        private List<BrandGroupRLBrandVoListBean> brandGroupRLBrandVoList;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<BrandGroupRLBrandVoListBean> getBrandGroupRLBrandVoList() {
            return brandGroupRLBrandVoList;
        }

        public void setBrandGroupRLBrandVoList(List<BrandGroupRLBrandVoListBean> brandGroupRLBrandVoList) {
            this.brandGroupRLBrandVoList = brandGroupRLBrandVoList;
        }

        /**
         * A single brand entry; brandId is a primitive int and reads 0 when it was never set.
         */
        public static class BrandGroupRLBrandVoListBean {
            private int brandId;
            private String brandName;
            private String logoUrl;

            public int getBrandId() {
                return brandId;
            }

            public void setBrandId(int brandId) {
                this.brandId = brandId;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }
        }
    }
}
