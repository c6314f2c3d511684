/*
 * Collects bank card details for a new or modified withdrawal account, requests an SMS or voice
 * verification code, and submits the card through WalletRepository.saveBankCard. The two launch
 * helpers choose the mode. startWithValue passes a holder name that locks the name field.
 * startWithAccount with isModify true prefills and locks fields from an existing
 * WithdrawalsAccountVo. The bank and the region are picked in other screens and arrive through
 * onActivityResult, and each change to bank, region or branch refreshes the combined bank title. A
 * broadcast receiver registered in onCreate and unregistered in onDestroy follows the TimerService
 * countdown; on success the screen returns a new WithdrawalsAccountVo and a mode key to its
 * caller.
 */
package com.talbenex.wallet.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.activity.library.area.AreaRepository;
import com.talbenex.activity.library.area.ProviceActivity;
import com.talbenex.api.InstanceCache;
import com.talbenex.config.SdkConfig;
import com.talbenex.wallet.lib.api.WalletRepository;
import com.talbenex.wallet.lib.dialog.BankDepositDialog;
import com.talbenex.widget.service.TimerService;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.framework.model.EmptyResultVo;
import com.talbenex.xianmao.framework.model.UserDetailInfoVo;
import com.talbenex.xianmao.framework.model.WithdrawalsAccountVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;

import rx.Subscriber;

