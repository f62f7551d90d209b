/*
 * Store management menu screen. The header back button finishes it, three rows open the
 * application, write-off record and activity record screens, and the scanner row starts
 * MipcaActivityCapture for a result. When the scanner returns RESULT_OK under
 * MIPCA_RESULT_REQUESTCODE, the scanned string is posted as the code parameter to the Order/pickup
 * endpoint. The server's reply or error message is then shown as a toast.
 */
package com.valvitor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.zxing.MipcaActivityCapture;

/**
 * 门店管理
 * */
public class StoreManagementActivity extends SPBaseActivity implements View.OnClickListener {
    /**
     * Request code for the scanner.
     */
    public final static int MIPCA_RESULT_REQUESTCODE = 1001;
    /**
     * Header back button and title; the title text is set in initSubViews.
     */
    FrameLayout flBack;
    TextView tvTitle;
    FrameLayout flScannerCheck;
    FrameLayout flApplicationActive;
    FrameLayout flCheckRecord;
    FrameLayout flActivityRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_management);
        initWebContact();
    }

    @Override
    public void initSubViews() {
        // Click listeners are attached here as the views are looked up, which is why initEvent has
        // nothing left to do.
        flBack = findViewById(R.id.base_header_back);
        tvTitle = findViewById(R.id.tv_base_header_title);
        flScannerCheck = findViewById(R.id.fl_store_management_scanner_check);
        flApplicationActive = findViewById(R.id.fl_store_management_active);
        flCheckRecord = findViewById(R.id.fl_store_management_scanner_check_record);
        flActivityRecord = findViewById(R.id.fl_store_management_scanner_activity_record);
        tvTitle.setText("门店管理");
        flScannerCheck.setOnClickListener(this);
        flApplicationActive.setOnClickListener(this);
        flCheckRecord.setOnClickListener(this);
        flActivityRecord.setOnClickListener(this);
        flBack.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_header_back:
                finish();
                break;
            case R.id.fl_store_management_scanner_check:
                // Started for a result so that onActivityResult can receive the scanned code under
                // MIPCA_RESULT_REQUESTCODE.
                startActivityForResult(new Intent(StoreManagementActivity.this, MipcaActivityCapture.class),
                        MIPCA_RESULT_REQUESTCODE);
                break;
            case R.id.fl_store_management_active:
                startActivity(new Intent(StoreManagementActivity.this, ApplicationActivitiesActivity.class));
                break;
            case R.id.fl_store_management_scanner_check_record:
                startActivity(new Intent(StoreManagementActivity.this, WriteOffRecordActivity.class));
                break;
            case R.id.fl_store_management_scanner_activity_record:
                startActivity(new Intent(StoreManagementActivity.this, ActivityRecordActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match; a cancelled scan or any other
        // request code is ignored.
        if (resultCode == RESULT_OK && requestCode == MIPCA_RESULT_REQUESTCODE) {
            // The scanner's Intent carries the decoded text under the resultString key, which is
            // passed unchanged as the pickup code.
            String result = data.getStringExtra("resultString");//读取扫描的返回
            readPickup(result);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Posts the scanned code to Order/pickup. Success shows the raw response string as a success
     * toast and failure shows the error message, with no other state change on this screen.
     */
    private void readPickup(String pickupCode) {
        String url = SPMobileHttptRequest.getRequestUrl("api", "Order", "pickup");
        RequestParams params = new RequestParams();
        params.put("code", pickupCode);
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String returnString, Object tag) {
                showSuccessToast(returnString);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String errMsg, int errType) {
                showFailedToast(errMsg);
            }
        });
    }
}
