/*
 * Builds a vertical list of buy-back rows from GoodsFitting entries and, optionally, an HTML
 * summary block beneath them. setItems clears every child and inflates one row per entry of type
 * 2, filling in the title, price, picture and info. setItemsAndSummary calls setItems first and
 * then appends the summary. The summary therefore always comes last, and any earlier summary is
 * dropped by the clear. Links in the summary are rewritten as WebLinkSpan, so taps go through that
 * span class instead of the default URLSpan handling.
 */
package com.talbenex.xianmao.biz.goods.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.GoodsFitting;
import com.talbenex.xianmao.biz.forum.adapter.ForumPostViews.WebLinkSpan;
import com.talbenex.xianmao.utils.NumberUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

public class BuyBackLayout extends LinearLayout {

    public BuyBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BuyBackLayout(Context context) {
        super(context);
        init();
    }

    public BuyBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BuyBackLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * Null or empty input leaves the layout empty, because removeAllViews runs before the check.
     * Entries of any type other than 2 are skipped. The title is the name, a space, the yuan sign,
     * then the price passed through NumberUtils.formatDecimal.
     */
    public void setItems(List<GoodsFitting> data) {
        removeAllViews();
        TextView textView = null;
        MagicImageView imageView = null;
        if (data != null && data.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (GoodsFitting item : data) {
                if (item.getType() == 2) {
                    //回购
                    View rootLyout = inflater.inflate(R.layout.goods_buy_back_item_layout,null);
                    textView = (TextView) rootLyout.findViewById(R.id.buy_back_title);
                    TextView infoView = (TextView) rootLyout.findViewById(R.id.buy_back_info);
                    imageView = (MagicImageView) rootLyout.findViewById(R.id.buy_back_img);
                    textView.setText(new StringBuilder(item.getName()).append(" ￥").append(NumberUtils.formatDecimal(item.getPrice())));
                    imageView.loadImage(item.getPic());
                    infoView.setText(item.getInfo());
                    addView(rootLyout);
                }
            }
        }
    }


    /**
     * A null or empty htmlAbstract adds no summary and leaves only the rows.
     */
    public void setItemsAndSummary(List<GoodsFitting> data, String htmlAbstract) {
        setItems(data);
        setSummary(htmlAbstract);
    }

    /**
     * 设置回购摘要部分，回购摘要是html格式
     * @param htmlAbstract
     */
    private void setSummary(String htmlAbstract) {
        if (!TextUtils.isEmpty(htmlAbstract)) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Attaching to this layout appends the summary after the rows, and findViewById below
            // then locates it from this layout.
            inflater.inflate(R.layout.buy_back_summary_layout,this,true);
            TextView textView = (TextView) findViewById(R.id.buy_back_summary);
            textView.setClickable(true);
            Spanned htmlText = Html.fromHtml(htmlAbstract);
            // Copied into a SpannableString because removeSpan and setSpan need a mutable
            // Spannable, and Html.fromHtml only returns a Spanned.
            Spannable sp = new SpannableString(htmlText);
            // LinkMovementMethod routes touches to the clickable spans; without it the links would
            // be drawn but would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            URLSpan[] urlSpans = sp.getSpans(0, sp.length(), URLSpan.class);
            if (urlSpans != null && urlSpans.length > 0) {
                for (URLSpan item : urlSpans) {
                    WebLinkSpan linkSpan = new WebLinkSpan(getContext(), item.getURL());
                    int start = sp.getSpanStart(item);
                    int end = sp.getSpanEnd(item);
                    // getSpanStart and getSpanEnd return -1 for a span that is not attached, so
                    // such spans are left as they are.
                    if (start >= 0 && end >= 0) {
                        // Replaces the original URLSpan with a WebLinkSpan over the same range.
                        sp.removeSpan(item);
                        sp.setSpan(linkSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
            textView.setText(sp);
        }
    }
}
