/*
 * Screen for reporting another user, whose id is passed to start. The user picks one of three
 * preset reasons and can type free text, then taps the title bar submit text. The checkbox
 * listener keeps at most one preset checked, and tapping a row checks its box. submitReport
 * requires login, reads the reporter's id from the session and calls the message API. It closes
 * the screen on success.
 */
package com.talbenex.xianmao.biz.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;

/**
 * 举报界面
 *
 */
public class ReportActivity extends AdBaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Upper bound shown by the character counter; longer text still displays as 200.
     */
    private static final int MAX_REASON_LENGTH = 200;

    private CheckBox reasonCheck0 = null;

    private CheckBox reasonCheck1 = null;

    private CheckBox reasonCheck2 = null;

    private EditText otherReasonEdit = null;

    private TextView otherCountText = null;


    //Launcher methods
    public static void start(Context ctx, int userId) {
        // The reported user's id travels as an int extra under ANALYTICS_USER_ID_KEY. submitReport
        // reads it back, defaulting to 0 if it is absent.
        Intent intent = new Intent(ctx, ReportActivity.class);
        intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, userId);
        ctx.startActivity(intent);
    }


    //Life cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_report_activity);
        initViews();
    }


    //Methods
    private void initViews() {
        initTitleBar();

        //Checkbox
        reasonCheck0 = (CheckBox) findViewById(R.id.check_0);
        reasonCheck1 = (CheckBox) findViewById(R.id.check_1);
        reasonCheck2 = (CheckBox) findViewById(R.id.check_2);

        // Each tag holds the box's index, which onCheckedChanged reads to decide which boxes to
        // clear.
        reasonCheck0.setTag(Integer.valueOf(0));
        reasonCheck1.setTag(Integer.valueOf(1));
        reasonCheck2.setTag(Integer.valueOf(2));

        reasonCheck0.setOnCheckedChangeListener(this);
        reasonCheck1.setOnCheckedChangeListener(this);
        reasonCheck2.setOnCheckedChangeListener(this);

        View rLayout00 = findViewById(R.id.check_layout_00);
        View rLayout01 = findViewById(R.id.check_layout_01);
        View rLayout02 = findViewById(R.id.check_layout_02);

        // Row containers send clicks to this activity's onClick, which checks the matching box, so
        // the whole row is tappable.
        rLayout00.setOnClickListener(this);
        rLayout01.setOnClickListener(this);
        rLayout02.setOnClickListener(this);


        //other
        otherReasonEdit = (EditText) findViewById(R.id.other_reason_edt);
        otherCountText = (TextView) findViewById(R.id.other_count);

        // The counter starts at 0 out of MAX_REASON_LENGTH before anything is typed.
        otherCountText.setText(getString(R.string.chat_report_reason_other, 0, MAX_REASON_LENGTH));

        otherReasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows min(length, 200): 150 characters show 150, and 230 characters show 200.
                otherCountText.setText(getString(R.string.release_desc_count, s.length() < MAX_REASON_LENGTH ? s.length() : MAX_REASON_LENGTH, MAX_REASON_LENGTH));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.ab_title);
        titleText.setText(R.string.chat_report_title);

        TextView submitText = (TextView) findViewById(R.id.ab_edit);
        submitText.setText(R.string.submit);
        submitText.setTextColor(getResources().getColor(R.color.color_686868));
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first checked box wins: its preset text is sent as the reason and the
                // untrimmed edit text as the detail. With no box checked, the trimmed text is sent
                // with a null reason. Blank text shows an error toast instead.
                if (reasonCheck0.isChecked()) {
                    submitReport(otherReasonEdit.getText().toString(), getString(R.string.chat_report_reason_0));
                } else if (reasonCheck1.isChecked()) {
                    submitReport(otherReasonEdit.getText().toString(), getString(R.string.chat_report_reason_1));
                } else if (reasonCheck2.isChecked()) {
                    submitReport(otherReasonEdit.getText().toString(), getString(R.string.chat_report_reason_2));
                } else {
                    if (!TextUtils.isEmpty(otherReasonEdit.getText().toString().trim())) {
                        submitReport(otherReasonEdit.getText().toString().trim(), null);
                    } else {
                        ToastUtils.show(ReportActivity.this, getString(R.string.chat_report_error_0));
                    }
                }
            }
        });

        View backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    private void submitReport(String detail, String reason) {
        // Nothing is sent unless CommonUtils.requireLogin returns true.
        if (CommonUtils.requireLogin(ReportActivity.this)) {
            int reportUserId = getIntent().getIntExtra(AppConstants.ANALYTICS_USER_ID_KEY, 0);

            UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
            // The reporter id stays 0 if the session has no user info.
            int userId = 0;
            if (userInfoVo != null) {
                userId = userInfoVo.getUser_id();
            }

            // The loader shown here is dismissed on both the success and exception paths.
            showLoadingDefault();
            ApiManager.getInstance().getMessageApi().report(userId, reportUserId, detail, reason, new WeakContextCallback(this) {
                @Override
                public void onDataReceived(Object data) {
                    onReportSucceeded((Void) data);
                }

                public void onReportSucceeded(Void vo) {
                    dismissLoading();

                    ToastUtils.show(ReportActivity.this, getString(R.string.chat_report_success));
                    finish();
                }

                @Override
                public void onException(String msg) {
                    // The parent's error handling runs first, then the loader is hidden. The
                    // screen stays open so the user can submit again.
                    super.onException(msg);

                    dismissLoading();
                }
            });
        }
    }

    //Listener
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a check triggers clearing. The setChecked(false) calls in uncheckOthers call back
        // here with isChecked false, which does nothing, so the calls do not loop.
        if (isChecked) {
            uncheckOthers(((Integer)buttonView.getTag()).intValue());
        }
    }

    private void uncheckOthers(int exceptId) {
        // Tag 0 clears boxes 1 and 2, tag 1 clears 0 and 2, tag 2 clears 0 and 1; any other tag
        // changes nothing.
        switch (exceptId) {
            case 0 : {
                reasonCheck1.setChecked(false);
                reasonCheck2.setChecked(false);
            }
            break;
            case 1 : {
                reasonCheck0.setChecked(false);
                reasonCheck2.setChecked(false);
            }
            break;
            case 2 : {
                reasonCheck0.setChecked(false);
                reasonCheck1.setChecked(false);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three row layouts, such as the back view, are left to super.onClick.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.check_layout_00 : {
                // Checking a box fires onCheckedChanged, which clears the other two.
                reasonCheck0.setChecked(true);
            }
            break;
            case R.id.check_layout_01 : {
                reasonCheck1.setChecked(true);
            }
            break;
            case R.id.check_layout_02 : {
                reasonCheck2.setChecked(true);
            }
            break;
        }
    }
}
