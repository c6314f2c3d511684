/*
 * Shows a reply whose JSON "data" attribute holds a title, a redirect URL and a list of image
 * entries, laid out as a three-column grid inside the chat row. initViews builds the nested
 * RecyclerView and its single adapter once per holder. bindContent refills that adapter from each
 * message. Tapping a grid image or the title opens the matching redirect URI through CommonUtils.
 */
package com.talbenex.xianmao.biz.chat.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.framework.model.chat.ReplyBanner;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;

public class ReplyBannerHolder extends BaseMessageHolder {
    // view references
    private TextView titleView;
    /**
     * One adapter per holder is reused across binds; bindContent replaces its contents rather than
     * creating a new one.
     */
    private BannerAdapter adapter;

    private Gson gson = new Gson();

    public ReplyBannerHolder(View itemView, MessageChangeListener messageChangeListener, Context context, String targetHeadImageUrl, String targetNick, String avatarUrl) {
        super(R.layout.chat_grid_layout, itemView, messageChangeListener, context, targetHeadImageUrl, targetNick, avatarUrl);
    }

    @Override
    public void initViews(View itemView) {
        // This layout has its own timestamp view, which the base binding uses.
        timestampView = (TextView)itemView.findViewById(R.id.timestamp);

        RecyclerView rv = (RecyclerView)itemView.findViewById(R.id.grid_recycler_view);
        // Scrolling is disabled in both directions, so the inner grid never takes gestures from
        // the outer chat list.
        rv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // Half the content padding is used as the gap. With start, edge and header/footer padding
        // turned off, space appears only between cells.
        SpaceDecoration decoration = new SpaceDecoration((int) context.getResources().getDimension(R.dimen.margin_chat_banner_content_padding) / 2);
        decoration.setPaddingStart(false);
        decoration.setPaddingEdgeSide(false);
        decoration.setPaddingHeaderFooter(false);
        rv.addItemDecoration(decoration);
        titleView = (TextView) itemView.findViewById(R.id.banner_title);

        adapter = new BannerAdapter(context);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // getItem reads the adapter's current list, so after a rebind a tap opens the
                // entry of the message now shown.
                CommonUtils.openRedirectUri(context, adapter.getItem(position).getRedirect_uri());
            }
        });
    }

    @Override
    protected void bindContent(EMMessage message) {
        try {
            // A missing attribute or bad JSON throws into the catch, so neither the grid nor the
            // title is updated for that bind.
            String data = message.getStringAttribute("data");
            final ReplyBanner banner = gson.fromJson(data, new TypeToken<ReplyBanner>(){}.getType());
            if (banner != null) {
                // The adapter is cleared in both branches, so a reply with a null or empty list
                // never shows the previous message's images.
                if (banner.getData() != null && banner.getData().size() > 0) {
                    adapter.clear();
                    adapter.addAll(banner.getData());
                } else {
                    adapter.clear();
                }
                titleView.setText(banner.getTitle());
            }

            // A new listener is installed on each bind and captures that bind's banner. If parsing
            // gave null, the check inside makes a tap do nothing.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (banner != null) {
                        CommonUtils.openRedirectUri(context, banner.getRedirectUrl());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every view type gets a BannerItemHolder, so all grid cells share one layout.
     */
    class BannerAdapter extends RecyclerAdapterBase<RedirectVo> {

        public BannerAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BannerItemHolder(parent);
        }
    }

    /**
     * This is an inner, non-static class, so it can read the enclosing holder's context for screen
     * size and dimensions.
     */
    class BannerItemHolder extends BaseViewHolder<RedirectVo> {

        MagicImageView imageView;
        int imageSize;

        public BannerItemHolder(ViewGroup parent) {
            super(parent, R.layout.magic_image_view);
            imageView = (MagicImageView)findView(android.R.id.icon);
            // The (int) cast applies to the whole difference, then integer division by 3 follows.
            // Example: with a 1080 px screen, a 30 px chat margin and a 12 px padding, the result
            // is (1080 - 60 - 48) / 3 = 324 px square.
            imageSize = (int)(CommonUtils.getScreenSize(context).x - 2 * context.getResources().getDimension(R.dimen.margin_chat_activity) - 4 * context.getResources().getDimension(R.dimen.margin_chat_banner_content_padding)) / 3;
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = imageSize;
            lp.height = imageSize;
            imageView.setLayoutParams(lp);
        }

        @Override
        public void setData(RedirectVo data) {
            super.setData(data);
            // The resized image is requested at exactly the cell size and loaded with that size,
            // so each cell receives an image matching its square.
            imageView.loadImageWithDefault(CommonUtils.buildResizedImageUrl(data.getImage_url(), imageSize, imageSize), imageSize, imageSize);
        }

    }
}
