/*
 * Runs the per-row goods actions of a goods list. setupButtons and hideAllButtons decide which
 * action buttons a row shows, and handleAction dispatches a chosen GoodsAction for a row index.
 * Each network action shows the fragment's loading view and calls a product or trade API. Its
 * callbacks then check that the fragment is still usable before dismissing loading, updating the
 * row's model object and notifying the adapter. A row object comes from the adapter by index and
 * may be a GoodsBasicInfo, RecoveryGoodsDetailVo or TradeOrderInfo; getGoodsId turns any of them
 * into the id the APIs take.
 */
package com.talbenex.xianmao.biz.user.goods.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.publish.lib.api.GoodsRepository;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.consignment.PublishGoodsActivity;
import com.talbenex.xianmao.biz.publish.PublishRecoveryActivity;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsEditableInfo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsDetailVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.dialog.GoodsRefreshDialog;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;
import com.belnevio.freeza.util.ToastUtils;

import rx.Subscriber;

/**
 * 商品动作执行器（封装商品的所有业务逻辑）。
 *
 */
public class GoodsActionHelper {

    /**
     * Request code passed to PublishRecoveryActivity.startForResult in startEdit. It is also the
     * fallback loadGoodsForEditByOrder uses when a caller passes 0.
     */
    public static final int REQUEST_CODE = 11;

