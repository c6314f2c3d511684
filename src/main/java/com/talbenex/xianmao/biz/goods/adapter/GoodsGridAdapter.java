/*
 * Feeds a grid of goods cards, or one full-width status cell, from a single list adapter. The
 * inherited itemOffset picks the mode: 0 draws goods, 1 an empty view, 2 a progress view, 3 an
 * error view wired to itemClickListener. setItemOffset switches the attached GridView between
 * columnCount columns and one column to match, and appendItems returns to goods mode whenever it
 * receives a non-empty list. Each goods card sizes its image to a square of columnWidth, builds
 * its title with a coloured grade prefix, and pads itself so spacing appears on the outer edges
 * and below the last row.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodsGridAdapter extends BaseListAdapter<GoodsInfoVo> {

    protected View.OnClickListener itemClickListener;
    /**
     * Side of the square goods image in pixels, computed once from the screen width for a
     * two-column layout.
     */
    private int columnWidth;
    /**
     * gradeNames and gradeValues are parallel resource arrays: index i of one pairs with index i
     * of the other.
     */
    private String[] gradeNames = null;
    private int[] gradeValues = null;
    private int columnCount = 2;
    /**
     * The builder and gradeSpan are reused for every row, so each bind must clear both the text
     * and the spans before building a new title.
     */
    private SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
    private ForegroundColorSpan gradeSpan;

    public GoodsGridAdapter(Context context) {
        super(context);
        items = new ArrayList<>();
        updateColumnWidth(context);
        // Starts in goods mode; the field itself belongs to BaseListAdapter.
        itemOffset = 0;
        gradeNames = context.getResources().getStringArray(R.array.grade_array);
        gradeValues = context.getResources().getIntArray(R.array.grade_integer_array);
        gradeSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.primary_color));
    }

    private void updateColumnWidth(Context context) {
        // Subtracts three spacings (left edge, middle gap, right edge) and halves the rest; e.g. a
        // 1080 px screen and 12 px spacing give (1080 - 36) / 2 = 522 px. columnCount is not read
        // here.
        columnWidth = (int) ((CommonUtils.getScreenSize(context).x - 3 * this.context.getResources().
                getDimension(R.dimen.grid_view_spacing)) / 2.0f);
    }

    @Override
    public int getCount() {
        int sz = 0;
        if (items != null) {
            sz = items.size();
        }

        // With no items but a status mode set, one cell is reported so the empty, progress or
        // error view can be shown; no items in goods mode reports zero.
        if (sz == 0 && itemOffset != 0) {
            sz = 1;
        }
        return sz;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public void setColumnCount(int count) {
        columnCount = count;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        // Every position renders in the current mode; in a status mode only one cell exists and
        // position is not used. Any other mode returns convertView unchanged.
        switch (itemOffset) {
            case 0:
                convertView = getGoodsView(position, convertView, parent);
                break;
            case 1:
                convertView = showEmpty(convertView, parent);
                break;
            case 2:
                convertView = showProgress(convertView, parent);
                break;
            case 3:
                convertView = showError(convertView, parent, itemClickListener);
                break;
            default:
                break;
        }
        return convertView;

    }

    private View getGoodsView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_list_item_layout, parent, false);
        }

        TextView textView = (TextView) ViewHolderUtil.findViewCached(convertView, android.R.id.text1);
        MagicImageView imageView = (MagicImageView)
                ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
        // The image is forced square at columnWidth, whatever size the layout itself declares.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = columnWidth;
        lp.height = columnWidth;
        imageView.setLayoutParams(lp);
        TextView shopPriceTextView = (TextView)
                ViewHolderUtil.findViewCached(convertView, R.id.shop_price);
        TextView marketPriceTextView = (TextView)
                ViewHolderUtil.findViewCached(convertView, R.id.market_price);
        TextView wantCountTextView = (TextView)
                ViewHolderUtil.findViewCached(convertView, R.id.want_count);
        TextView visitCountTextView = (TextView)
                ViewHolderUtil.findViewCached(convertView, R.id.visit_count);

        titleBuilder.clear();
        titleBuilder.clearSpans();
        int grade = items.get(position).getGrade();
        // On a grade match, the grade name plus a space is added and coloured; since the span is
        // set before the goods name is appended and is exclusive at both ends, only the prefix is
        // coloured. A grade with no match gets no prefix.
        for (int i = 0; i < gradeValues.length; i++) {
            if (grade == gradeValues[i]) {
                titleBuilder.append(gradeNames[i] + " ");
                titleBuilder.setSpan(gradeSpan, 0, titleBuilder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
        }
        if (!TextUtils.isEmpty(items.get(position).getGoods_name())) {
            titleBuilder.append(items.get(position).getGoods_name());
        }
        textView.setText(titleBuilder);

        // 若少于两行，添加换行
        if (textView.getLineCount() < 2) {
            // A TextView that has not been laid out yet reports zero lines, so it also takes this
            // branch.
            titleBuilder.append("\n\r");
            textView.setText(titleBuilder);
        }

        // The thumbnail URL goes through getCdnImageUrl before loading.
        imageView.loadImage(CommonUtils.getCdnImageUrl(context, items.get(position).getThumb_url()));
        shopPriceTextView.setText(context.getString(R.string.goods_price,
                String.valueOf(items.get(position).getShop_price())));

        double market = items.get(position).getMarket_price();
        // A zero or negative market price hides the field; visibility is set on both branches so a
        // recycled cell never keeps the previous item's state.
        if (market <= 0) {
            marketPriceTextView.setVisibility(View.GONE);
        } else {
            marketPriceTextView.setVisibility(View.VISIBLE);
            marketPriceTextView.setText(context.getString(R.string.goods_price, String.valueOf(market)));
            marketPriceTextView.getPaint().setAntiAlias(true);
            // setFlags replaces the paint's flags with strike-through plus anti-alias, so the
            // market price is drawn crossed out.
            marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        // Without goods stats both counters are blanked so a recycled cell does not show the
        // previous item's numbers.
        if (items.get(position).getGoods_stat() != null) {
            wantCountTextView.setText(context.getString(R.string.search_goods_want_count,
                    items.get(position).getGoods_stat().getLike_num()));
            visitCountTextView.setText(context.getString(R.string.goods_visit_num,
                    items.get(position).getGoods_stat().getVisit_num()));
        } else {
            wantCountTextView.setText("");
            visitCountTextView.setText("");
        }
        ViewGroup frameLayout = (ViewGroup)
                ViewHolderUtil.findViewCached(convertView, R.id.frame_layout);
        int left = 0;
        int right = 0;
        int bottom = (int) context.getResources().getDimension(R.dimen.grid_view_spacing);
        // Even positions sit in the left column and get left spacing, odd ones right spacing; this
        // holds only for two columns.
        if (position % 2 == 0) {
            left = (int) context.getResources().getDimension(R.dimen.grid_view_spacing);
        } else {
            right = (int) context.getResources().getDimension(R.dimen.grid_view_spacing);
        }
        // Bottom spacing goes on the last row only: with 4 items positions 2 and 3 get it, with 5
        // items only position 4 does.
        if (position != getCount() - 1) {
            bottom = 0;
            // 数量为偶数时，倒数第二个也在最后一行
            if (position == getCount() - 2 && getCount() % 2 == 0) {
                bottom = (int) context.getResources().getDimension(R.dimen.grid_view_spacing);
            }
        }
        frameLayout.setPadding(left, 0, right, bottom);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // All status modes share view type 1 so goods cells are never recycled into status cells
        // or the other way round.
        return itemOffset == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void setItemOffset(int offset) {
        super.setItemOffset(offset);
        // Columns change only while the base class's listView reference still points to a
        // GridView.
        if (listView != null && listView.get() != null &&
                listView.get() instanceof GridView) {
            // Goods mode uses columnCount columns; every status mode uses one, so its single cell
            // spans the full width.
            if (offset == 0) {
                ((GridView)listView.get()).setNumColumns(columnCount);
            } else {
                ((GridView)listView.get()).setNumColumns(1);
            }
        }
    }

    public int getMode() {
        return itemOffset;
    }

    @Override
    public void appendItems(List<GoodsInfoVo> list) {
        super.appendItems(list);
        // Any non-empty append switches to goods mode; a null or empty list leaves the current
        // mode as it was.
        if (list != null && list.size() > 0) {
            setItemOffset(0);
        }
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }
}
