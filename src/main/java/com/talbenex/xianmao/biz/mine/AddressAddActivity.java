package com.talbenex.xianmao.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.activity.library.area.AreaRepository;
import com.talbenex.activity.library.area.ProviceActivity;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.api2.AddressApi;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.AddressVo;
import com.talbenex.framework.model.District;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.view.Switch;

import java.util.HashMap;
import java.util.Map;

/**
 * A form screen that creates or edits one address of a given kind. start passes the form mode
 * under "type", the address id and the address kind. onCreate checks login, reads these extras,
 * binds the views, fills the form and logs analytics. Area text and code come from ProviceActivity
 * through onActivityResult. saveAddress copies the fields into the AddressVo and calls saveAddress
 * or updateAddress, and the shared saveCallback closes the screen on success.
 */
public class AddressAddActivity extends AdBaseActivity {
    // 增加收货地址
    public static final int MODE_ADD = 1;

    // 编辑收货地址
    public static final int MODE_EDIT = 2;

    /**
     * 1 selects the return-address titles and label. Other values use the received-address texts,
     * and only 0 or 1 triggers analytics.
     */
    public static final String EXTRA_ADDRESS_TYPE = "address_type";
    /**
     * 增加或编辑地址
     */
    public static void start(Context activity, int mode, int type, int addressId) {
        // addressId is read only in edit mode; add-mode callers pass 0.
        Intent intent = new Intent(activity, AddressAddActivity.class);
        intent.putExtra("type", mode);
        intent.putExtra("addressId", addressId);
        intent.putExtra(EXTRA_ADDRESS_TYPE, type);
        activity.startActivity(intent);
    }

    private TextView titleView;
    private EditText nameInput;
    private EditText phoneInput;
    private TextView areaView;
    private EditText detailInput;
    private Switch defaultSwitch;
    private TextView saveView;
    private AddressVo address;
    private AddressApi repository;
    /**
     * This stays null until an area is picked. While it is null, saveAddress leaves the address's
     * current area code unchanged.
     */
    private String areaCode;

    /**
     * This field follows the switch listener and the edit-mode data, but saveAddress reads
     * defaultSwitch.isChecked() directly.
     */
    private boolean isDefault;

