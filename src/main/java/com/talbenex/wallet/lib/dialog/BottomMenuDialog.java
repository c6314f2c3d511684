/*
 * Shows a full-screen, see-through dialog with a list of caller-supplied strings and a cancel row.
 * Callers set the items and an optional listener, then call show. The list adapter is built only
 * after the layout exists and reads the items array directly. A tap on a row reports its index to
 * the listener but does not close the dialog. A tap on the backdrop or on the cancel row closes
 * it.
 */
package com.talbenex.wallet.lib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.wallet.lib.R;
import com.talbenex.xianmao.widget.NoScrollListView;
import com.talbenex.widget.units.CommonUtils;

/**
 *
 * 底部向上显示的弹窗
 */
public class BottomMenuDialog extends WalletBaseDialog {

    private NoScrollListView menuList;
    private LinearLayout bottomView;
    /**
     * Read by MenuAdapter each time it draws, so the array must stay the same between show and the
     * end of use.
     */
    private String[] items;
    private OnItemSelectListener itemSelectListener;
    private View backgroundView3;

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * Must be called before show, since the adapter is only created there; a later call is not
     * drawn until show runs again.
     */
    public void setItems(String[] items) {
        this.items = items;
    }

    public BottomMenuDialog(Context context) {
        super(context, R.style.Base_Dialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.wl_bottom_menu_dialog);
        // The window takes the whole screen, clear: dialog_bg is the backdrop above the rows.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        backgroundView3 = findViewById(R.id.dialog_bg);
        backgroundView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        menuList = (NoScrollListView) findViewById(R.id.menu_list);

        // The position matches the index into items, because getItemId and getItem both use it
        // directly. The listener decides whether to dismiss.
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if( itemSelectListener != null ){
                    itemSelectListener.onItemSelected(position);
                }
            }
        });


        bottomView = (LinearLayout) findViewById(R.id.bottom_view);

        // Cancel row: full width, wrap height, with a 12 dp top margin separating it from the list
        // above.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, CommonUtils.dpToPx(getContext(), 12.0F), 0, 0);
        TextView textView = (TextView) View.inflate(getContext(), R.layout.wl_text_view_layout, null);
        textView.setLayoutParams(params);
        textView.setText(R.string.cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Index 1 needs bottomView to already hold at least one child from the layout, so the
        // cancel row is placed right after that first child.
        bottomView.addView(textView, 1);
    }

    @Override
    public void show() {
        // Dialog.show runs onCreate on the first show, so menuList exists only after this call.
        // That is why the adapter is set afterwards.
        super.show();
        // With null or empty items no adapter is set, and the list keeps whatever it showed
        // before.
        if( items != null && items.length > 0 ){
            menuList.setAdapter(new MenuAdapter());
        }
    }

    @Override
    protected void onConfirm() {

    }


    class MenuAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView with its ViewHolder tag so each recycled row skips the inflate and
         * the findViewById.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.wl_text_view_layout, null);
                holder.textView = (TextView) convertView.findViewById(R.id.text_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(items[position]);
            return convertView;
        }
    }

    class ViewHolder {
        TextView textView;
    }

    public interface OnItemSelectListener{
        void onItemSelected( int position );
    }
}
