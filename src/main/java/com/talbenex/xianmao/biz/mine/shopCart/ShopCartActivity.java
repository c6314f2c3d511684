/*
 * Runs the shopping cart screen: cart goods and recommended goods share one two-column grid, a
 * bottom bar shows the total and a pay button, and the title bar holds a countdown. Cart data is
 * loaded on create and again on every resume, pull-to-refresh and countdown expiry. Each load
 * hands the goods to the adapter, and totals come back through onItemUpdated, which enables or
 * disables the pay button and shows or hides the bottom bar. A long press on a cart item leads,
 * through a menu and a confirmation dialog, to deleting it. After a deletion the adapter is
 * refilled from the goods API's cached list.
 */
package com.talbenex.xianmao.biz.mine.shopCart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.mine.shopCart.adapter.ShopCartAdapter;
import com.talbenex.xianmao.biz.mine.shopCart.callback.CartSelectionListener;
import com.talbenex.xianmao.biz.mine.shopCart.decoration.ShopCartItemDecoration;
import com.talbenex.xianmao.biz.mine.shopCart.model.CartItemInfo;
import com.talbenex.xianmao.biz.mine.shopCart.model.CartItemWrapper;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.xianmao.framework.model.newversion.shopcart.ShopCartBean;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.newversion.order.CreateOrderActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.NumberUtils;
import com.talbenex.xianmao.widget.ShopTimeTextView;
import com.talbenex.xianmao.widget.dialog.CommonDialog;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;
import com.belnevio.freeza.util.ToastUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 购物车界面
 */
public class ShopCartActivity extends BaseAppCompatActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, CartSelectionListener, ShopTimeTextView.OnTimingListener {

	private TextView priceView=null;
	private Button payButton = null;

	/**
	 * Created in initViews. The asynchronous load callbacks check it for null before using it.
	 */
	private ShopCartAdapter adapter = null;

