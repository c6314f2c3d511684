/*
 * Binds income and expense log entries to list rows. Each row shows the entry's title, its
 * creation time as relative text, the amount text and the subtitle, plus an icon loaded from a
 * URL. Row views are reused through convertView, and child lookups are cached by ViewHolderUtil.
 */
package com.talbenex.xianmao.biz.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.framework.model.AccountLogVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * Description: 收支明细的数据适配器
 */
public class AccountLogAdapter extends BaseListAdapter<AccountLogVo> {

    /**
     * Status labels read from the cash_record_status array resource when the adapter is
     * constructed.
     */
    private String[] statusTexts = null;

    public AccountLogAdapter(Context context) {
        super(context);
        // Starts with an empty list, so the adapter reports zero rows until data is supplied.
        items = new ArrayList<>();
        statusTexts = this.context.getResources().getStringArray(R.array.cash_record_status);
    }

    @Override
    public int getCount() {
        // Reports 0 rows if items has been set to null.
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.account_record_list_item_layout, parent, false);
        }

        // The icon view uses the platform id android.R.id.icon, not an app resource id.
        MagicImageView iconImgView = (MagicImageView) ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.title)).setText(items.get(position).getTitle());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.date)).setText(CommonUtils.formatRelativeTime(items.get(position).getCreatetime()));
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.money)).setText(items.get(position).getAmount_text());
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.status)).setText(items.get(position).getSubtitle());
        // The icon is loaded from the entry's URL every time a row is bound, so a reused row gets
        // the new entry's image.
        iconImgView.loadImage(items.get(position).getIcon_url());

        return convertView;
    }
}
