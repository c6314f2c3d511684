/*
 * Binds a feed entry's first SellerVo into a seller card: avatar, name, fan, goods and order
 * counts, certification tags, and a three-column grid of at most six redirect images. Tapping the
 * card opens the seller's user page through the id kept in the card's tag. Tapping a grid image
 * opens that image's RedirectVo. Tags are rebuilt on every bind that has user info, and the grid
 * is rebuilt whenever the entry has a redirect list.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.goods.adapter.RedirectImageAdapter;
import com.talbenex.xianmao.biz.user.UserDetailActivity;
import com.talbenex.xianmao.framework.model.ApproveTag;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.framework.model.SellerVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.CustomGridList;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.widget.RoundedCornersImage;

import java.util.ArrayList;
import java.util.List;

public class SellerFeedHolder extends BaseFeedHolder implements View.OnClickListener {

    private static final int COLUMN_COUNT = 3;
    private RoundedCornersImage avatar;
    private TextView nameText;
    private LinearLayout tagsLayout;
    private TextView fansText;
    private TextView goodsCountText;
    private TextView ordersText;
    private CustomGridList goodsGrid;
    /**
     * Pixel spacing read from person_goods_pic_margin. It is used both between grid images and as
     * the right margin after each tag.
     */
    private int itemMargin;
    private ViewGroup container;

    public SellerFeedHolder(ViewGroup parent) {
        super(parent, R.layout.search_seller_list_item_layout);
        this.itemMargin = getContext().getResources().getDimensionPixelSize(R.dimen.person_goods_pic_margin);
        this.avatar = (RoundedCornersImage) $(R.id.icon);
        this.nameText = (TextView) $(R.id.text1);
        this.tagsLayout = (LinearLayout) $(R.id.seller_tags);
        this.fansText = (TextView) $(R.id.fans_count);
        this.goodsCountText = (TextView) $(R.id.goods_count);
        this.ordersText = (TextView) $(R.id.orders_count);
        this.goodsGrid = (CustomGridList) $(R.id.goods_image);
        this.container = (ViewGroup) itemView;
        // The whole card is the click target, and onClick reads the user id stored in its tag.
        container.setOnClickListener(this);
    }

    @Override
    public void setData(RecommendVo data) {
        // Only the first seller in the list is bound. A null or empty list leaves the card
        // unchanged.
        List<SellerVo> items = data.getList();
        if (items != null && items.size() > 0) {
            SellerVo goodsSellerVo = items.get(0);
            UserInfoVo userInfo = goodsSellerVo.getUser_info();
            if (userInfo != null) {
                avatar.loadImageWithPlaceholder(userInfo.getAvatar_url(),
                        R.drawable.default_mine_avatar);
                nameText.setText(userInfo.getUsername());
                fansText.setText(getContext().getString(R.string.user_fans_count,
                        userInfo.getFans_num()));
                goodsCountText.setText(getContext().getString(R.string.user_goods_count,
                        userInfo.getGoods_num()));
                ordersText.setText(getContext().getString(R.string.user_order_count,
                        userInfo.getSold_num()));
                bindTags(userInfo, tagsLayout);
                container.setTag(userInfo.getUser_id());
            } else {
                // Without user info every field is cleared and the tag is set to null, so a
                // recycled card shows no earlier seller and a tap does nothing.
                avatar.setImageResource(R.drawable.default_mine_avatar);
                nameText.setText(null);
                fansText.setText(null);
                goodsCountText.setText(null);
                ordersText.setText(null);
                tagsLayout.removeAllViews();
                tagsLayout.setVisibility(View.GONE);
                container.setTag(null);
            }

            List<RedirectVo> redirects = goodsSellerVo.getList();
            bindGoodsGrid(redirects, container);
        }
    }

    private void bindGoodsGrid(final List<RedirectVo> redirects, View clickTarget) {
        final List<RedirectVo> items = new ArrayList<RedirectVo>();
        if (redirects != null) {
            int size = redirects.size();
            // Lists longer than six are cut to the first six: the loop adds indices 0 to 5 and
            // stops once i reaches 5, so a list of 10 yields 6 items. Lists of six or fewer are
            // copied whole.
            if (size > 6) {
                for (int i = 0; i < size; ++i) {
                    items.add(redirects.get(i));
                    if (i >= 5)
                        break;
                }
            } else {
                items.addAll(redirects);
            }
            // The listener indexes the copied items list, which is the same list the adapter
            // shows, so positions match.
            goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CommonUtils.openRedirect(getContext(), items.get(position));
                }
            });
            // The adapter receives the same items, the three-column count and itemMargin spacing
            // before refresh draws them.
            RedirectImageAdapter adapter = new RedirectImageAdapter(getContext());
            goodsGrid.setAdapter(adapter);
            goodsGrid.setNumColumns(COLUMN_COUNT);
            adapter.setItems(items);
            adapter.setSpacing(itemMargin, itemMargin);
            adapter.refresh();
        }
    }

    // 绑定卖家标签
    private void bindTags(UserInfoVo userInfoVo, LinearLayout container) {
        // Counts tags across all three groups so the row can be hidden when there are none.
        int totalCount = 0;
        container.removeAllViews();

        List<ApproveTag> remote = userInfoVo.getSeller_cert_tags();
        if (remote != null) {
            for (ApproveTag tag : remote) {
                View view;
                // In each group, tag id 1 shows a group-specific bundled drawable. Any other id
                // loads its icon URL.
                if (tag.getTagId() == 1) {
                    view = createTagView(tag.getIcon_url(), R.drawable.goods_tag_cert_real, tag.getName());
                } else {
                    view = createTagView(tag.getIcon_url(), 0, tag.getName());
                }
                addTagView(container, view);
            }
            // totalCount adds up list sizes. For example, 2 certification tags, 0 promise tags and
            // 1 payment tag give 3, so the row is shown.
            totalCount += remote.size();
        }

        remote = userInfoVo.getSeller_promise_tags();
        if (remote != null) {
            for (ApproveTag tag : remote) {
                View view;
                if (tag.getTagId() == 1) {
                    view = createTagView(tag.getIcon_url(), R.drawable.goods_tag_promise_back, tag.getName());
                } else {
                    view = createTagView(tag.getIcon_url(), 0, tag.getName());
                }
                addTagView(container, view);
            }
            totalCount += remote.size();
        }

        remote = userInfoVo.getSeller_payment_tags();
        if (remote != null) {
            for (ApproveTag tag : remote) {
                View view;
                if (tag.getTagId() == 1) {
                    view = createTagView(tag.getIcon_url(), R.drawable.goods_tag_payment_alipay, tag.getName());
                } else {
                    view = createTagView(tag.getIcon_url(), 0, tag.getName());
                }
                addTagView(container, view);
            }
            totalCount += remote.size();
        }

        if (totalCount == 0) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    private void addTagView(LinearLayout container, View tagView) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each tag gets itemMargin on its right so the tags in the row are spaced apart.
        lp.rightMargin = itemMargin;
        container.addView(tagView, lp);
    }

    private View createTagView(String iconUrl, int drawableId, String tagName) {
        MagicImageView imageView = new MagicImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(lp);
        // A nonzero drawableId takes priority over the URL. A value of 0 means iconUrl is loaded,
        // with a placeholder shown until it arrives.
        if(drawableId != 0) {
            imageView.setImageResource(drawableId);
        } else {
            imageView.loadImageWithPlaceholder(iconUrl, R.drawable.place_holder_tag);
        }

        return imageView;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The tag is null when the seller had no user info, and an id of 0 is also ignored.
        if (tag == null)
            return;
        int userId = (Integer) tag;
        if (userId != 0)
            UserDetailActivity.start(getContext(), userId);
    }

}
