/*
 * Shows a bottom-anchored grid of share targets and reports the tapped position and its
 * ShareTarget to a builder-supplied listener. onCreate inflates the layout and builds one
 * ShareItem per entry of the icon and text resource arrays. It can drop the last entry, then hands
 * the list to a private adapter that draws each item as a label with an icon above it. A fixed
 * switch turns grid positions into ShareTarget values, so the resource order decides which target
 * a cell sends. Outside taps, the cancel button, a grid pick and the layout's collapse callback
 * all dismiss the dialog.
 */
package com.talbenex.xianmao.widget.bottomSheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.widget.share.ShareTarget;

import java.util.ArrayList;
import java.util.List;

public class SocialShareDialog extends Dialog implements CollapsingView.CollapseListener {

    /**
     * Set only by the builder constructor; onCreate reads its copy-image flag and its listener.
     */
    private SocialShareDialogBuilder builder = null;


    public SocialShareDialog(Context context, int theme) {
        super(context, theme);
    }

    public SocialShareDialog(Context context, SocialShareDialogBuilder builder) {
        super(context, R.style.BottomSheet);
        this.builder = builder;
    }

    protected SocialShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Posting to the decor view defers the dismiss to a later UI-thread pass; with no window or
     * decor view it dismisses at once.
     */
    @Override
    public void onCollapse() {
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().post(dismissAction);
        } else {
            dismiss();
        }
    }

    private final Runnable dismissAction = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (window != null) {
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }

        // Inflated with no parent and passed to setContentView at the end, so every lookup below
        // goes through this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.social_share_dialog, null);

        CollapsingView collapsingView = ((CollapsingView) view.findViewById(R.id.collapsingView));
        collapsingView.setCollapseListener(this);
        view.findViewById(R.id.container).setBackgroundColor(getContext().getResources().getColor(R.color.white));
        view.findViewById(R.id.picker_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        GridView gridView = (GridView) view.findViewById(R.id.grid_view);
        final ShareTargetAdapter adapter = new ShareTargetAdapter(getContext());
        TypedArray typedArray = getContext().getResources().obtainTypedArray(R.array.share_icon_array);
        // The loop length comes from the icon array, so the text array needs at least as many
        // entries or indexing it throws.
        int count = typedArray.length();
        String[] stringArray = getContext().getResources().getStringArray(R.array.share_text_array);
        List<ShareItem> items = new ArrayList<ShareItem>(count);
        for (int i = 0; i < count; i++) {
            ShareItem item = new ShareItem();
            // An entry that is not a resource resolves to 0.
            item.setIconRes(typedArray.getResourceId(i, 0));
            item.setTitle(stringArray[i]);
            items.add(item);
        }
        // Returns the TypedArray for reuse, so it must not be read after this line.
        typedArray.recycle();
        // With copy-image off, the final item is removed; six items become five, so no cell maps
        // to position 5.
        if (!builder.isShowCopyImage()) {
            items.remove(items.size() - 1);
        }
        adapter.setItems(items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener fires before dismiss, and only when one was set.
                if (builder.getListener() != null) {
                    builder.getListener().onShareTargetSelected(position, getShareTarget(position));
                }
                dismiss();
            }
        });

        setContentView(view);
    }

    /**
     * Maps a grid position to a target in a fixed order; positions outside 0 to 5 return null.
     */
    private ShareTarget getShareTarget(int position) {
        ShareTarget shareTarget = null;
        switch (position) {
            case 0:
                shareTarget = ShareTarget.WECHAT;
                break;
            case 1:
                shareTarget = ShareTarget.FRIENDS;
                break;
            case 2:
                shareTarget = ShareTarget.WEIBO;
                break;
            case 3:
                shareTarget = ShareTarget.QQ;
                break;
            case 4:
                shareTarget = ShareTarget.COPY_TXT;
                break;
            case 5:
                shareTarget = ShareTarget.COPY_TXT_IMG;
                break;
        }
        return shareTarget;
    }

    public interface ShareTargetListener{
        void onShareTargetSelected(int position, ShareTarget target);
    }

    /**
     * Grid adapter over ShareItem that uses BaseListAdapter's inflater, items and context fields.
     */
    private class ShareTargetAdapter extends BaseListAdapter<ShareItem> {

        public ShareTargetAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled view; title and icon are rebound on every
            // call so reused cells show the current item.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.social_dialog_item, parent, false);
            }
            TextView textView = ViewHolderUtil.findViewCached(convertView, android.R.id.text1);
            textView.setText(items.get(position).getTitle());
            // The icon goes in the top compound slot, above the label, sized to its intrinsic
            // bounds.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(items.get(position).getIconRes()), null, null);
            return convertView;
        }
    }

    /**
     * Holder that pairs a label with a drawable resource id.
     */
    private class ShareItem {
        String title;
        int iconRes;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }

    public static class SocialShareDialogBuilder {
        Context context;
        ShareTargetListener listener;
        /**
         * Defaults to false, so the last share entry is dropped unless this is enabled.
         */
        private boolean showCopyImage;

        /**
         * Takes an Activity but stores it as a Context for the dialog.
         */
        public SocialShareDialogBuilder(Activity context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public SocialShareDialogBuilder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public void show() {
            build().show();
        }

        public SocialShareDialog build() {
            return new SocialShareDialog(context, this);
        }

        public ShareTargetListener getListener() {
            return listener;
        }

        public boolean isShowCopyImage() {
            return showCopyImage;
        }

        public SocialShareDialogBuilder setShowCopyImage(boolean showCopyImage) {
            this.showCopyImage = showCopyImage;
            return this;
        }

        public SocialShareDialogBuilder setListener(ShareTargetListener listener) {
            this.listener = listener;
            return this;
        }

    }
}