	/** 启动方法 */
	public static void launch(Context context) {
		context.startActivity(new Intent(context, ShopCartActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Login is checked before the EventBus registration, the layout and any loads. A user who
	    // is not logged in gets no views built and no requests started.
	    if (!CommonUtils.requireLogin(this)){
	        finish();
	        return;
	    }

        // The registration made here is removed in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.mine_shop_cart_layout_bak);
        // initViews must come first, because the load callback writes into the adapter created
        // there.
        initViews();
        loadCartData();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
        // onResume also runs right after onCreate, so a fresh start sends a second cart request
        // here.
        loadCartData();
		MobclickAgent.onEvent(this , "view_shopping_cart");
	}

	/** 库管理者 */
	private void initViews() {
		initTitleBar();

		// 购物车
		EasyRecyclerView recyclerView = (EasyRecyclerView) findViewById(
				R.id.easy_recycler_view);
		adapter = new ShopCartAdapter(this);
		recyclerView.setAdapter(adapter);
        setupLoadMore(recyclerView);

        addItemDecoration(recyclerView);
		setupLayoutManager(recyclerView);
		// The list shows its loading state until the first cart response switches it to content or
		// to retry.
		loadMoreController.getListener().showLoading();
		adapter.setSelectionListener(this);

		//底部购物结算UI
		priceView = (TextView) findViewById(R.id.tv_price);
		payButton = (Button) findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);
		// Pay stays unclickable until onItemUpdated reports a total above zero.
		payButton.setClickable(false);

		// 商品项被点击
		adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// A type 0 wrapper holds GoodsBasicInfo and a type 1 wrapper holds
				// GoodsRecommendInfo. Any other type leaves goodsId null, and the click is
				// ignored.
				String goodsId = null;
				CartItemWrapper wrapper = adapter. getItem(position);
				// 0: cart goods, 1: recommended goods
				if (wrapper.getType() == 0) {
					goodsId = ((GoodsBasicInfo) wrapper.getData()).getGoods_id();
				} else  if (wrapper.getType() == 1) {
                    goodsId = ((GoodsRecommendInfo) wrapper.getData()).getGoods_id();
                }

                if (!TextUtils.isEmpty(goodsId)) {
                    GoodsDetailActivity.openDetail(ShopCartActivity.this, goodsId);
                }
			}
		});

		// 商品项上长按要删除商品
		adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(int position) {
				String goodsId = null;
				CartItemWrapper wrapper = adapter. getItem(position);
				// only cart goods can be deleted
				if (wrapper.getType() == 0) {
					goodsId = ((GoodsBasicInfo) wrapper.getData()).getGoods_id();
				}

				// Recommended items and empty ids skip the menu, but true is still returned, so
				// the long press is always consumed.
				if (!TextUtils.isEmpty(goodsId)) {
					final String finalGoodsId = goodsId;
					ListDialogFragment.ListBuilder builder = ListDialogFragment.createBuilder(ShopCartActivity.this, getSupportFragmentManager())
							.setItems(getResources().getStringArray(R.array.shop_cart_goods_menu));
					// The item listener below switches only on index and never reads this request
					// code.
					builder.setRequestCode(1);
					ListDialogFragment dialog = builder.show();

					dialog.setItemListener(new DialogItemListener() {
						@Override
						public void onListItemSelected(CharSequence text, int index, int requestCode) {
							switch (index) {
								case 0:
									// Index 0 is the first entry of the shop_cart_goods_menu
									// array. Other entries do nothing.
									confirmDelete(finalGoodsId);
									break;
								default:
									break;
							}
						}
					});
				}
				return true;
			}
		});
		bottomView = findViewById(R.id.bottom_view);
	}

	private void addItemDecoration(EasyRecyclerView recyclerView) {
        // The 12 dp spacing is converted to pixels for the screen density before it reaches the
        // decoration.
        ShopCartItemDecoration decoration = new ShopCartItemDecoration(CommonUtils.dpToPx(this, 12.0F));
        decoration.setDivider(new ColorDrawable(getResources().getColor(R.color.color_divider)));
        decoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(decoration);
	}

	private void confirmDelete(final String goodsId) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleVisible(false).setContentText(getString(R.string.shop_cart_delete_good)).show();
        dialog.setCanceledOnTouchOutside(false);

        // The listeners are matched to buttons by array order: the first only dismisses, and the
        // second deletes the goods and logs an analytics event.
        dialog.setButtonClickListeners(new OnBtnClickL[]{new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        },new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                deleteGood(goodsId);
				MobclickAgent.onEvent(ShopCartActivity.this , "click_delete_from_shopping_cart");
            }
        }});

	}

	private void deleteGood(String goodsId) {
		// Putting a single id in a list lets one-item deletion reuse the batch path, with the
		// progress dialog turned off.
		List<String> goodsIds = new ArrayList<>(1);
		goodsIds.add(goodsId);
		deleteGoodsWithProgress(goodsIds, false);
	}

	private void setupLayoutManager(EasyRecyclerView recyclerView) {
		// The grid has two spans: a span size of 2 fills a row, and 1 puts two items side by side.
		final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// recommended goods take one column, everything else the full row
				return adapter.getCount() > position && adapter.getItem(position)!=null && adapter.getItem(position).getType() == 1 ? 1 : 2;
			}
		});
		recyclerView.setLayoutManager(layoutManager);
	}

	/** 创建Title界面 */
    private RelativeLayout abBar;
    private LinearLayout timeLayout;
    private ShopTimeTextView timeLimitView;
	private void initTitleBar() {
        abBar = (RelativeLayout) findViewById(R.id.ab_bar);
		((TextView) findViewById(R.id.ab_title)).setText("购物车");
		((ImageView) findViewById(R.id.back)).setOnClickListener(this);

        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        timeLimitView = (ShopTimeTextView) findViewById(R.id.time_limit);
        timeLimitView.setOnTimingListener(this);
        // The countdown is fetched only after the title views are found, because onNext writes
        // into timeLayout and timeLimitView.
        loadCountdown();
	}

    private void loadCountdown() {
		addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getShopCart().subscribe(new Subscriber<ShopCartBean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(ShopCartBean response) {
                // An empty cart hides the countdown row completely.
                if (response.getList().size() <= 0) {
                    timeLayout.setVisibility(View.GONE);
                } else {
                    timeLayout.setVisibility(View.VISIBLE);

                    timeLimitView.setShowType(ShopTimeTextView.ShowType.SHOW_INTACT);
                    // The expiry is given in seconds remaining, so the end time is now plus that
                    // many milliseconds. For example, 90 gives now + 90000 ms. The 1000L literal
                    // keeps the product in long arithmetic.
                    timeLimitView.setEndTime(response.getOther().getExpiredSecond() * 1000L + System.currentTimeMillis());
                    timeLimitView.hidePrefix();
                    timeLimitView.restart();
                }
			}
		}));

    }

    private void loadCartData() {
		// 购物车
		ApiManager.getInstance().getGoodsApi().loadGoods(new WeakContextCallback(this) {
			@Override
			public void onDataReceived(Object data) {
				// The raw List is passed on unchecked, and handleCartGoods treats its elements as
				// GoodsBasicInfo.
				handleCartGoods((List) data);
			}

			public void handleCartGoods(List<GoodsBasicInfo> goodses) {
				dismissLoadingDialog();
				if (adapter != null) {
                    if (loadMoreController != null) {
                        loadMoreController.stopRefreshing();
                    }
                    loadMoreController.getListener().showContent();
					// The goods are set before the selection notification, so anything reacting to
					// that notification sees the new list.
					adapter.setCartGoods(goodses);
					adapter.notifySelectionChanged();
				}
			}

			@Override
			public void onException(String errorMsg) {
				super.onException(errorMsg);
				dismissLoadingDialog();
				if (loadMoreController != null) {
                    loadMoreController.stopRefreshing();
                    // On failure the list switches to its retry state and does not show content.
                    loadMoreController.retryLoad();
				}
			}
		});
	}

	private void deleteGoods(List<String> goodsIds) {
		deleteGoodsWithProgress(goodsIds, true);
	}

	private void deleteGoodsWithProgress(List<String> goodsIds, final boolean progress) {
		// 删除选中的项
		if (goodsIds != null && goodsIds.size() > 0) {
			if (progress) {
				showLoadingDialog(getString(R.string.shop_cart_wait), false);
			}

			ApiManager.getInstance().getGoodsApi().deleteShopCartGoods(goodsIds, new WeakContextCallback(this) {
				@Override
				public void onDataReceived(Object data) {
					handleDeleted((Integer) data);
				}

				public void handleDeleted(Integer result) {
					if (adapter != null) {
						// The adapter is refilled from the goods API's cached list rather than
						// from a new load. The countdown is fetched again because the cart
						// contents changed.
						List<GoodsBasicInfo> goods = ApiManager.getInstance().getGoodsApi().getCachedGoods();
						adapter.setCartGoods(goods);
						adapter.notifySelectionChanged();
                        loadCountdown();
					}

					// The dialog is dismissed only when this call showed it, in both the success
					// path and the failure path.
					if (progress) {
						dismissLoadingDialog();
					}
				}

				@Override
				public void onException(String errorMsg) {
					super.onException(errorMsg);
					if (progress) {
						dismissLoadingDialog();
					}
				}
			});
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (adapter != null) {
			adapter.setAllChecked(isChecked);
			adapter.notifyDataSetChanged();
		}
	}

    /** 判断是否有商品可结算 */
    private boolean hasItems(List<GoodsBasicInfo> selectedGoods) {
        // Both null and empty count as nothing to pay for, and both show the empty-cart toast.
        boolean hasItem = ((selectedGoods != null) && (selectedGoods.size() > 0));
        if (!hasItem) {
            ToastUtils.show(this, R.string.shop_cart_error_empty);
        }

        return hasItem;
    }

	/** 事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
                finish();
				break;
			case R.id.btn_pay:
				// 判断是否登录.
				if (!CommonUtils.requireLogin(this)) {
					return;
				}
				if (adapter != null) {
					List<GoodsBasicInfo> selectedGoods = adapter.getSelectedGoods();
					if (hasItems(selectedGoods)) {
                        CreateOrderActivity.start(this, selectedGoods);
						MobclickAgent.onEvent(this , "click_settlement_from_shopping_cart");
                    }
				}
				break;
		}
	}

	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The checked count is turned into a string before it is formatted into the confirmation
		// message.
		builder.setMessage(getString(R.string.shop_cart_delete_goods, "" + adapter.getCheckedCount()));
		builder.setNegativeButton(R.string.menu_delete_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});
		builder.setPositiveButton(R.string.menu_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
                deleteGoods(adapter.getSelectedGoodsIds());
			}
		});
		builder.show();
	}

	/** 刷新界面 */
	@Override
	public void onRefresh() {
		// The load callbacks dismiss the loading dialog and stop the refresh indicator, whether
		// the load succeeds or fails.
		showLoadingDefault();
		loadCartData();
	}

	private void loadRecommendations() {
		ApiManager.getInstance().getSettingsApi().loadRecommendGoods(new WeakContextCallback(this) {
			@Override
			public void onDataReceived(Object data) {
				handleRecommendations((List) data);
			}

			public void handleRecommendations(List<GoodsRecommendInfo> data) {
				// A null or empty result keeps whatever recommendations the adapter already holds.
				if (data != null && data.size() > 0) {
					adapter.setRecommendGoods(data);
				}
			}
		});
	}

	@Override
	public void onItemUpdated(CartItemInfo cartItemInfo) {
		// A total above zero makes pay clickable in the brand hover colour, and zero or less makes
		// it unclickable. For example, 12.5 enables it and 0 disables it.
		if (cartItemInfo.getPrice() > 0) {
			payButton.setBackgroundColor(getResources().getColor(R.color.colorBrandHover));
			payButton.setClickable(true);
		} else {
			payButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			payButton.setClickable(false);
		}

		// The total goes through NumberUtils.formatDecimal before it is placed in the goods-price
		// string.
		priceView.setText(getString(R.string.goods_price, NumberUtils.formatDecimal(cartItemInfo.getPrice())));

		// A limit of zero or less hides both the bottom bar and the countdown. A positive limit
		// shows the bar and leaves the countdown's visibility to loadCountdown.
		if (cartItemInfo.getLimit() <= 0) {
			bottomView.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
		} else {
			bottomView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Assigned at the end of initViews. onItemUpdated is the only place that shows or hides it.
	 */
	private View bottomView = null;

    @Override
    public void onTick(ShopTimeTextView timeTextView, long millisUntilFinished) {
    }

    @Override
    public void onFinish(ShopTimeTextView timeTextView, long millisUntilFinished) {
        // When the countdown runs out, the cart is reloaded, which refreshes the goods, the totals
        // and the bottom bar.
        loadCartData();
    }
}
