/*
 * About screen: shows the app name with the installed version name, opens the service agreement
 * and privacy pages in a web view, shows a company dialog, and handles share and phone-call
 * clicks. Every click routed to onClick first passes ClickGuard. Rapid repeats are dropped
 * entirely, before the base class sees them.
 */
package com.talbenex.xianmao.biz.platform;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.utils.ClickGuard;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.widget.ShareHelper;
import com.belnevio.freeza.util.VersionUtils;

/**
 * 关于
 */
public class AboutActivity extends AdBaseActivity {

    private View serviceView;

    private View privacyView;

    private View contactView;

	private TextView versionText;

	private AlertDialog dialog;

	private View companyView;

	/**
	 * The layout must be set before initBackButton and initViews, because both look up views in
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		initBackButton();
		initViews();
	}

	private void initViews() {
		versionText = (TextView) findViewById(R.id.about_version);
		String versionName = VersionUtils
				.getVersionName(this);
		// Shows the app name string, one space, then the version name.
		versionText.setText(getString(R.string.app_name) + " " + versionName);

        serviceView = findViewById(R.id.about_service);
        serviceView.setOnClickListener(this);
        privacyView = findViewById(R.id.privacy_service);
        privacyView.setOnClickListener(this);
		findViewById(R.id.tv_company).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCompanyDialog();
			}
		});
    }

	/**
	 * Each call builds and shows a new dialog and replaces the dialog field.
	 */
	private void showCompanyDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AdmDialog);
		View view = View.inflate(this, R.layout.dialog_normal, null);
		builder.setView(view);
		builder.setCancelable(true);

		dialog = builder.create();
		dialog.show();
		// The width is set from the display after show(). For example, a 1080 px wide display
		// gives a dialog 864 px wide.
		Display defaultDisplay = getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.width = (int)(defaultDisplay.getWidth() * 0.8);
		dialog.getWindow().setAttributes(attributes);
	}

	@Override
    public void onClick(View v) {
		// When isFastClick reports a repeat, nothing runs, not even super.onClick.
		if(!ClickGuard.isFastClick()){
			super.onClick(v);
			switch (v.getId()) {
				case R.id.about_share:
					showShareDialog();
					break;
				case R.id.about_contact:
					try {
						String phone = "4001234567";
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
						// The call starts only if CALL_PHONE is already granted. Otherwise the
						// click does nothing and no permission request is made. Any exception from
						// starting the call is swallowed.
						if (ActivityCompat.checkSelfPermission(this,  Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
							startActivity(intent);
						}
					} catch (Exception e) {
					}
					break;
				case R.id.about_service:
					CommonWebViewActivity.start(this, "http://activity.market.example/app/agreement.html");
					break;
				case R.id.privacy_service:
					// The privacy page URL is not fixed here. It is read from shared preferences,
					// so it must have been stored there earlier.
					String url = SharedPrefs.getString("SECRET");
					CommonWebViewActivity.start(this, url);
					break;
				default:
					break;
			}
		}
    }

    /**
     * Opens the share sheet with a fixed title, description, icon and link.
     */
    private void showShareDialog() {
		ShareHelper.createBuilder(this)
				.setTitle("优享汇-闲置奢侈品交易平台")
				.setDescription("全新的二手中高端闲置物品交易平台")
				.setIconRes(R.drawable.app_icon)
				.setUrl("http://www.market.example")
				.show();
    }
	
}
