/*
 * Consignment home screen: it inflates a layout with five tappable entries and, after a login and
 * double-tap check, sends each tap to a screen or an action and logs an analytics event for it.
 * Two entries fetch data first. Contacting service requests an adviser and opens a chat once the
 * chat login check returns a user. The address entry loads a system dictionary list and shows it
 * in a dialog, which is kept in a field so its close button can dismiss it. A loading indicator is
 * shown before the adviser request and dismissed on each path that ends it.
 */
package com.talbenex.xianmao.newversion.sale;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenex.api.InstanceCache;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.newversion.sys.SystermDictList;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.newversion.sale.publish.SalePublishActivity;
import com.talbenex.xianmao.newversion.sale.publish.SalePublishListActivity;
import com.talbenex.xianmao.utils.ClickGuard;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

/**
 * 寄卖主页
 */
public class SaleFragment extends BaseFragment implements View.OnClickListener {

    private View rootView = null;
    private View titleView;
    private TextView mySaleView, saleRuleView, watchAddressView, contactServiceView, goSaleView;
    /**
     * Holds the last dialog built by showAddressDialog; each call replaces it, and the close
     * button dismisses whichever dialog the field holds when tapped.
     */
    private AlertDialog dialog;


    public static SaleFragment newInstance() {
        return new SaleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, so it happens once per fragment instance rather than each time
        // the view is recreated.
        registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sale, container, false);
        // Must run before initTitleBar, which uses the titleView found here.
        initViews();
        initTitleBar();
        return rootView;
    }

    private void initViews() {

        titleView = rootView.findViewById(R.id.title_view);
        mySaleView = (TextView) rootView.findViewById(R.id.tv_my_sale);
        saleRuleView = (TextView) rootView.findViewById(R.id.tv_sale_rule);
        watchAddressView = (TextView) rootView.findViewById(R.id.tv_watch_address);
        contactServiceView = (TextView) rootView.findViewById(R.id.tv_contact_service);
        goSaleView = (TextView) rootView.findViewById(R.id.btn_go_sale);
        mySaleView.setOnClickListener(this);
        saleRuleView.setOnClickListener(this);
        watchAddressView.setOnClickListener(this);
        contactServiceView.setOnClickListener(this);
        goSaleView.setOnClickListener(this);
    }

    private void initTitleBar() {

        CommonUtils.applyStatusBarTopMargin(getActivity(), titleView, 0);

    }

    @Override
    public void onClick(View v) {
        // Taps are ignored unless the user is logged in and the tap is not too close to the
        // previous one; only then is the page entry recorded for analytics.
        if (!CommonUtils.requireLogin(getActivity())) return;
        if (ClickGuard.isFastClick()) return;
        AnalyticsManager2.getInstance().enterFragment(this);
        SessionManager.getInstance().getUserInfo().getUser_id();
        switch (v.getId()) {
            case R.id.tv_my_sale:
                SalePublishListActivity.start(getActivity(), 0);
                MobclickAgent.onEvent(getActivity(), "click_my_sales_from_consignment");
                break;
            case R.id.tv_sale_rule:
                // The rules page is opened with the string stored in shared preferences under
                // SELL_RULES; nothing is fetched here.
                CommonWebViewActivity.start(getActivity(), SharedPrefs.getString("SELL_RULES"));
                MobclickAgent.onEvent(getActivity(), "click_rule_from_consignment");
                break;
            case R.id.tv_watch_address:
                loadWatchAddress();
                MobclickAgent.onEvent(getActivity(), "click_address_from_consignment");
                break;
            case R.id.tv_contact_service:
                contactService();
                MobclickAgent.onEvent(getActivity(), "click_server_from_consignment");
                break;
            case R.id.btn_go_sale:
                SalePublishActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "click_sell_from_consignment");
                break;
            default:
                break;
        }
    }

    // 客服
    private void contactService() {
        // Hidden again in onException, in handleAdviser and in the chat check's onPost, so every
        // ending path clears it.
        showDefaultLoading();
        ApiManager.getInstance().getAdviserApi().getAdviser(new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object adviserVo) {
                handleAdviser((AdviserListVo) adviserVo);
            }

            @Override
            public void onException(String err) {
                super.onException(err);
                // The base callback handles the error first; this fragment only removes the
                // loading indicator.
                dismissLoading();
            }

            public void handleAdviser(AdviserListVo adviser) {
                dismissLoading();
                // A null adviser ends the flow quietly, with the loading indicator already hidden.
                if (adviser != null) {
                    startChat(adviser);
                }
            }
        });
    }

    private void startChat(AdviserListVo adviser) {

        // The chat login check is keyed by the adviser's user id; the adviser's greeting and
        // weixin id are passed on to the chat screen only after the check succeeds.
        HxManager.getInstance().checkChatLogin(getActivity(), adviser.getUserId(), new HxManager.OnChatListener() {

            @Override
            public void onPre() {

            }

            @Override
            public void onPost(EmUserVo emUserVo) {
                // A null user from the check means no chat is opened, though the indicator is
                // still cleared.
                dismissLoading();
                if (emUserVo != null) {
                    ChatActivity.start(getActivity(), emUserVo, adviser.getGreetings(), adviser.getWeixinId());
                }
            }
        });
    }

    // 打开验货地址
    private void loadWatchAddress() {
        // Requests the system dictionary list for code SYS003; its entries fill the address
        // dialog, and the subscription is handed to addSubscription.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getSystemDictList("SYS003")
                .subscribe(new Subscriber<SystermDictList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast is skipped when the fragment is no longer attached to an
                        // activity.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "获取验货地址失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(final SystermDictList systermDictList) {
                        showAddressDialog(systermDictList);

                    }
                }));
    }

    private void showAddressDialog(final SystermDictList systermDictList) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AdmDialog);
        View view = View.inflate(getActivity(), R.layout.dialog_watch_address, null);
        final View close = view.findViewById(R.id.iv_close);
        final View copy = view.findViewById(R.id.tv_copy);
        final TextView name = (TextView) view.findViewById(R.id.tv_shipping_name);
        final TextView phone = (TextView) view.findViewById(R.id.tv_shipping_phone);
        final TextView address = (TextView) view.findViewById(R.id.tv_shipping_address);
        // Expects at least three entries in the order name, phone, address; a shorter list makes
        // get throw IndexOutOfBoundsException.
        name.setText(systermDictList.getList().get(0).getValue());
        phone.setText(systermDictList.getList().get(1).getValue());
        address.setText(systermDictList.getList().get(2).getValue());

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copied text is address, name and phone joined by commas, for example
                // "addr,name,phone", read from the views at tap time.
                CommonUtils.copyTextToClipboard(getContext(), address.getText().toString() + "," + name.getText().toString() + "," + phone.getText().toString());
            }
        });

        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        Display d = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog takes 85% of the display width, truncated to int; a 1080-pixel-wide display
        // gives 918.
        p.width = (int) (d.getWidth() * 0.85);    //宽度设置为屏幕的0.85
        dialog.getWindow().setAttributes(p);     //设置生效

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including when returning from screens opened by this fragment.
        MobclickAgent.onEvent(getActivity(), "view_consignment");
    }
}
