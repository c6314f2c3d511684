/*
 * Turns CommissionGoods items into list rows and handles the actions on each row. getView resets
 * every row view and then shows the image, title, message or warning, prices and the action
 * buttons that fit the item's system status. Every button uses this adapter as its click listener
 * and stores its row position in the view tag. onClick reads that tag and then opens mail info,
 * applies for a return after an address check, relists through a picker, opens the send dialog, or
 * confirms receipt. Each server call shows the fragment's loading state, and a successful call
 * posts CommissionGoodsEventChange instead of changing items here. The weak fragment reference and
 * the open SendGoodsDialog are shared by all of these paths.
 */
package com.talbenex.xianmao.biz.commission.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.commission.CommissionFragment;
import com.talbenex.xianmao.biz.mine.AddressAddActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.CommissionGoodsEventChange;
import com.talbenex.xianmao.framework.model.AddressVo;
import com.talbenex.xianmao.framework.model.CommissionGoods;
import com.talbenex.xianmao.framework.model.MailInfoVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.bottomSheet.PickerBottomSheet;
import com.talbenex.xianmao.widget.dialog.SendGoodsDialog;
import com.talbenex.xianmao.widget.qrcode.QRCodeScanActivity;
import com.belnevio.freeza.image.MagicImageView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommissionGoodsAdapter extends BaseListAdapter<CommissionGoods> implements View.OnClickListener
{
    /**
     * With "0.##", prices show at most two decimals and drop trailing zeros, so 12.50 prints as
     * "12.5" and 30.0 prints as "30".
     */
    private DecimalFormat         priceFormat = new DecimalFormat("0.##");
    /**
     * A weak reference, so the adapter does not keep the fragment alive. setFragment must run
     * before any click, because isFragmentInvalid dereferences this field without a null check.
     */
    private WeakReference<CommissionFragment> fragmentRef;
    
    /**
     * Holds the dialog opened by showSendGoodsDialog so that setTrackingNumber can fill it and a
     * successful send can dismiss it. The field is cleared to null after that send.
     */
    SendGoodsDialog sendGoodsDialog = null;

    public CommissionGoodsAdapter(Context context) {
        super(context);
        // Replaces the base list with a new, empty ArrayList, so later items.get calls index into
        // a non-null list.
        items = new ArrayList<>();
    }
    
    public void setFragment(CommissionFragment fragment)
    {
        this.fragmentRef = new WeakReference<CommissionFragment>(fragment);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
            // A view is inflated only when there is no recycled row. The rest of getView resets
            // each view's visibility and text, so nothing carries over from the item the row
            // showed before.
            convertView = inflater.inflate(R.layout.commission_gooods_item_layout, parent, false);
        }
        MagicImageView iconIv = ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
        TextView titleTv = ViewHolderUtil.findViewCached(convertView, R.id.title);
        TextView warnTv = ViewHolderUtil.findViewCached(convertView, R.id.warn);
        TextView warnSmallTv = ViewHolderUtil.findViewCached(convertView, R.id.warn_small);
        TextView tipsTv = ViewHolderUtil.findViewCached(convertView, R.id.tips);
        View dividerIv = ViewHolderUtil.findViewCached(convertView, R.id.divider);
        TextView priceTv = ViewHolderUtil.findViewCached(convertView, R.id.price);
        TextView price2Tv = ViewHolderUtil.findViewCached(convertView, R.id.price_2);
        View backBtn = ViewHolderUtil.findViewCached(convertView, R.id.apply_back);
        // Every button's tag is rewritten on each bind because recycled rows move between
        // positions. onClick casts the tag back to Integer to find the item.
        backBtn.setOnClickListener(this);
        backBtn.setTag(position);
        View checkLocBtn = ViewHolderUtil.findViewCached(convertView, R.id.check_ems);
        checkLocBtn.setOnClickListener(this);
        checkLocBtn.setTag(position);
        View upBtn = ViewHolderUtil.findViewCached(convertView, R.id.up_btn);
        upBtn.setOnClickListener(this);
        upBtn.setTag(position);
        View sendBtn = ViewHolderUtil.findViewCached(convertView, R.id.send_btn);
        sendBtn.setOnClickListener(this);
        sendBtn.setTag(position);
        View receivedBtn = ViewHolderUtil.findViewCached(convertView, R.id.received_btn);
        receivedBtn.setOnClickListener(this);
        receivedBtn.setTag(position);
        
        iconIv.loadImage(CommonUtils.getCdnImageUrl(context, items.get(position).getImg()));
        // All three text views are hidden first and then shown again below only as this item needs
        // them.
        warnSmallTv.setVisibility(View.GONE);
        warnTv.setVisibility(View.GONE);
        tipsTv.setVisibility(View.GONE);
        titleTv.setText(items.get(position).getGoodsName());
        
        if(TextUtils.isEmpty(items.get(position).getMessage()))
        {
            // INVISIBLE rather than GONE keeps the tips line's space in the layout when the item
            // has no message.
            tipsTv.setVisibility(View.INVISIBLE);
        }
        else
        {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(items.get(position).getMessage());
        }
        
        // A warning goes to the small view when the message is visible and to the large warning
        // view when it is not. With no warning, both views stay hidden.
        if(!TextUtils.isEmpty(items.get(position).getWarnMessage()))
        {
            if(tipsTv.getVisibility() == View.VISIBLE)
            {
                warnSmallTv.setVisibility(View.VISIBLE);
                warnSmallTv.setText(items.get(position).getWarnMessage());
            }
            else
            {
                warnTv.setText(items.get(position).getWarnMessage());
                warnTv.setVisibility(View.VISIBLE);
            }
        }
        
        // Records whether any action button is shown. The divider at the end appears only in that
        // case.
        boolean hasAction = false;
        backBtn.setVisibility(View.GONE);
        checkLocBtn.setVisibility(View.GONE);
        upBtn.setVisibility(View.GONE);
        sendBtn.setVisibility(View.GONE);
        receivedBtn.setVisibility(View.GONE);
        // Show the action buttons that fit the goods' system status
        switch (items.get(position).getSystemStatus())
        {
        case 5:
            hasAction = true;
            checkLocBtn.setVisibility(View.VISIBLE);
            break;
        case 11:
            hasAction = true;
            checkLocBtn.setVisibility(View.VISIBLE);
            receivedBtn.setVisibility(View.VISIBLE);
            break;
        case 7:
            hasAction = true;
            backBtn.setVisibility(View.VISIBLE);
            break;
        case 8:
            hasAction = true;
            backBtn.setVisibility(View.VISIBLE);
            break;
        case 10:
            hasAction = true;
            upBtn.setVisibility(View.VISIBLE);
            break;
        case 6:
            hasAction = true;
            sendBtn.setVisibility(View.VISIBLE);
            break;
        // Any other status leaves all five buttons hidden and hasAction false, so the divider is
        // hidden too.
        default:
            break;
        }
        priceTv.setVisibility(View.VISIBLE);
        // The first price line prefers the sell price, then the user's hoped price, and is hidden
        // when neither is positive. For example, a sell price of 0 with a hope price of 88.5 shows
        // the cms_hope_price string with "88.5".
        if(items.get(position).getSellPrice() > 0)
        {
            priceTv.setText(context.getString(R.string.cms_actual_price, priceFormat.format(items.get(position).getSellPrice())));
        }
        else if(items.get(position).getUserHopePrice() > 0)
        {
            priceTv.setText(context.getString(R.string.cms_hope_price, priceFormat.format(items.get(position).getUserHopePrice())));
        }
        else
        {
            priceTv.setVisibility(View.GONE);
        }
        // The estimation price is shown on its own line, independent of the first price line, and
        // only when it is positive.
        if(items.get(position).getEstimationPrice() > 0)
        {
            price2Tv.setVisibility(View.VISIBLE);
            price2Tv.setText(context.getString(R.string.cms_valuation, priceFormat.format(items.get(position).getEstimationPrice())));
        }
        else
        {
            price2Tv.setVisibility(View.GONE);
        }
        if(hasAction)
        {
            dividerIv.setVisibility(View.VISIBLE);
        }
        else
        {
            dividerIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are ignored once the fragment is gone, because every branch can show loading or
        // dialogs that depend on it.
        if (isFragmentInvalid())
            return;
        
        // position is final so the async callbacks below can use it. They look the item up again
        // with items.get(position) when they run.
        final int position = (Integer) v.getTag();
        switch (v.getId())
        {
        case R.id.check_ems:
            CommonUtils.openMailInfo(context, items.get(position).getMailType(), items.get(position).getMailSn());
            break;
        case R.id.apply_back:
            showProgress();
            // A return requires at least one address. This lists the user's addresses, passing the
            // argument 1 as given, and calls applyBack only when the list is non-empty.
            ApiManager.getInstance().getAddressApi().listAddressesByUser(1, new WeakContextCallback(context)
            {
                @Override
                public void onDataReceived(Object data)
                {
                    handleResult((List<AddressVo>) data);
                }
                
                public void handleResult(List<AddressVo> data)
                {
                    if (isFragmentInvalid())
                    {
                        return;
                    }
                    hideProgress();
                    // A null or empty list opens a dialog that can start AddressAddActivity. The
                    // return itself is not sent from that path, so the user has to tap the return
                    // button again.
                    if (data != null && data.size() > 0)
                    {
                        applyBack(position);
                    }
                    else
                    {
                        new AlertDialog.Builder(context).setTitle(R.string.goods_sold_deliver_add_title)
                                .setMessage(R.string.goods_sold_deliver_add_msg)
                                .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        AddressAddActivity.start(context, 1, 1, 0);
                                    }
                                })
                                .setNegativeButton(R.string.menu_delete_cancel, null)
                                .show();
                    }
                }
                
                @Override
                public void onException(String reason)
                {
                    // The base handling runs first, and the loading state is hidden only if the
                    // fragment is still usable.
                    super.onException(reason);
                    if (isFragmentInvalid())
                    {
                        return;
                    }
                    hideProgress();
                }
            });
            break;
        case R.id.up_btn:
            PickerBottomSheet.PickerBottomSheetBuilder builder = new PickerBottomSheet.PickerBottomSheetBuilder(context);
            // The picker options come from R.array.user_commission_up_date. The picked index goes
            // to upGoods unchanged, together with the goods serial.
            builder.setItems(context.getResources().getStringArray(R.array.user_commission_up_date))
                    .setListener(new PickerBottomSheet.PickerItemListener()
                    {
                        @Override
                        public void onItemPicked(final int index, String value)
                        {
                            if (isFragmentInvalid())
                            {
                                return;
                            }
                            showProgress();
                            ApiManager.getInstance().getCommissionApi().upGoods(items.get(position).getGoodsSn(), index, new WeakContextCallback(context)
                            {
                                @Override
                                public void onDataReceived(Object data)
                                {
                                    handleResult((Void) data);
                                }

                                public void handleResult(Void data)
                                {
                                    if (isFragmentInvalid())
                                    {
                                        return;
                                    }
                                    hideProgress();
                                    // Subscribers to CommissionGoodsEventChange reload the data,
                                    // and the new statuses then decide which buttons each row
                                    // shows.
                                    EventBus.getDefault().post(new CommissionGoodsEventChange());
                                }
                                
                                @Override
                                public void onException(String reason)
                                {
                                    super.onException(reason);
                                    if (isFragmentInvalid())
                                    {
                                        return;
                                    }
                                    hideProgress();
                                }
                            });
                        }
                    })
                    .show();
            break;
        case R.id.send_btn:
            showSendGoodsDialog(position);
            break;
        case R.id.received_btn:
            // Only the positive button calls confirmReceived. The cancel button just closes the
            // dialog.
            new AlertDialog.Builder(context).setTitle(R.string.order_confirm_received).setMessage(R.string.order_confirm_message).setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    showProgress();
                    ApiManager.getInstance().getCommissionApi().confirmReceived(items.get(position).getGoodsSn(), new WeakContextCallback(context)
                    {
                        @Override
                        public void onDataReceived(Object data)
                        {
                            handleResult((Void) data);
                        }

                        public void handleResult(Void data)
                        {
                            if (isFragmentInvalid())
                            {
                                return;
                            }
                            hideProgress();
                            EventBus.getDefault().post(new CommissionGoodsEventChange());
                        }
                        
                        @Override
                        public void onException(String reason)
                        {
                            super.onException(reason);
                            if (isFragmentInvalid())
                            {
                                return;
                            }
                            hideProgress();
                        }
                    });
                }
            }).setNegativeButton(R.string.cancel, null).show();
            break;
        default:
            break;
        }
    }
    
    /**
     * True when the fragment has been collected or is no longer usable (detached, its activity
     * gone or finishing). Callers then skip their work.
     */
    private boolean isFragmentInvalid()
    {
        return fragmentRef.get() == null || CommonUtils.isFragmentUnavailable(fragmentRef.get());
    }
    
    /**
     * Sends the return application for the item at index. It is reached only after the address
     * check in onClick finds at least one address.
     */
    private void applyBack(final int index)
    {
        showProgress();
        ApiManager.getInstance().getCommissionApi().applyReturn(items.get(index).getGoodsSn(), new WeakContextCallback(context)
        {
            @Override
            public void onDataReceived(Object data)
            {
                handleResult((Void) data);
            }

            public void handleResult(Void data)
            {
                // This callback checks only that the fragment has not been collected before it
                // hides the loading state and posts the change event.
                if (fragmentRef.get() == null)
                {
                    return;
                }
                hideProgress();
                EventBus.getDefault().post(new CommissionGoodsEventChange());
            }
            
            @Override
            public void onException(String reason)
            {
                super.onException(reason);
                if (fragmentRef.get() == null)
                {
                    return;
                }
                hideProgress();
            }
        });
    }
    
    /**
     * Does nothing once the fragment is collected, so callers can call it without checking first.
     */
    private void hideProgress()
    {
        if (fragmentRef.get() != null)
        {
            fragmentRef.get().dismissLoading();
        }
    }

    /**
     * Like hideProgress, this is a no-op when the fragment reference is empty.
     */
    private void showProgress()
    {
        if (fragmentRef.get() != null)
        {
            fragmentRef.get().showLoadingDefault();
        }
    }
    
    /**
     * Writes a tracking number into the open send dialog. It ignores a null or empty number and
     * does nothing when no dialog is held.
     */
    public void setTrackingNumber(String trackingNumber){
        if(!TextUtils.isEmpty(trackingNumber)){
            if(sendGoodsDialog != null){
                sendGoodsDialog.setExpressNumber(trackingNumber);
            }
        }
    }

    private void showSendGoodsDialog(final int position)
    {
        // Every call builds a new dialog and overwrites the previous reference. The null first
        // argument and the trailing false are passed as given.
        sendGoodsDialog = new SendGoodsDialog(null, context, new SendGoodsDialog.SendGoodsListener()
        {
            @Override
            public void onSend(MailInfoVo mailInfo)
            {
                if (isFragmentInvalid())
                {
                    return;
                }
                showProgress();
                ApiManager.getInstance().getCommissionApi().sendGoods(items.get(position).getGoodsSn(), mailInfo, new WeakContextCallback(context)
                {
                    @Override
                    public void onDataReceived(Object data)
                    {
                        handleResult((Void) data);
                    }

                    public void handleResult(Void data)
                    {
                        if (isFragmentInvalid())
                        {
                            return;
                        }
                        hideProgress();
                        // The dialog is dismissed and released only after the server confirms the
                        // send. On failure this code leaves it open with the entered mail info.
                        if (sendGoodsDialog != null)
                        {
                            sendGoodsDialog.dismiss();
                            sendGoodsDialog = null;
                        }
                        EventBus.getDefault().post(new CommissionGoodsEventChange());
                    }
                    
                    @Override
                    public void onException(String reason)
                    {
                        super.onException(reason);
                        if (isFragmentInvalid())
                        {
                            return;
                        }
                        hideProgress();
                    }
                });
            }

            @Override
            public void onScanClick()
            {
                // The scanner is started with the fragment taken from the weak reference, passing
                // true and 10 as given.
                QRCodeScanActivity.start(fragmentRef.get(), true, 10);
            }
            
        }, false);
        sendGoodsDialog.show();
    }
}