    /**
     * This holds the form mode from the "type" extra. A missing extra gives 0, which fillForm and
     * saveAddress treat as edit, because they only compare against MODE_ADD.
     */
    private int type;
    private int addressType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_add);

        // Returning right after finish means the views and repository are never set up when the
        // user is not logged in.
        if (!CommonUtils.requireLogin(this)) {
            finish();
            return;
        }
        repository = ApiManager.getInstance().getAddressApi();

        type = this.getIntent().getIntExtra("type", 0);
        addressType = this.getIntent().getIntExtra(EXTRA_ADDRESS_TYPE, 0);
        initBackButton();
        bindViews();
        fillForm();

        // 数据统计
        int lastCode = 0;
        // For example, addressType 1 logs the return-address code and 0 logs the received-address
        // code. Any other value leaves lastCode at 0, so nothing is tracked.
        if (addressType == 1) {
            lastCode = R.integer.analytics_publish_manager_return_address_add;
        } else if (addressType == 0){
            lastCode = R.integer.analytics_publish_manager_received_address_add;
        }

        if (lastCode != 0) {
            AnalyticsManager2.getInstance().putViewCode(this.getClass(), getResources().getInteger(lastCode));
            Map<String, Object> dims = new HashMap<>(1);
            // The dimension is the mode minus one: add gives 0 and edit gives 1.
            dims.put("type", type - 1);
            AnalyticsManager2.getInstance().trackContext(this, dims);
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.address_add_title);
        nameInput = (EditText) findViewById(R.id.address_add_name);
        phoneInput = (EditText) findViewById(R.id.address_add_phone);
        areaView = (TextView) findViewById(R.id.address_add_area);
        areaView.setOnClickListener(this);
        detailInput = (EditText) findViewById(R.id.address_add_address);

        defaultSwitch = (Switch) findViewById(R.id.address_switch);
        defaultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDefault = isChecked;
            }
        });

        saveView = (TextView) findViewById(R.id.address_add);
        saveView.setTextColor(getResources().getColor(R.color.color_danger));
        saveView.setOnClickListener(this);
    }

    private void fillForm() {
        // Add mode starts from a blank AddressVo and prefills the name and phone from the session.
        if (type == MODE_ADD) {
            address = new AddressVo();
            if (addressType == 1) {
                titleView.setText(R.string.return_address_manager_new);
            } else {
                titleView.setText(R.string.address_manager_new);
            }
            UserInfoVo user = SessionManager.getInstance().getUserInfo();
            nameInput.setText(user.getUsername());
            // This puts the cursor after the prefilled name.
            nameInput.setSelection(user.getUsername().length());
            phoneInput.setText(SessionManager.getInstance()
                    .getPhone());
        } else {
            // getAddress returns its result directly rather than through a callback, and the
            // fields below read from it straight away.
            address = repository.getAddress(this.getIntent().getIntExtra("addressId", 0));
            if (addressType == 1) {
                titleView.setText(R.string.return_address_manager_modify);
            } else {
                titleView.setText(R.string.address_manager_modify);
            }
            // An isdefault value of 1 means the address is the default; any other value leaves the
            // switch off.
            isDefault = address.getIsdefault() == 1;
            defaultSwitch.setChecked(isDefault);
            nameInput.setText(address.getReceiver());
            nameInput.setSelection(address.getReceiver().length());
            phoneInput.setText(address.getPhone());
            areaView.setText(address.getArea_detail());
            detailInput.setText(address.getAddress());
        }

        // 设为默认收货地址   设为默认退回地址
        TextView defaultAdress = (TextView) findViewById(R.id.default_address);
        // Only return addresses change this label; other kinds keep the text from the layout.
        if (addressType == 1) {
            defaultAdress.setText(R.string.switch_default_return_address);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch(v.getId()) {
            case R.id.address_add:
                // addressType becomes the parameter type inside saveAddress, which hides the mode
                // field; there the mode is read as this.type.
                saveAddress(addressType);
                break;

            case R.id.address_add_area:
                ProviceActivity.start(AddressAddActivity.this);
                break;
        }
    }

    private void saveAddress(final int type) {
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String area = areaView.getText().toString();
        String detail = detailInput.getText().toString();

        // If any field is empty, the method returns without a message or a request.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (TextUtils.isEmpty(area)) {
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            return;
        }


        address.setAddress(detail);
        if (areaCode != null) {
            address.setArea_code(areaCode);
        }
        address.setArea_detail(area);
        // The switch state is sent as 1 or 0.
        address.setIsdefault(defaultSwitch.isChecked() ? 1 : 0);
        address.setPhone(phone);
        address.setReceiver(name);

        showLoadingDefault();
        // this.type is the form mode, not the address kind passed as type.
        if (this.type == MODE_ADD) {
            repository.saveAddress(address, type, this.saveCallback);
        } else {
            repository.updateAddress(address, type, this.saveCallback);
        }
    }

    /**
     * 创建地址或更新地址回调
     */
    private WeakContextCallback<Void> saveCallback = new WeakContextCallback<Void>(this) {
        @Override
        public void onDataReceived(Void result) {
            dismissLoading();
            finish();
        }

        @Override
        public void onException(String msg) {
            super.onException(msg);
            dismissLoading();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled. The extras are indices that are resolved
        // through AreaRepository from province to city to district. For example, provicePos 2,
        // cityPos 0 and districtPos 3 pick getDistricts(this, 2, 0).get(3).
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int provicePos = data.getIntExtra("provicePos", 0);
            int cityPos = data.getIntExtra("cityPos", 0);
            int districPos = data.getIntExtra("districtPos", 0);

            //provice
            String provice = AreaRepository.getInstance().getProvinces(this).get(provicePos).getProvinceName();

            //city
            String city = AreaRepository.getInstance().getCities(this, provicePos).get(cityPos).getCityName();

            //district
            District dis = AreaRepository.getInstance().getDistricts(this, provicePos, cityPos).get(districPos);
            String district = dis.getDistrict();
            // The district id becomes the area code saved with the address. The displayed text
            // joins province, city and district with no separator.
            areaCode = dis.getDistrictID();
            areaView.setText(provice + city + district);
        }
    }
}
