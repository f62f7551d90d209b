/*
 * Address form screen. The region row opens the region picker with request code 1, and
 * onActivityResult writes the returned region into it. Every other click routed to onViewClick is
 * treated as submit: the fields are checked in order and the first failure shows a toast.
 * Otherwise the fields go back to the caller with RESULT_OK.
 */
package com.valvitor.mall.activity.person.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.activity.person.SPTypeSelectActivity;
import com.valvitor.mall.widget.SwitchButton;

/**
 * 收货地址: a consignee address form. The region is picked in SPTypeSelectActivity; a checked form
 * goes back to the caller as consignee, mobile, region, address and is_default.
 */
public class SPConsigneeAddressEditActivity extends SPBaseActivity {

    EditText consigneeEdtv;
    EditText mobileEdtv;
    TextView regionTxtv;
    EditText addressEdtv;
    SwitchButton setDefaultSwitch;
    Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so init() applies this title.
        setCustomerTitle(true, true, "收货地址");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consignee_address_edit);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void initSubViews() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    public void onViewClick(View view) {
        // Only the region row opens the picker; any other id falls through to the submit checks.
        if (view.getId() == R.id.consignee_region_txtv) {
            startActivityForResult(new Intent(this, SPTypeSelectActivity.class), 1);
            return;
        }
        String consignee = consigneeEdtv.getText().toString().trim();
        String mobile = mobileEdtv.getText().toString().trim();
        // Not trimmed, since it is only filled from the picker's result.
        String region = regionTxtv.getText().toString();
        String address = addressEdtv.getText().toString().trim();
        if (consignee.isEmpty()) {
            showToast("请输入收货人姓名");
        } else if (!mobile.matches("1\\d{10}")) {
            showToast("请输入正确的手机号码");
        } else if (region.isEmpty()) {
            showToast("请选择所在地区");
        } else if (address.isEmpty()) {
            showToast("请输入详细地址");
        } else {
            setResult(RESULT_OK, new Intent().putExtra("consignee", consignee).putExtra("mobile", mobile)
                    .putExtra("region", region).putExtra("address", address).putExtra("is_default", setDefaultSwitch.isChecked()));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code and leaves the region as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            regionTxtv.setText(data.getStringExtra("region"));
        }
    }
}
