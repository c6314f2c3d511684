/*
 * Settings screen. Two switches, notifications and adviser, are read from LaunchApi when the
 * screen is created and written back on every toggle. Rows open about, feedback, help and sharing,
 * dial the contact number, log out or close the account, clear the cache and check for updates.
 * Clicks go to the base class first and are then dispatched by view id. Clearing the cache runs on
 * BackgroundExecutor, and the finishing step is posted back through handler.
 */
package com.talbenex.xianmao.biz.platform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.api2.LaunchApi;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.view.Switch;
import com.talbenex.xianmao.widget.ShareHelper;
import com.belnevio.freeza.task.BackgroundExecutor;
import com.belnevio.freeza.util.CacheDirs;
import com.belnevio.freeza.util.ToastUtils;
import com.tencent.bugly.beta.Beta;

/**
 * 设置页面
 */
public class SettingActivity extends AdBaseActivity {

    private View shareView;

    private View helpView;

    private View updateView;

    private View closeAccountView;

    private View logoutView;

    private View contactView;

    private Switch notificationSwitch;

    private Switch adviserSwitch;

	private LaunchApi settings;

	/**
	 * Created when the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);

		// Assigned before initViews and loadSettings, because the switch listeners and the load
		// both use it.
		settings = ApiManager.getInstance().getLaunchApi();
		initBackButton();
		initViews();
		// Must run after initViews, which finds the switches.
		loadSettings();
	}

    private void initViews() {
		View clean = findViewById(R.id.clear);
		View update=findViewById(R.id.update);
		View about = findViewById(R.id.about);
		clean.setOnClickListener(this);
		update.setOnClickListener(this);
		about.setOnClickListener(this);
		notificationSwitch = (Switch) findViewById(R.id.setting_notification_switch);
		notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The value is written inverted: checked stores 0 and unchecked stores 1.
				settings.setNotificationSwitch((isChecked ? 0 : 1));
			}
		});

        adviserSwitch = (Switch)findViewById(R.id.setting_adviser_switch);
        adviserSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same inverted mapping as the notification switch: checked is 0.
                settings.setAdviserSwitch((isChecked ? 0 : 1));
            }
        });

        logoutView = findViewById(R.id.setting_logout);
        logoutView.setOnClickListener(this);
        contactView = findViewById(R.id.about_contact);
        contactView.setOnClickListener(this);
        shareView = findViewById(R.id.about_share);
		shareView.setOnClickListener(this);
		// shareView is reassigned to the feedback row. Both rows already have this listener set,
		// but the field ends up holding the feedback view.
		shareView = findViewById(R.id.about_feedback);
		shareView.setOnClickListener(this);
		helpView = findViewById(R.id.help);
		helpView.setOnClickListener(this);
		closeAccountView = findViewById(R.id.close_account);
		closeAccountView.setOnClickListener(this);
    }

	private void loadSettings() {
		boolean value = settings.isNotificationEnabled();
		notificationSwitch.setChecked(value);

        value = settings.isAdviserEnabled();
        adviserSwitch.setChecked(value);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.about:
			ActivityNavigator.startActivity(this,
					AboutActivity.class);
			break;
		case R.id.about_feedback:
			FeedbackActivity.start(this);
			break;
        case R.id.help:
                WebActivity.start(this, SharedPrefs.getString("HELP"),"帮助中心");
                break;
        case R.id.about_share:
            showShareDialog();
            break;
        // Dialing is handed to CommonUtils.dialPhone.
        case R.id.about_contact: {
            String phone = "4001234567";
            CommonUtils.dialPhone(this, phone);
        }
            break;
        case R.id.setting_logout:
        // Closing the account runs the same logout call as the logout row.
        case R.id.close_account: {
            logout();
        }
            break;
		case R.id.clear:
			showClearCacheDialog();
			break;
        case R.id.update:
                checkUpgrade();
            break;
		default:
			break;
		}
	}

    /**
     * 分享
     */
    private void showShareDialog() {
        ShareHelper.createBuilder(this)
                .setTitle("优享汇-闲置奢侈品交易平台")
                .setDescription("全新的二手中高端闲置物品交易平台")
                .setIconRes(R.drawable.app_icon)
                .setUrl("http://www.market.example")
                .show();
    }

	/**
	 * Cancel only closes the dialog. OK shows loading and deletes the cache directory on a
	 * background thread, then posts the dismissal and a success toast back through handler.
	 */
	private void showClearCacheDialog() {
		new AlertDialog.Builder(this, R.style.BDAlertDialog)
				.setMessage("确认清除缓存吗")
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 开启后台线程进行清理操作，结束时提示清理完成
								showLoadingMessage("正在删除...");
								BackgroundExecutor.getInstance().execute(
										new Runnable() {
											@Override
											public void run() {
												CacheDirs
														.deleteDirectory(CacheDirs
																.getCacheDir(SettingActivity.this));
												handler.post(
														new Runnable() {
	
															@Override
															public void run() {
																dismissLoading();
																ToastUtils
																		.show(
																				SettingActivity.this,
																				"清除缓存成功");
															}
														});
											}
										});
							}
						}).setNegativeButton(getString(R.string.cancel), null)
				.show();
	}

	/**
	 * 检查更新
	 */
	private void checkUpgrade() {
	    // Runs a manual, non-silent Bugly upgrade check.
	    Beta.checkUpgrade(true,false);
	}

    private void logout() {
        // On success, the goods cache is reset, the AGRRE_SALE flag is set to false and the page
        // closes. Failures get only the callback's default handling, and the page stays open.
        ApiManager.getInstance().getUserApi().logout(new WeakContextCallback<Void>(this) {
            @Override
            public void onDataReceived(Void data) {
                ApiManager.getInstance().getGoodsApi().resetGoodsCache();
                SharedPrefs.putBoolean("AGRRE_SALE", false);
                finish();
            }
        });
    }
	@Override
	protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading indicator still showing when the page is destroyed, such as one
        // left from clearing the cache.
        dismissLoading();
	}
}
