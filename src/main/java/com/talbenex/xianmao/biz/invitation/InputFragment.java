/*
 * Lets the user type and submit an invitation code. onCreate reads the RewardInfo from the
 * arguments. onCreateView wires the submit button, builds a description with a tappable link at
 * its end, and schedules the keyboard to pop up. Submitting checks for non-empty input and a
 * login, posts the code with the user id, and on success hides the keyboard and asks the hosting
 * InputInvitationActivity to switch to its already-entered state.
 */
package com.talbenex.xianmao.biz.invitation;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.RewardInfo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.KeyboardUtils;
import com.belnevio.freeza.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入邀请码
 */
@Deprecated
public class InputFragment extends AdBaseFragment {

    private EditText inputEdit = null;
    private RewardInfo rewardInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; InputInvitationActivity passes its intent extras.
        // rewardInfo is null when no extra was given, and initDescription then leaves the
        // description text as inflated.
        rewardInfo = getArguments().getParcelable("com.talbenex.xianmao.BUNDLE_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invitation_input_fragment_layout, container, false);
        initViews(view);
        return view;
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initViews(View view) {

        inputEdit = (EditText) view.findViewById(R.id.edt_input);

        // The keyboard is requested once, after a delay, in showKeyboardDelayed.

        Button button = (Button) view.findViewById(R.id.btn_submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; text made only of spaces is submitted.
                if (TextUtils.isEmpty(inputEdit.getText())) {
                    ToastUtils.show(getActivity(), R.string.invitation_input_error);
                } else {
                    // When requireLogin returns false, no loading indicator is shown and nothing
                    // is sent.
                    if (CommonUtils.requireLogin(getActivity())) {
                        showLoadingDefault();
                        final int userId = SessionManager.getInstance().getUserInfo().getUser_id();
                        ApiManager.getInstance().getCartApi().submitInvitationCode(userId, inputEdit.getText().toString(), new WeakContextCallback(getActivity()) {
                            @Override
                            public void onDataReceived(Object data) {
                                onInfoReceived((RewardInfo) data);
                            }

                            /**
                             * 提交成功
                             * @param rewardInfo
                             */
                            public void onInfoReceived(RewardInfo rewardInfo) {
                                // Order matters: loading is dismissed and the keyboard hidden
                                // before the fragment is replaced. The cast below requires the
                                // host activity to be an InputInvitationActivity, or it throws
                                // ClassCastException.
                                dismissLoading();
                                exitAfterSubmit();
                                ((InputInvitationActivity) InputFragment.this.getActivity()).showState(InputInvitationActivity.STATE_YET);
                            }

                            @Override
                            public void onException(String errorMsg) {
                                super.onException(errorMsg);
                                // On failure only the loading indicator goes away; the typed code
                                // stays in the field for another try.
                                dismissLoading();
                            }

                        });
                    }

                }
            }
        });
        initDescription(view);
        // Called last, after the views exist, because the task reads inputEdit.
        showKeyboardDelayed();
    }

    /**
     * 延时显示
     */
    private void showKeyboardDelayed() {
        // A new Timer per call. Its task cancels the timer first so the timer thread ends after
        // this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                //弹出键盘
                InputMethodManager inputMethodManager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Runs on the Timer's background thread 200 ms after scheduling. toggleSoftInput
                // flips the keyboard state rather than forcing it open.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    /**
     * 填写之后的关闭操作
     */
    private void exitAfterSubmit() {
        KeyboardUtils.hideSoftInput(getActivity());
    }

    /**
     * 初始化邀请码的福利说明
     *
     * @param view
     */
    private void initDescription(View view) {

        TextView desc = (TextView) view.findViewById(R.id.input_desc);
        // Without reward text the description view keeps its layout text and gets no link.
        if (rewardInfo != null && !TextUtils.isEmpty(rewardInfo.getInvite_text())) {
            SpannableStringBuilder builder = new SpannableStringBuilder(rewardInfo.getInvite_text());
            builder.append(getString(R.string.invitation_input_detail));

            ClickableSpan detailSpan = new ClickableSpan() {

                /**
                 * Performs the click action associated with this span.
                 *
                 * @param widget
                 */
                @Override
                public void onClick(View widget) {
                    //启动 webview 显示福利说明页面
                    CommonWebViewActivity.start(getActivity(), rewardInfo.getRedirect_uri());

                }
            };
            // The last four characters of the combined text, which is the tail of
            // invitation_input_detail, become the link. For a 30-character builder the span covers
            // indices 26 to 30.
            builder.setSpan(detailSpan, builder.length() - 4, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The same four characters are coloured so the link stands out.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_color)), builder.length() - 4, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            desc.setText(builder);
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            desc.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