    /**
     * 绑定动作按钮的点击事件
     *
     * @param cell 商品的行容器view
     * @param saleStatus 商品的销售状态
     * @param pos 点击事件所属行号
     * @param isPropertyChecked 是否Properties检验通过
     * @param isAvailable 是否有效的商品
     * @param is_refresh 是否刷新未取消 1： 已发布刷新 0： 已发布刷新取消
     * @param clickListener 点击事件的回调
     */
    public static void setupButtons(View cell, int saleStatus, int pos,
                                    int isPropertyChecked, int isAvailable, int is_refresh,
                                    View.OnClickListener clickListener) {
        // Views are looked up on the row through ViewHolderUtil.findViewCached. The refresh view
        // is cast to Button and the mask to TextView because their text and colour are changed
        // below, so the row layout must use those widget types for these ids.
        Button btn_refresh = (Button) ViewHolderUtil.findViewCached(cell, R.id.refresh_btn);
        View btn_up = ViewHolderUtil.findViewCached(cell, R.id.up_btn);
        View btn_down = ViewHolderUtil.findViewCached(cell, R.id.down_btn);
        View btn_edit = ViewHolderUtil.findViewCached(cell, R.id.edit_btn);
        View sold_out_view = ViewHolderUtil.findViewCached(cell, R.id.status_view);
        TextView sold_out_label = (TextView) ViewHolderUtil.findViewCached(cell, R.id.mask);
        View btn_delete = ViewHolderUtil.findViewCached(cell, R.id.delete_btn);

        // All five buttons share one listener, so the tag set next is what lets that listener tell
        // which row was clicked.
        btn_refresh.setOnClickListener(clickListener);
        btn_up.setOnClickListener(clickListener);
        btn_down.setOnClickListener(clickListener);
        btn_edit.setOnClickListener(clickListener);
        btn_delete.setOnClickListener(clickListener);

        // Stores pos as an Integer tag on each button; it holds the row index for the shared
        // listener.
        btn_refresh.setTag(pos);
        btn_up.setTag(pos);
        btn_down.setTag(pos);
        btn_edit.setTag(pos);
        btn_delete.setTag(pos);

        // Everything starts hidden because the switch below only turns views on, so a view left
        // visible by an earlier bind of this row would otherwise stay visible. A saleStatus
        // outside the four handled codes leaves the row with no buttons and no mask.
        btn_refresh.setVisibility(View.GONE);
        btn_up.setVisibility(View.GONE);
        btn_down.setVisibility(View.GONE);
        btn_edit.setVisibility(View.GONE);
        sold_out_view.setVisibility(View.GONE);

        btn_delete.setVisibility(View.GONE);

        // Example: saleStatus 1 with isAvailable equal to VALID_TRUE and is_refresh 1 shows
        // refresh, down and edit, with the refresh button grey and labelled sale_refresh_ed. The
        // same status with an item that is not valid shows only edit and delete.
        switch (saleStatus) {
            case GoodsSaleStatus.GoodsSaleStatusCodes.ALL_CODE://已发布
                btn_edit.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.VISIBLE);

                // 审核通过或是有效商品时展示上架
                if (isPropertyChecked == GoodsBasicInfo.AUDIT_STATUS_PASS) {
                    btn_up.setVisibility(View.VISIBLE);
                } else if (isAvailable == GoodsBasicInfo.VALID_TRUE) {
                    btn_up.setVisibility(View.VISIBLE);
                }

                // For a valid item in the published state, the status mask is also shown, labelled
                // shop_cart_status_down. This does not depend on the audit check above.
                if (isAvailable == GoodsBasicInfo.VALID_TRUE) {// 是有效商品
                    sold_out_view.setVisibility(View.VISIBLE);
                    sold_out_label.setText(R.string.shop_cart_status_down);
                }
                break;
            case GoodsSaleStatus.GoodsSaleStatusCodes.ON_SALE_CODE: // 在售
            case GoodsSaleStatus.GoodsSaleStatusCodes.SOLD_OUT_CODE:// 已下架
                if (isAvailable == GoodsBasicInfo.VALID_TRUE) {// 是有效商品
                    btn_refresh.setVisibility(View.VISIBLE);
                    btn_down.setVisibility(View.VISIBLE);
                    btn_edit.setVisibility(View.VISIBLE);
                    // Only is_refresh equal to 1 gives the grey sale_refresh_ed label; any other
                    // value, including 0, gives the dark sale_refresh label. refreshGoods sets
                    // this flag to 1 on success.
                    if (is_refresh == 1) {
                        btn_refresh.setTextColor(Color.parseColor("#999999"));
                        btn_refresh.setText(R.string.sale_refresh_ed);
                    } else {
                        btn_refresh.setTextColor(Color.parseColor("#333333"));
                        btn_refresh.setText(R.string.sale_refresh);
                    }
                } else {// 不是有效商品
                    btn_edit.setVisibility(View.VISIBLE);
                    btn_delete.setVisibility(View.VISIBLE);
                }
                break;
            // Under review, up, edit and delete are offered and the mask shows
            // shop_cart_status_sold, whatever isAvailable and isPropertyChecked are.
            case GoodsSaleStatus.GoodsSaleStatusCodes.CHECK_CODE:// 复核中
                btn_up.setVisibility(View.VISIBLE);
                btn_edit.setVisibility(View.VISIBLE);

                sold_out_view.setVisibility(View.VISIBLE);
                sold_out_label.setText(R.string.shop_cart_status_sold);
                btn_delete.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 隐藏页面的所有操作按钮
     *
     * @param cell 所要处理的行容器view
     */
    public static void hideAllButtons(View cell) {
        // Hides status_view, which setupButtons shows again when the status needs the mask.
        View btn_refresh = ViewHolderUtil.findViewCached(cell, R.id.refresh_btn);
        View btn_up = ViewHolderUtil.findViewCached(cell, R.id.up_btn);
        View btn_down = ViewHolderUtil.findViewCached(cell, R.id.down_btn);
        View btn_edit = ViewHolderUtil.findViewCached(cell, R.id.edit_btn);
        View sold_out_view = ViewHolderUtil.findViewCached(cell, R.id.status_view);
        View btn_delete = ViewHolderUtil.findViewCached(cell, R.id.delete_btn);

        // Unlike setupButtons, this leaves listeners, tags and the mask text as they were and
        // changes only visibility.
        btn_refresh.setVisibility(View.GONE);
        btn_up.setVisibility(View.GONE);
        btn_down.setVisibility(View.GONE);
        btn_edit.setVisibility(View.GONE);

        sold_out_view.setVisibility(View.GONE);

        btn_delete.setVisibility(View.GONE);
    }

    /**
     * 处理特定行的特定动作。
     *
     * @param what 要处理的动作
     * @param which 要处理的商品所属行
     * @param listAdapter 商品列表的适配器
     * @param fragment 所在的页面
     */
    public static void handleAction(GoodsAction what, final int which, final BaseListAdapter listAdapter, final AdBaseFragment fragment) {
        // Login is checked before anything else; if requireLogin returns false, the action is
        // dropped.
        if (!CommonUtils.requireLogin(fragment.getActivity())) {
            return;
        }
        // A null row ends the action silently. The row object fetched here is the one the delete
        // dialogs capture, while the index which is what later gets removed from the adapter.
        final Object item = listAdapter.getItemAt(which);
        if (item == null) {
            return;
        }

        // CONTACT, PAY, MORE, REFUND, SEND, REMIND_DELIVER, CHECK_EXPRESS and CONFIRM reach the
        // default branch and do nothing here. UP and DOWN pass only the index, so changeSaleStatus
        // reads the row again itself.
        switch (what) {
            case UP:
                changeSaleStatus(which, listAdapter, fragment, true);
                break;
            case SALE_AGAIN://再来一件
                relistGoods(fragment, item);
                return;
            case DOWN:
                changeSaleStatus(which, listAdapter, fragment, false);
                break;
            case DELETE_GOODS://删除商品
                // Deletion waits for confirmation. The negative button has no listener, so it only
                // closes the dialog; the request is sent only from the positive button.
                new AlertDialog.Builder(fragment.getActivity())
                        .setTitle(R.string.menu_delete_title)
                        .setMessage(R.string.menu_delete_message)
                        .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int button) {
                                deleteGoods(which, listAdapter, fragment, item);
                            }
                        })
                        .setNegativeButton(R.string.menu_delete_cancel, null)
                        .show();
                break;
            case DELETE_ORDER://删除订单
                // Same confirmation as for goods, but deleteOrder then shows a second menu before
                // anything is sent.
                new AlertDialog.Builder(fragment.getActivity())
                        .setTitle(R.string.menu_delete_title)
                        .setMessage(R.string.menu_delete_message)
                        .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int button) {
                                deleteOrder(which, listAdapter, fragment, item);
                            }
                        })
                        .setNegativeButton(R.string.menu_delete_cancel, null)
                        .show();
                break;
            case EDIT:
                startEdit(fragment, item);
                return;
            case REFRESH:
                refreshGoods(listAdapter, fragment, item);
                break;
            // REFRESH_DAY opens a dialog instead of calling the API directly; the list is redrawn
            // when the dialog reports a refresh.
            case REFRESH_DAY:
                showRefreshDialog(listAdapter, fragment, item);
                break;
            default:
                break;
        }
    }

    /**
     * item must be a GoodsBasicInfo, since it is cast without a check. The dialog is shown before
     * the goods are bound to it, and its RefreshListener only redraws the list.
     */
    private static void showRefreshDialog(final BaseListAdapter listAdapter, AdBaseFragment fragment, Object item) {
        final GoodsRefreshDialog dialog = new GoodsRefreshDialog(fragment.getActivity());
        dialog.show();
        dialog.bindGoods((GoodsBasicInfo) item);

        dialog.setListener(new GoodsRefreshDialog.RefreshListener() {
            @Override
            public void onRefreshed() {
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * GoodsBasicInfo rows go through loadGoodsForEdit with REQUEST_CODE. RecoveryGoodsDetailVo
     * rows fetch editable info keyed by getGoodsSn and then start PublishRecoveryActivity. Any
     * other row type does nothing. The user id is read from the session up front but is sent only
     * in the recovery branch.
     */
    private static void startEdit(final AdBaseFragment fragment, Object item) {
        final int userId = SessionManager.getInstance().getUserInfo().getUser_id();
        if (item instanceof GoodsBasicInfo) {
            final GoodsBasicInfo goodsBasicInfo = (GoodsBasicInfo) item;
            loadGoodsForEdit(fragment, goodsBasicInfo.getGoods_id(), REQUEST_CODE);
        } else if (item instanceof RecoveryGoodsDetailVo) {
            fragment.showLoadingDefault();

            RecoveryGoodsDetailVo vo = (RecoveryGoodsDetailVo) item;
            // The loading shown above is dismissed in handleInfo or onException, and only while
            // the fragment is still usable. The reply is cast to the framework GoodsEditableInfo.
            ApiManager.getInstance().getProductApi().getRecoveryEditableInfo(userId, vo.getRecoveryGoodsVo().getGoodsSn(), 1, new WeakContextCallback(fragment.getActivity()) {
                @Override
                public void onDataReceived(Object data) {
                    GoodsEditableInfo publishInfo = (GoodsEditableInfo) data;
                    handleInfo(publishInfo);
                }

                public void handleInfo(GoodsEditableInfo publishInfo) {
                    // Unlike the error path, opening the editor also requires isActive(). While the
                    // page is inactive, it returns after dismissLoading.
                    if (isFragmentInvalid(fragment)) {
                        return;
                    }

                    fragment.dismissLoading();
                    if (!fragment.isActive()) {
                        return;
                    }
                    // A null reply opens no editor, after loading has already been dismissed.
                    if (publishInfo != null) {
                        PublishRecoveryActivity.startForResult(CommonUtils.getRootFragment(fragment), fragment.getActivity(), publishInfo,
                                REQUEST_CODE);
                    }
                }

                @Override
                public void onException(String errorInfo) {
                    // The base callback's handling runs first, even when the fragment is gone;
                    // only dismissing loading depends on the fragment. The other API callbacks
                    // here follow the same order.
                    super.onException(errorInfo);
                    if (isFragmentInvalid(fragment)) {
                        return;
                    }
                    fragment.dismissLoading();
                }
            });
        }
    }

    /**
     * Editing without an order: this delegates with a null orderId, so onNext clears any order id
     * in the fetched info.
     */
    public static void loadGoodsForEdit(final AdBaseFragment fragment,
                                  String goodsId, int requestCode) {
        loadGoodsForEditByOrder(fragment, goodsId, requestCode, null);
    }

    /**
     * Fetches editable info for goodsId, and for orderId when given, from the GoodsRepository held
     * in InstanceCache. It then opens PublishGoodsActivity from the root fragment. Loading is
     * shown at once; onNext launches the editor, and onCompleted dismisses loading afterwards. The
     * model here is the publish library's GoodsEditableInfo, not the framework one used for
     * recovery rows.
     */
    public static void loadGoodsForEditByOrder(final AdBaseFragment fragment,
                                  String goodsId, final int requestCode, final String orderId) {
        fragment.showLoadingDefault();
        InstanceCache.getInstance().get(GoodsRepository.class)
                .fetchEditableInfoWithOrder(goodsId, orderId)
                .subscribe(new Subscriber<com.talbenex.publish.lib.model.GoodsEditableInfo>() {
                    @Override
                    public void onCompleted() {
                        if (!isFragmentInvalid(fragment)) {
                            fragment.dismissLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On error the throwable's message is shown as a toast. In RxJava 1,
                        // onError and onCompleted exclude each other, so only one of them
                        // dismisses loading.
                        if (!isFragmentInvalid(fragment)) {
                            ToastUtils.show(fragment.getActivity(), throwable.getMessage());
                            fragment.dismissLoading();
                        }
                    }

                    @Override
                    public void onNext(com.talbenex.publish.lib.model.GoodsEditableInfo info) {
                        if (!isFragmentInvalid(fragment)) {
                            // A null or empty orderId means plain goods editing, so the order id
                            // in the response is cleared. With an orderId, the goods id is cleared
                            // and the given order id set, so the info carries only the order id.
                            if (TextUtils.isEmpty(orderId)) {
                                info.setOrder_id(null);
                            } else {
                                info.setGoods_id(null);
                                info.setOrder_id(orderId);
                            }
                            // A requestCode of 0 is replaced by REQUEST_CODE. For example, a call
                            // with 0 launches with 11.
                            PublishGoodsActivity.launchFromFragment(
                                    CommonUtils.getRootFragment(fragment), info,
                                    requestCode == 0 ? REQUEST_CODE : requestCode);
                        }
                    }
                });
    }

    /**
     * Sends saleAgain for the row's id; the login check repeats the one in handleAction. On
     * success only a toast is shown, and the list is neither changed nor redrawn.
     */
    private static void relistGoods(final AdBaseFragment fragment, Object item) {
        if (!CommonUtils.requireLogin(fragment.getActivity())) {
            return;
        }
        String goodsId = getGoodsId(item);
        fragment.showLoadingDefault();
        int userId = SessionManager.getInstance().getUserInfo().getUser_id();
        ApiManager.getInstance().getProductApi().saleAgain(goodsId, userId,
                new WeakContextCallback(fragment.getActivity()) {
                    @Override
                    public void onDataReceived(Object data) {
                        onSuccess((Void) data);
                    }

                    public void onSuccess(Void aVoid) {
                        if (isFragmentInvalid(fragment)) {
                            return;
                        }
                        fragment.dismissLoading();
                        ToastUtils.show(fragment.getActivity(), R.string.goods_sold_sale_success);
                    }

                    @Override
                    public void onException(String errorInfo) {
                        super.onException(errorInfo);
                        if (isFragmentInvalid(fragment)) {
                            return;
                        }
                        fragment.dismissLoading();
                    }
                });
    }

    /**
     * Every callback checks this before touching the fragment, because a reply can arrive after
     * the page is no longer usable. The answer comes from CommonUtils.isFragmentUnavailable.
     */
    private static boolean isFragmentInvalid(AdBaseFragment fragment) {
        return CommonUtils.isFragmentUnavailable(fragment);
    }

    /**
     * Sends a refresh for the row's id and reads the reply as a Long new modify time.
     */
    private static void refreshGoods(final BaseListAdapter listAdapter, final AdBaseFragment fragment, final Object item) {
        fragment.showLoadingDefault();
        ApiManager.getInstance().getProductApi().refreshGoods(getGoodsId(item), new WeakContextCallback(fragment.getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                Long newModifyTime = (Long) data;
                onSuccess(newModifyTime);
            }

            public void onSuccess(Long aVoid) {
                if (isFragmentInvalid(fragment)) {
                    return;
                }
                fragment.dismissLoading();
                ToastUtils.show(fragment.getActivity(), fragment.getString(R.string.user_publish_refresh_success));
                // A null reply still shows the success toast but changes nothing and does not
                // redraw. For a GoodsBasicInfo, the new modify time is stored and is_refresh
                // becomes 1, so setupButtons shows the refreshed label; surplus_day is set to 30.
                // Other row types are only redrawn.
                if (aVoid != null) {
                    if (item instanceof GoodsBasicInfo) {
                        ((GoodsBasicInfo) item).setModify_time(aVoid);
                        ((GoodsBasicInfo) item).setIs_refresh(1);
                        ((GoodsBasicInfo) item).setRefreshUpdate(true);
                        ((GoodsBasicInfo) item).setSurplus_day(30);
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(String errorInfo) {
                super.onException(errorInfo);
                if (isFragmentInvalid(fragment)) {
                    return;
                }
                fragment.dismissLoading();
            }
        });
    }

    /**
     * For an order row, getGoodsId yields the order id, which is sent under the name goodsId. A
     * ListDialogFragment built from order_delete_menu is shown, and only position 0 starts the
     * request; any other choice does nothing. On success the row at which is removed if an adapter
     * was given.
     */
    private static void deleteOrder(final int which, final BaseListAdapter listAdapter, final AdBaseFragment fragment, Object item) {
        final String goodsId = getGoodsId(item);
        ListDialogFragment.createBuilder(fragment.getActivity(), fragment.getChildFragmentManager())
                .setItemsRes(R.array.order_delete_menu)
                .show()
                .setItemListener(new DialogItemListener() {

                    @Override
                    public void onListItemSelected(CharSequence text, int pos, int id) {
                        switch (pos) {
                            case 0:
                                fragment.showLoadingDefault();
                                int userId = SessionManager.getInstance().getUserInfo().getUser_id();
                                ApiManager.getInstance().getTradeApi().deleteOrder(goodsId, userId,
                                        new WeakContextCallback(fragment.getActivity()) {
                                            @Override
                                            public void onDataReceived(Object data) {
                                                onSuccess((Void) data);
                                            }

                                            public void onSuccess(Void aVoid) {
                                                if (isFragmentInvalid(fragment)) {
                                                    return;
                                                }
                                                fragment.dismissLoading();
                                                if (listAdapter != null) {
                                                    listAdapter.removeItemAt(which);
                                                    listAdapter.notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onException(String errorInfo) {
                                                super.onException(errorInfo);
                                                if (isFragmentInvalid(fragment)) {
                                                    return;
                                                }
                                                fragment.dismissLoading();
                                            }
                                        });
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * A user id of 0 ends the deletion silently, before loading is shown. deleteGoods takes the
     * user id before the goods id, the reverse of saleAgain. Success removes the row at which and
     * redraws the list.
     */
    private static void deleteGoods(final int which, final BaseListAdapter listAdapter, final AdBaseFragment fragment, Object item) {
        int userId = SessionManager.getInstance().getUserInfo().getUser_id();
        if (userId == 0) {
            return;
        }
        fragment.showLoadingDefault();
        final String goodsId = getGoodsId(item);
        ApiManager.getInstance().getTradeApi().deleteGoods(userId, goodsId,
                new WeakContextCallback(fragment.getActivity()) {

                    @Override
                    public void onDataReceived(Object data) {
                        onSuccess((Void) data);
                    }

                    public void onSuccess(Void aVoid) {
                        if (isFragmentInvalid(fragment)) {
                            return;
                        }
                        fragment.dismissLoading();
                        listAdapter.removeItemAt(which);
                        listAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onException(String errorInfo) {
                        super.onException(errorInfo);
                        if (isFragmentInvalid(fragment)) {
                            return;
                        }
                        fragment.dismissLoading();
                    }
                });
    }

    /**
     * Maps a row to the id the APIs take. A GoodsBasicInfo gives its goods id, a
     * RecoveryGoodsDetailVo gives getGoodsSn of its nested vo, a TradeOrderInfo gives its order
     * id, and anything else gives null.
     */
    private static String getGoodsId(Object item) {
        String goodsId = null;
        if (item instanceof GoodsBasicInfo) {
            goodsId = ((GoodsBasicInfo) item).getGoods_id();
        } else if (item instanceof RecoveryGoodsDetailVo) {
            goodsId = ((RecoveryGoodsDetailVo) item).getRecoveryGoodsVo().getGoodsSn();
        } else if (item instanceof TradeOrderInfo) {
            goodsId = ((TradeOrderInfo) item).getOrderId();
        }
        return goodsId;
    }

    /**
     * Re-reads the row by index and returns on null. The API receives 1 for up and 2 for down,
     * while on success the local model gets 1 for up and 0 for down; for example, DOWN sends 2 and
     * stores status 0. The Integer reply goes unused beyond the cast.
     */
    private static void changeSaleStatus(int which, final BaseListAdapter listAdapter, final AdBaseFragment fragment, final boolean up) {
        final Object item = listAdapter.getItemAt(which);
        if (item == null) {
            return;
        }
        final String goodsId = getGoodsId(item);
        fragment.showLoadingDefault();
        ApiManager.getInstance().getProductApi().updateSaleStatus(up ? 1 : 2, goodsId,
                new WeakContextCallback(fragment.getActivity()) {
                    @Override
                    public void onDataReceived(Object data) {
                        onSuccess((Integer) data);
                    }

                    public void onSuccess(Integer aVoid) {
                        if (isFragmentInvalid(fragment)) {
                            return;
                        }
                        fragment.dismissLoading();
                        final int newState = up ? 1 : 0;
                        if (item instanceof GoodsBasicInfo) {
                            ((GoodsBasicInfo) item).setStatus(newState);
                        } else if (item instanceof RecoveryGoodsDetailVo) {
                            ((RecoveryGoodsDetailVo) item).getRecoveryGoodsVo().setStatus(newState);
                        }
                        listAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onException(String errorInfo) {
                        super.onException(errorInfo);
                        if (isFragmentInvalid(fragment)) {
                            return;
                        }
                        fragment.dismissLoading();
                    }
                });
    }
}
