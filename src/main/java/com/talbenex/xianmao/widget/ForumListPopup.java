/*
 * A dropdown list popup that is set up through its Builder and built with the Builder passed into
 * the constructor. The constructor inflates one layout and picks the list adapter from the style:
 * LIGHT uses the inner adapter, which marks a selected row and a dotted row, and every other style
 * uses a plain ArrayAdapter. Clicking a row or the optional positive button closes the popup and
 * calls the builder's listener. Closing always puts the activity window's alpha back to fully
 * opaque, which undoes the optional dimming. The Builder's show methods build a new popup on every
 * call.
 */
package com.talbenex.xianmao.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.utils.CommonUtils;

import java.util.Arrays;

public class ForumListPopup extends PopupWindow {

    /**
     * Only LIGHT is tested for; NORMAL and an unset (null) style both take the ArrayAdapter
     * branch.
     */
    public enum PopupStyle{
        NORMAL, LIGHT;
    }

    /**
     * Kept so that dismiss can reach the activity window and reset its alpha.
     */
    private Activity activity;


    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    /**
     * The positive and item listeners are fetched from the builder when a click happens, not here,
     * so later setter calls on the same builder still apply; the dismiss listener and all other
     * values are read once, during construction.
     */
    public ForumListPopup(final Activity context, final Builder builder) {
        activity = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's layout width is ignored and the width is set
        // explicitly in each style branch below.
        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.forum_list_pop_layout, null);
        ListView listView = (ListView) content.findViewById(android.R.id.list);
        Button positiveBtn = (Button) content.findViewById(R.id.positive_button);
        View layout = content.findViewById(R.id.positive_layout);

        // Null or empty text hides the whole positive row, not just the button.
        if (TextUtils.isEmpty(builder.getPositiveText())) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            positiveBtn.setText(builder.getPositiveText());
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the caller's listener runs before the popup closes; row clicks close
                    // first and then call back.
                    builder.getPositiveListener().onClick(v);
                    dismiss();
                }
            });
        }

        if (builder.getStyle()== PopupStyle.LIGHT) {
            // Two thirds of the screen width in pixels, using integer division; for example, a
            // 1080 px wide screen gives 1080 * 2 / 3 = 720.
            setWidth(CommonUtils.getScreenSize(context).x * 2 / 3);
            content.setBackgroundResource(R.drawable.light_list_pop_bg);
            // A transparent selector and a 1 px divider in the theme's divider color replace the
            // default list styling.
            listView.setSelector(R.color.transparent);
            listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.color_primary_divider)));
            listView.setDividerHeight(1);
            LightPopupAdapter adapter = new LightPopupAdapter(activity);
            // The builder's selected index defaults to 0, so the first row is checked unless the
            // caller sets another index; the dot index defaults to -1, which matches no row.
            adapter.setSelectedPosition(builder.getSelectedIndex());
            adapter.setItems(Arrays.asList(builder.getItems()));
            adapter.setDotPosition(builder.getDotIndex());
            listView.setAdapter(adapter);
        } else {
            // In NORMAL style the array goes straight to ArrayAdapter, and each row uses the plain
            // item layout with no check mark or dot.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.forum_pop_item_style_layout, builder.getItems());
            setWidth((int) context.getResources().getDimension(R.dimen.forum_pop_width));
            listView.setAdapter(adapter);
        }

        // This dims the entire activity window, not the popup, to 70% opacity; dismiss sets it
        // back to 1 whether or not dimming was requested.
        if (builder.isDimBackground()) {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = 0.7f;
            context.getWindow().setAttributes(lp);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the caller is told which position was picked.
                dismiss();
                builder.getItemClickListener().onItemClick(parent, view, position, id);
            }
        });


        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        update();
        // Focusable, together with a non-null background and outside touches enabled, lets the
        // back key or a touch outside the window close the popup through dismiss.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setContentView(content);
        setAnimationStyle(R.style.List_Pop_Style);
        // This runs from super.dismiss, which happens before the window alpha is restored.
        setOnDismissListener(builder.getDismissListener());
    }


    @Override
    public void dismiss() {
        // Every close path (row, positive button, outside touch, back key) ends here, so the alpha
        // reset below runs for each one.
        super.dismiss();

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }


    /**
     * Rows showing the builder's strings, where one row gets a check mark and accent color and one
     * row may get a dot.
     */
    private class LightPopupAdapter extends BaseListAdapter<String> {
        private int selectedPosition;
        /**
         * -1 means no row shows a dot.
         */
        private int dotPosition = -1;

        public LightPopupAdapter(Context context) {
            super(context);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public void setDotPosition(int dotPosition) {
            this.dotPosition = dotPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; findViewCached reuses lookups on that view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_pop_light_item_layout, parent, false);

            }
            TextView titleView= ViewHolderUtil.findViewCached(convertView, R.id.title);
            ImageView checkView = ViewHolderUtil.findViewCached(convertView, R.id.check);
            ImageView dotView = ViewHolderUtil.findViewCached(convertView, R.id.dot);

            titleView.setText(items.get(position));
            // Both branches set the visibility and the text color, so a recycled row never keeps
            // the check or color of its previous position.
            if (position == selectedPosition) {
                checkView.setVisibility(View.VISIBLE);
                titleView.setTextColor(context.getResources().getColor(R.color.primary_color));
            } else {
                checkView.setVisibility(View.GONE);
                titleView.setTextColor(context.getResources().getColor(R.color.ad_text_color));
            }

            // With the default -1, every row hides its dot.
            if (position == dotPosition) {
                dotView.setVisibility(View.VISIBLE);
            } else {
                dotView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }


    /**
     * Collects the popup's settings; build() hands this object itself to the constructor, so
     * nothing is copied.
     */
    public static class Builder {
        private Activity activity;
        private PopupStyle style;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private AdapterView.OnItemClickListener itemClickListener;
        private OnDismissListener dismissListener;
        /**
         * Package-visible and null until setItems is called; it is passed to both adapters as it
         * is.
         */
        String[] items = null;
        /**
         * Defaults to 0, which the LIGHT adapter treats as the first row being selected.
         */
        private int selectedIndex;
        private int dotIndex = -1;
        private boolean dimBackground;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public ForumListPopup build() {
            return new ForumListPopup(activity, this);
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setStyle(PopupStyle style) {
            this.style = style;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public View.OnClickListener getPositiveListener() {
            return positiveListener;
        }

        public Builder setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public Builder setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            return this;
        }

        public int getDotIndex() {
            return dotIndex;
        }

        public Builder setDotIndex(int dotIndex) {
            this.dotIndex = dotIndex;
            return this;
        }

        public AdapterView.OnItemClickListener getItemClickListener() {
            return itemClickListener;
        }

        public Builder setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public OnDismissListener getDismissListener() {
            return dismissListener;
        }

        public Builder setDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * A one-way flag: once set, the builder cannot clear it.
         */
        public Builder dimBackground() {
            this.dimBackground = true;
            return this;
        }

        public boolean isDimBackground() {
            return dimBackground;
        }

        /**
         * Builds a new popup each time and does not return it, so the caller cannot keep a handle
         * to that popup from here.
         */
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            ForumListPopup pop = build();
            pop.showAsDropDown(anchor, xoff, yoff);
        }

        public void showAtLocation(View parent, int gravity, int x, int y) {
            ForumListPopup pop = build();
            pop.showAtLocation(parent, gravity, x, y);
        }

        public PopupStyle getStyle() {
            return style;
        }

        public String getPositiveText() {
            return positiveText;
        }


        public String[] getItems() {
            return items;
        }
    }

}
