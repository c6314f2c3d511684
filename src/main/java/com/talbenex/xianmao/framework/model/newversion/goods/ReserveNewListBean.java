/*
 * Wraps a page of reserved-goods entries: PageBean holds the content list and the last-page flag,
 * and each ContentBean sets goodsSn, brandEnName, like state and like count around a
 * LikeGoodsBean.GoodsBean. Changes to that shared GoodsBean type reach both this list and the
 * liked-goods list.
 */
package com.talbenex.xianmao.framework.model.newversion.goods;

import java.util.List;

/**
 * One page of reserved goods.
 */
public class ReserveNewListBean {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean {
        private List<ContentBean> content;
        private boolean last;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        /**
         * goodsSn appears both here and inside goods. Nothing in this class keeps the two in step,
         * so code reading one should not assume it equals the other.
         */
        public static class ContentBean {
            private String goodsSn;
            private String brandEnName;
            /**
             * An int rather than a boolean, so a reader decides how to treat each value, including
             * values other than 0 or 1; it defaults to 0 when absent.
             */
            private int isLiked;
            /**
             * Defaults to 0 when absent, the same as a real count of zero.
             */
            private int likeNum;
            private LikeGoodsBean.GoodsBean goods;

            public String getGoodsSn() {
                return goodsSn;
            }

            public void setGoodsSn(String goodsSn) {
                this.goodsSn = goodsSn;
            }

            public String getBrandEnName() {
                return brandEnName;
            }

            public void setBrandEnName(String brandEnName) {
                this.brandEnName = brandEnName;
            }

            public int getIsLiked() {
                return isLiked;
            }

            public void setIsLiked(int isLiked) {
                this.isLiked = isLiked;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public LikeGoodsBean.GoodsBean getGoods() {
                return goods;
            }

            public void setGoods(LikeGoodsBean.GoodsBean goods) {
                this.goods = goods;
            }
        }
    }
}
