/*
 * Drives a mixed home feed in an easyrecyclerview list, where each RecommendVo carries a server
 * type code. getViewType turns that code into a VIEW_TYPE constant, and OnCreateViewHolder builds
 * the matching feed holder, with UnknownHolder for any unmapped code. Holders of four kinds are
 * put into sets as they are created, so releaseHolders can call refresh on each. Waterfall holders
 * are kept through weak references, so startBanners can call showGuide on those still alive. The
 * sets keep strong references until clearHolders empties them, while no method here empties the
 * weak list.
 */
package com.talbenex.xianmao.biz.tab.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenex.xianmao.biz.tab.home.ActivityGoodsHolder;
import com.talbenex.xianmao.biz.tab.home.BandHolder;
import com.talbenex.xianmao.biz.tab.home.BigTitleHolder;
import com.talbenex.xianmao.biz.tab.home.DailyNewHolder;
import com.talbenex.xianmao.biz.tab.home.DoublePictureHolder;
import com.talbenex.xianmao.biz.tab.home.HomeActivityHolder;
import com.talbenex.xianmao.biz.tab.home.HomeBannerHolder;
import com.talbenex.xianmao.biz.tab.home.HomeBannerItemHolder;
import com.talbenex.xianmao.biz.tab.home.HomeCategoryHolder;
import com.talbenex.xianmao.biz.tab.home.HomeViewPagerHolder;
import com.talbenex.xianmao.biz.tab.home.RedirectHeaderHolder;
import com.talbenex.xianmao.biz.tab.home.TopLineHolder;
import com.talbenex.xianmao.biz.tab.home.TopicHolder;
import com.talbenex.xianmao.biz.tab.home.UnknownHolder;
import com.talbenex.xianmao.biz.tab.home.WaterfallHolder;
import com.talbenex.xianmao.biz.tab.home.FindGoodsHolder;
import com.talbenex.xianmao.biz.tab.home.HomeActivityHolder2;
import com.talbenex.xianmao.biz.tab.home.GoodsItemHolder;
import com.talbenex.xianmao.biz.tab.home.BaseFeedHolder;
import com.talbenex.xianmao.biz.tab.home.SellerFeedHolder;
import com.talbenex.xianmao.biz.tab.home.LikeListHolder;
import com.talbenex.xianmao.biz.tab.home.LimitReductionHolder2;
import com.talbenex.xianmao.biz.tab.home.SeparatorHolder;
import com.talbenex.xianmao.biz.tab.home.ImageHolder;
import com.talbenex.xianmao.biz.tab.home.TimeLimitHolder;
import com.talbenex.framework.model.RecommendVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecommendAdapter extends com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<RecommendVo> {
    /**
     * The constant numbers do not follow the server codes; getViewType holds the mapping. For
     * example, code 13 maps to VIEW_TYPE_14.
     */
    public static final int VIEW_TYPE_0 = 0;
    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_5 = 5;
    public static final int VIEW_TYPE_6 = 6;
    public static final int VIEW_TYPE_7 = 7;
    public static final int VIEW_TYPE_8 = 8;
    public static final int VIEW_TYPE_9 = 9;
    public static final int VIEW_TYPE_10 = 10;
    public static final int VIEW_TYPE_11 = 11;
    public static final int VIEW_TYPE_12 = 12;
    public static final int VIEW_TYPE_13 = 13;
    public static final int VIEW_TYPE_14 = 14;
    public static final int VIEW_TYPE_15 = 15;
    public static final int VIEW_TYPE_16 = 16;
    public static final int VIEW_TYPE_17 = 17;
    public static final int VIEW_TYPE_18 = 18;
    public static final int VIEW_TYPE_19 = 19;
    public static final int VIEW_TYPE_20 = 20;
    public static final int VIEW_TYPE_21 = 21;
    public static final int VIEW_TYPE_22 = 22;

    /**
     * Any type code without a case keeps this value and reaches the default branch of
     * OnCreateViewHolder.
     */
    public static final int VIEW_TYPE_UNKNOWN = 50;
    /**
     * Passed only to GoodsItemHolder and TopicHolder.
     */
    private int columnCount;

    /**
     * Each holder is added once, when it is created, not on each bind.
     */
    private Set<ActivityGoodsHolder> cardHolders = new HashSet<>();
    private Set<HomeActivityHolder> bannerHolders = new HashSet<>();
    private Set<HomeActivityHolder2> listenerHolders = new HashSet<>();
    private Set<TimeLimitHolder> timerHolders = new HashSet<>();
    /**
     * Weak references let waterfall holders be collected once nothing else holds them, so this
     * list does not keep them alive.
     */
    private List<WeakReference<WaterfallHolder>> weakAutoPlayHolders = new ArrayList<>();
    public RecommendAdapter(Context context, int columnCount) {
        super(context);
        this.columnCount = columnCount;

    }

    @Override
    public int getViewType(int position) {
        // Starting from the unknown type means a code with no case, such as 3 or 17, still gets a
        // holder.
        int viewType = VIEW_TYPE_UNKNOWN;
        RecommendVo recommendVo = getItem(position);
        // As a trace, type 112 gives VIEW_TYPE_19, which OnCreateViewHolder turns into a
        // DailyNewHolder.
        switch (recommendVo.getType()) {
            case 1:
                viewType = VIEW_TYPE_0;
                break;
            case 2:
                viewType = VIEW_TYPE_1;
                break;
            case 9:
                viewType = VIEW_TYPE_6;
                break;
            case 10:
                viewType = VIEW_TYPE_2;
                break;
            case 11:
                viewType = VIEW_TYPE_5;
                break;
            case 12:
                viewType = VIEW_TYPE_10;
                break;
            case 13:
                viewType = VIEW_TYPE_14;
                break;
            case 14:
                viewType = VIEW_TYPE_15;
                break;
            case 15:
                viewType = VIEW_TYPE_7;
                break;
            case 16:
                viewType = VIEW_TYPE_8;
                break;
            case 20:
                viewType = VIEW_TYPE_16;
                break;
            case 21:
                viewType = VIEW_TYPE_17;
                break;
            case 100:
                viewType = VIEW_TYPE_3;
                break;
            case 101:
                viewType = VIEW_TYPE_4;
                break;
            case 104:
                viewType = VIEW_TYPE_11;
                break;
            case 106:
                viewType = VIEW_TYPE_12;
                break;
            case 108:
                viewType = VIEW_TYPE_13;
                break;
            case 110:
                viewType = VIEW_TYPE_22;
                break;
            case 112:
                viewType = VIEW_TYPE_19;
                break;
            case 113:
                viewType = VIEW_TYPE_20;
                break;
            case 114:
                viewType = VIEW_TYPE_21;
                break;
            case 200:
                viewType = VIEW_TYPE_9;
                break;
            case 300:
                viewType = VIEW_TYPE_18;
                break;
        }
        return viewType;
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseFeedHolder holder;
        switch (viewType) {
            case VIEW_TYPE_0:
                holder = new HomeCategoryHolder(parent);
                break;
            case VIEW_TYPE_1:
                holder = new BandHolder(parent);
                break;
            case VIEW_TYPE_2:
                holder = new HomeBannerHolder(parent);
                break;
            case VIEW_TYPE_3:
                holder = new LikeListHolder(parent);
                break;
            case VIEW_TYPE_4:
                holder = new ActivityGoodsHolder(parent);
                break;
            case VIEW_TYPE_5:
                holder = new ImageHolder(parent);
                break;
            case VIEW_TYPE_6:
                holder = new HomeBannerItemHolder(parent);
                break;
            case VIEW_TYPE_7:
                holder = new RedirectHeaderHolder(parent);
                break;
            case VIEW_TYPE_8:
                holder = new WaterfallHolder(parent);
                // Waterfall holders are tracked here, only as weak references, and take part in
                // none of the set checks below.
                weakAutoPlayHolders.add(new WeakReference<WaterfallHolder>((WaterfallHolder)holder));
                break;
            case VIEW_TYPE_9:
                holder = new SeparatorHolder(parent);
                break;
            case VIEW_TYPE_10:
                holder = new HomeActivityHolder2(parent);
                break;
            case VIEW_TYPE_11:
                holder = new GoodsItemHolder(parent, columnCount);
                break;
            case VIEW_TYPE_12:
                holder = new SellerFeedHolder(parent);
                break;
            case VIEW_TYPE_13:
                holder = new TopicHolder(parent, columnCount);
                break;
            case VIEW_TYPE_14:
                holder = new HomeActivityHolder(parent);
                break;
            case VIEW_TYPE_15:
                holder = new TimeLimitHolder(parent);
                break;
            case VIEW_TYPE_16:
                holder = new TopLineHolder(parent);
                break;
            case VIEW_TYPE_17:
                holder = new HomeViewPagerHolder(parent);
                break;
            case VIEW_TYPE_18:
                holder = new DoublePictureHolder(parent);
                break;
            case VIEW_TYPE_19:
                holder = new DailyNewHolder(parent);
                break;
            case VIEW_TYPE_20:
                holder = new FindGoodsHolder(parent);
                break;
            case VIEW_TYPE_21:
                holder = new BigTitleHolder(parent);
                break;
            case VIEW_TYPE_22:
                holder = new LimitReductionHolder2(parent);
                break;
            default:
                holder = new UnknownHolder(parent);
                break;
        }
        // The checks run in this order and stop at the first match, so each holder lands in at
        // most one set. HomeActivityHolder2 is tested before HomeActivityHolder.
        if(holder instanceof  ActivityGoodsHolder){
            cardHolders.add((ActivityGoodsHolder) holder);
        }else if(holder instanceof HomeActivityHolder2){
            listenerHolders.add((HomeActivityHolder2) holder);
        }else if(holder instanceof HomeActivityHolder){
            bannerHolders.add((HomeActivityHolder)holder);
        }else if(holder instanceof TimeLimitHolder){
            timerHolders.add((TimeLimitHolder)holder);
        }

        return holder;
    }

    /**
     * Calls refresh on every tracked holder of the four kinds without removing any, so
     * clearHolders is what drops the references.
     */
    public void releaseHolders(){
        for(HomeActivityHolder2 holder:listenerHolders){
            holder.refresh();
        }
        for(ActivityGoodsHolder holder:cardHolders){
            holder.refresh();
        }
        for(HomeActivityHolder holder:bannerHolders){
            holder.refresh();
        }
        for(TimeLimitHolder holder:timerHolders){
            holder.refresh();
        }
    }

    public void startBanners(){
        // Returns at once if no waterfall holder has been created yet.
        if(null == weakAutoPlayHolders || weakAutoPlayHolders.size() <= 0){
            return;
        }
        for(WeakReference<WaterfallHolder> reference:weakAutoPlayHolders){
            // A collected holder leaves a cleared reference; such entries are skipped but stay in
            // the list.
            if(reference != null && reference.get() != null){
                WaterfallHolder holder = reference.get();
                // The value is read again and checked, because the referent can be cleared between
                // two get() calls.
                if(holder != null){
                    holder.showGuide();
                }
            }
        }
    }

    /**
     * Empties the card, listener, banner and timer sets. The waterfall list is left as it is.
     */
    public  void clearHolders(){
        cardHolders.clear();
        listenerHolders.clear();
        bannerHolders.clear();
        timerHolders.clear();
    }
}