public class CardAddActivity extends BaseWidgetActivity implements
		View.OnClickListener {
	private EditText cardInfo;
	private TextView bankInfo;
	private EditText nameInfo;
	private EditText identityInfo;
	private EditText phoneInfo;
	private TextView sendCode;
	private EditText codeInfo;
	private Button doneButton;
	private EditText bankPlace;
	private TextView selectPlace;
	private ImageView cardDelete;
	private ImageView identityDelete;
	private TextView bankTitle;
	private ImageView bankPlaceHelp;
	private BankDepositDialog depositDialog;
	/**
	 * Holder name passed by startWithValue; when non-empty it fills and locks the name field, and
	 * the user's details are not fetched.
	 */
	private String inputValue;
	/**
	 * Bank chosen in the bank list or taken from the account being modified; stays 0 until one of
	 * those sets it, and becomes -1 if the bank list result lacks its key extra.
	 */
	private int bankId;
	/**
	 * Id of the account being modified, passed to saveBankCard together with typeFlag; it stays 0
	 * when adding a card.
	 */
	private int accountId;
	/**
	 * Bank icon URL from the bank list result, copied into the returned account; it stays null if
	 * no bank is picked in this screen.
	 */
	private String iconUrl;
	/**
	 * True only when opened by startWithAccount with isModify true; it switches the code type from
	 * 5 to 6, sets the result key to 1 instead of 0, and is sent to saveBankCard.
	 */
	private boolean typeFlag = false;
	private WithdrawalsAccountVo withdrawalsAccount;
	/**
	 * Request code for the bank list; onActivityResult tells it apart from the region picker
	 * result, which it matches against 1.
	 */
	private int requestCode = 11;

	/**
	 * Opens the screen to add a card with the holder name fixed to input; the caller gets the
	 * result under requestCode.
	 */
	public static void startWithValue(Activity activity, int requestCode, String input) {
		Intent intent = new Intent(activity, CardAddActivity.class);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_VALUE", input);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * With isModify true, the non-empty fields of the account are shown read-only and the save
	 * modifies it; with false, the account extra is never read and the form starts empty.
	 */
	public static void startWithAccount(Activity activity, int requestCode, boolean isModify, WithdrawalsAccountVo withdrawalsAccount) {
		Intent intent = new Intent(activity, CardAddActivity.class);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", isModify);
		Bundle bundle  = new Bundle();
		bundle.putParcelable("com.talbenex.xianmao.BUNDLE_WALLET", withdrawalsAccount);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wl_add_card_activity);
		initViews();
		// Listens for TimerService countdown ticks for the whole life of the screen.
		registerTimerReceiver();
	}

	private void initViews() {
		setupToolbar();
		setToolbarTitle(R.string.label_boss_wallet_add_card);
		inputValue = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_VALUE");
		typeFlag = getIntent().getBooleanExtra("com.talbenex.xianmao.BUNDLE_TYPE", false);
		bankInfo = findViewById(R.id.bank_info);
		cardInfo = findViewById(R.id.card_info);
		nameInfo = findViewById(R.id.name_info);
		identityInfo = findViewById(R.id.identity_info);
		phoneInfo = findViewById(R.id.phone_info);
		sendCode = findViewById(R.id.send_code);
		codeInfo = findViewById(R.id.code_info);
		doneButton = findViewById(R.id.done_btn);
		cardDelete = findViewById(R.id.card_del);
		identityDelete = findViewById(R.id.identity_del);
		bankPlace = findViewById(R.id.bank_place);
		bankPlaceHelp = findViewById(R.id.bank_place_q);
		selectPlace = findViewById(R.id.select_place);
		bankTitle = findViewById(R.id.bank_title);

		bankPlaceHelp.setOnClickListener(this);
		selectPlace.setOnClickListener(this);
		// The clear button for the card number is visible only while the field has text.
		cardInfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (cardInfo.getEditableText().toString().length() > 0) {
					cardDelete.setVisibility(View.VISIBLE);
				} else {
					cardDelete.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Same rule for the identity number and its clear button.
		identityInfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (identityInfo.getEditableText().toString().length() > 0) {
					identityDelete.setVisibility(View.VISIBLE);
				} else {
					identityDelete.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The title needs bank, region and branch. An empty branch hides it at once; otherwise
		// updateBankTitle checks the other two fields.
		bankPlace.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(s)) {
					updateBankTitle();
				} else {
					bankTitle.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		bankInfo.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		cardDelete.setOnClickListener(this);
		identityDelete.setOnClickListener(this);
		sendCode.setOnClickListener(this);

		// A phone number stored in the session is used as is and locked; without one, the user
		// types the number that receives the code.
		if (TextUtils.isEmpty(SessionManager.getInstance().getPhone())) {
			phoneInfo.setEnabled(true);
		} else {
			phoneInfo.setText(SessionManager.getInstance().getPhone());
			phoneInfo.setEnabled(false);
		}
		
		// Modify mode prefills from the passed account. Otherwise a given holder name wins, and
		// the user's details are fetched from the server only when there is none.
		if (typeFlag) {
			withdrawalsAccount = getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_WALLET");
			if (withdrawalsAccount != null) {
				fillFromAccount();
			}
		} else {
			if (!TextUtils.isEmpty(inputValue)) {
				nameInfo.setEnabled(false);
				nameInfo.setText(inputValue);
			} else {
				loadUserInfo();
			}
		}
		
	}
	
	/**
	 * Copies each non-empty field of the account into the form and disables it, so only missing
	 * values stay editable. The id is kept in every case so that the save modifies this account.
	 */
	private void fillFromAccount() {
		accountId = withdrawalsAccount.getId();
		
		if (!TextUtils.isEmpty(withdrawalsAccount.getBank_name())) {
			bankId = withdrawalsAccount.getBank_id();
			bankInfo.setText(withdrawalsAccount.getBank_name());
			bankInfo.setClickable(false);
		}
		
		if (!TextUtils.isEmpty(withdrawalsAccount.getAccount())) {
			cardInfo.setText(withdrawalsAccount.getAccount());
			cardInfo.setEnabled(false);
			cardDelete.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(withdrawalsAccount.getRegion())) {
			selectPlace.setText(withdrawalsAccount.getRegion());
			selectPlace.setClickable(false);
		}
		
		if (!TextUtils.isEmpty(withdrawalsAccount.getBank_deposit())) {
			bankPlace.setText(withdrawalsAccount.getBank_deposit());
			bankPlace.setEnabled(false);
		}
		
		if (!TextUtils.isEmpty(withdrawalsAccount.getBelong())) {
			nameInfo.setText(withdrawalsAccount.getBelong());
			nameInfo.setEnabled(false);
		}
		
		if (!TextUtils.isEmpty(withdrawalsAccount.getIdentity_card())) {
			identityInfo.setText(withdrawalsAccount.getIdentity_card());
			identityInfo.setEnabled(false);
			identityDelete.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the user's details, then fills and locks the name and identity fields if they are
	 * present. On error the progress is dismissed and the form stays editable.
	 */
	private void loadUserInfo() {
		showLoading();
		addSubscription(InstanceCache.getInstance()
				.get(WalletRepository.class)
				.getUserDetail(SdkConfig.getInstance().getUserId())
				.subscribe(new Subscriber<UserDetailInfoVo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						dismissProgressDialog();
					}

					@Override
					public void onNext(UserDetailInfoVo data) {
						dismissProgressDialog();
						if (data != null) {
							if (!TextUtils.isEmpty(data.getUser_info().getRealName())) {
								nameInfo.setEnabled(false);
								nameInfo.setText(data.getUser_info().getRealName());
							}
	
							if (!TextUtils.isEmpty(data.getUser_info().getIdentifyCard())) {
								identityInfo.setEnabled(false);
								identityInfo.setText(data.getUser_info().getIdentifyCard());
								identityDelete.setVisibility(View.GONE);
							}
						}
					}
				}));
	}

	/**
	 * Dispatches on view id. Submitting checks the fields in form order and toasts the first empty
	 * one; the phone field is not checked, and submitAccount runs only when every checked field is
	 * set.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bank_info) {
			Intent intent = new Intent(this,BankListActivity.class);
			startActivityForResult(intent,requestCode);
		} else if (v.getId() == R.id.done_btn) {
			if (TextUtils.isEmpty(bankInfo.getText())) {
				ToastUtils.show(
						CardAddActivity.this,
						getString(R.string.empty_error,
								getString(R.string.label_boss_wallet_bank)));
			} else if (TextUtils
					.isEmpty(cardInfo.getEditableText())) {
				ToastUtils.show(
						CardAddActivity.this,
						getString(R.string.empty_error,
								getString(R.string.label_boss_wallet_bank_card)));
		
			} else if (TextUtils.isEmpty(selectPlace.getText())) {
				ToastUtils.show(
						CardAddActivity.this,
						getString(R.string.empty_error,
								getString(R.string.label_boss_wallet_bank_place)));
			} else if (TextUtils.isEmpty(bankPlace.getEditableText())) {
				ToastUtils.show(
						CardAddActivity.this,
						getString(R.string.empty_error,
								getString(R.string.label_boss_wallet_bank_place)));
			} else if (TextUtils.isEmpty(nameInfo.getEditableText())) {
				ToastUtils.show(
						CardAddActivity.this,
						getString(R.string.empty_error,
								getString(R.string.label_boss_wallet_name)));
			} else if (TextUtils.isEmpty(identityInfo.getEditableText())) {
				ToastUtils.show(
						CardAddActivity.this,
						getString(R.string.empty_error,
								getString(R.string.label_boss_wallet_identity)));
			} else if (TextUtils.isEmpty(codeInfo.getEditableText())) {
				ToastUtils.show(
						CardAddActivity.this,
						getString(R.string.empty_error,
								getString(R.string.label_boss_wallet_code)));
			} else {
				// Parameter order matters: the card number goes into accounttext and the identity
				// number into accountCard.
				submitAccount(
						SdkConfig.getInstance().getUserId(), nameInfo
								.getEditableText().toString(), bankId, cardInfo
								.getEditableText().toString(), identityInfo
								.getEditableText().toString(), codeInfo
								.getEditableText().toString(), bankPlace
								.getEditableText().toString(), selectPlace
								.getText().toString());
			}
		} else if (v.getId() == R.id.card_del) {
			cardInfo.setText("");
			cardDelete.setVisibility(View.GONE);
		} else if (v.getId() == R.id.identity_del) {
			identityInfo.setText("");
			identityDelete.setVisibility(View.GONE);
		} else if (v.getId() == R.id.send_code) {
			// The plain button asks for an SMS code; a voice code (type 1) is reachable only
			// through the resend prompt.
			sendVerifyCode(0);
		} else if (v.getId() == R.id.bank_place_q) {
			depositDialog = new BankDepositDialog(CardAddActivity.this);
			depositDialog.show();
		} else if (v.getId() == R.id.select_place) {
			ProviceActivity.start(CardAddActivity.this,true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or one returning no data leaves the form unchanged.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == this.requestCode) {
				bankInfo.setText(data.getStringExtra("com.talbenex.xianmao.BUNDLE_TITLE"));
				bankId = data.getIntExtra("com.talbenex.xianmao.BUNDLE_KEY", -1);
				iconUrl = data.getStringExtra("com.talbenex.xianmao.BUNDLE_URL");
				updateBankTitle();
			} else if (requestCode == 1) {
				// The picker returns positions into AreaRepository's province and city lists, not
				// names. The region is stored as the two names joined with no separator.
				int proviceFolder = data.getIntExtra("provicePos", 0);
				int position = data.getIntExtra("cityPos", 0);
				String province = AreaRepository.getInstance()
						.getProvinces(CardAddActivity.this).get(proviceFolder)
						.getProvinceName();
				String city = AreaRepository.getInstance()
						.getCities(CardAddActivity.this, proviceFolder)
						.get(position).getCityName();
				selectPlace.setText(province + city);
				updateBankTitle();
			}
		}
	}

	/**
	 * Shows progress and saves the card, with typeFlag and accountId deciding between add and
	 * modify. On success it builds the returned account from the form, not from the server reply,
	 * with type 1 and the masked number, and then finishes with RESULT_OK. On error it toasts the
	 * message and keeps the form open.
	 */
	private void submitAccount(int userId, String userName, int bankId,
			String accounttext, String accountCard, String phoneCode,
			String bankDeposit, String bankLocation) {
		showLoading();
		addSubscription(InstanceCache.getInstance()
				.get(WalletRepository.class)
				.saveBankCard(userId, userName, bankId, accounttext, accountCard, phoneCode, bankDeposit, bankLocation, typeFlag, accountId)
				.subscribe(new Subscriber<EmptyResultVo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						dismissProgressDialog();
						ToastUtils.show(CardAddActivity.this, e.getMessage());
					}

					@Override
					public void onNext(EmptyResultVo data) {
						dismissProgressDialog();
						WithdrawalsAccountVo bankAccount = new WithdrawalsAccountVo();
						bankAccount
								.setType(1);
						bankAccount.setAccount(cardInfo.getEditableText()
								.toString());
						bankAccount.setBank_name(bankInfo.getText().toString());
						bankAccount
								.setBelong(nameInfo.getEditableText().toString());
						bankAccount.setIdentity_card(identityInfo
								.getEditableText().toString());
						bankAccount.setBreviary_account(maskCardNumber(cardInfo
								.getEditableText().toString()));
						bankAccount.setRegion(selectPlace.getText().toString());
						bankAccount.setBank_deposit(bankPlace.getEditableText()
								.toString());
						bankAccount.setIcon(iconUrl);
						Intent resultIntent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putParcelable("com.talbenex.xianmao.BUNDLE_WALLET", bankAccount);
						resultIntent.putExtras(bundle);
						
						// The key is 1 in modify mode and 0 when adding, so the caller can tell
						// the two apart.
						if (typeFlag) {
							resultIntent.putExtra("com.talbenex.xianmao.BUNDLE_KEY", 1);
						} else {
							resultIntent.putExtra("com.talbenex.xianmao.BUNDLE_KEY", 0);
						}
						
						setResult(RESULT_OK, resultIntent);
						finish();
					}
				}));
	}

	/**
	 * Only the last four characters go into the card-end string; for a card ending in 1234 the
	 * argument is 1234, and a number of four or fewer characters is passed whole.
	 */
	private String maskCardNumber(String accountCard) {
		return accountCard.length() > 4 ? getString(R.string.label_boss_card_end, accountCard
				.substring(accountCard.length() - 4, accountCard.length()))
				: getString(R.string.label_boss_card_end, accountCard);
	}

	private void sendVerifyCode(final int type) {// type是指发送方式。0：短信
													// 1：语音
		if (!TimerService.isRunning(CardAddActivity.this, typeFlag ? 6 : 5)) {
			showLoading();
			int codeType = 0;
			if (typeFlag) {
				codeType = 6;
			} else {
				codeType = 5;
			}
			// Copied into a final local so the subscriber can pass the same type to TimerService.
			final int lastCodeType = codeType;
			addSubscription(InstanceCache.getInstance()
					.get(WalletRepository.class)
					.sendAuthCode(phoneInfo.getEditableText().toString(), codeType, type)
					.subscribe(new Subscriber<EmptyResultVo>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							dismissProgressDialog();
							ToastUtils.show(CardAddActivity.this, e.getMessage());
						}

						@Override
						public void onNext(EmptyResultVo data) {
							dismissProgressDialog();
							TimerService.start(CardAddActivity.this, phoneInfo
									.getEditableText().toString(), lastCodeType);
						}
					}));
		}
	}

	/**
	 * Each TIMER broadcast carries the seconds left. While that is positive, the button is
	 * disabled and shows the count; for example, 30 gives the resend text followed by (30). At
	 * zero or below, the resend prompt replaces it.
	 */
	private BroadcastReceiver timerReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent data) {
			if (data == null || sendCode == null)
				return;
			String action = data.getAction();
			if (action.equals("com.talbenex.xianmao.TIMER")) {
				int count = data.getIntExtra("com.talbenex.xianmao.BUNDLE_DATA", 0);
				if (count <= 0) {
					showResendPrompt();
				} else {
					sendCode.setEnabled(false);
					sendCode.setTextColor(getResources().getColor(
							R.color.color_summary));
					sendCode.setText(getString(R.string.input_code_resend)
							+ "(" + count + ")");
				}
			}
		}
	};

	private void registerTimerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talbenex.xianmao.TIMER");
		registerReceiver(timerReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(timerReceiver);
	}

	/**
	 * Turns the code button into two links: characters 0 to 3 of the message resend by SMS, and
	 * characters 5 to the end ask about a voice code; the character at 4 belongs to neither. The
	 * button's own click listener is removed so that taps reach only the links.
	 */
	private void showResendPrompt() {
		sendCode.setOnClickListener(null);
		sendCode.setTextColor(getResources().getColor(R.color.color_summary));

		SpannableString span = new SpannableString(
				getString(R.string.register_sms_code_msg));
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.black));
		span.setSpan(colorSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.black)), 5, span.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		ClickableSpan smsSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				sendVerifyCode(0);
			}
		};
		// A voice code is requested only after the user confirms it in a dialog.
		ClickableSpan voiceSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				new AlertDialog.Builder(CardAddActivity.this)
						.setMessage(R.string.sms_code_voice_msg)
						.setPositiveButton(R.string.sms_code_voice_sure,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										sendVerifyCode(1);
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();
			}
		};

		span.setSpan(smsSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		span.setSpan(voiceSpan, 5, span.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		// LinkMovementMethod is what makes the ClickableSpans respond to taps.
		sendCode.setMovementMethod(LinkMovementMethod.getInstance());
		sendCode.setText(span);
		sendCode.setEnabled(true);
	}
	
	/**
	 * Joins bank, region and branch into one title only when all three are non-empty. It is called
	 * from the branch watcher and after each picker result, so the title follows whichever field
	 * changes last.
	 */
	private void updateBankTitle() {
		if (!TextUtils.isEmpty(bankInfo.getText())
				&& !TextUtils.isEmpty(selectPlace.getText())
				&& !TextUtils.isEmpty(bankPlace.getEditableText())) {
			bankTitle.setVisibility(View.VISIBLE);
			bankTitle.setText(bankInfo.getText().toString()
					+ selectPlace.getText().toString()
					+ bankPlace.getEditableText());
		} else {
			bankTitle.setVisibility(View.GONE);
		}
	}
}
