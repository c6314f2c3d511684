package com.talbenex.xianmao.framework.model.newversion.brand;

import java.util.List;

/**
 * Brand groups of the category tab's brand page.
 */
public class BrandGroupBean {
    private List<GroupListBean> group_list;

    public List<GroupListBean> getGroup_list() {
        return group_list;
    }

    public static class GroupListBean {
        private String groupName;
        private List<BrandGroupRLBrandVoListBean> brandGroupRLBrandVoList;

        public String getGroupName() {
            return groupName;
        }

        public List<BrandGroupRLBrandVoListBean> getBrandGroupRLBrandVoList() {
            return brandGroupRLBrandVoList;
        }

        public static class BrandGroupRLBrandVoListBean {
            private int brandId;
            private String brandName;
            private String logoUrl;

            public int getBrandId() {
                return brandId;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getLogoUrl() {
                return logoUrl;
            }
        }
    }
}
