/*
 * Lets the user redeem a coupon code. ButterKnife binds the code field and the tip text in
 * onCreate, after setContentView so that the views exist, and routes the back and exchange clicks
 * to onClick. An empty code shows a prompt; otherwise exchangeCoupons posts it as "code" to the
 * getExchangecode endpoint. The server's message is toasted on success, and on failure it is also
 * written into the tip view.
 */
package com.valvitor.mall.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;

public class ExchangeCouponsActivity extends SPBaseActivity {
    @BindView(R.id.et_redeemcode)
    EditText etRedeemcode;
    @BindView(R.id.tv_exchange_coupon_tip)
    TextView tvExchangecoupontip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_coupons);
        ButterKnife.bind(this);
    }

    @Override
    public void initSubViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.rl_back, R.id.tv_exchange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_exchange:
                // Only an empty field is rejected here, so a whitespace-only code is sent as
                // typed.
                if (TextUtils.isEmpty(etRedeemcode.getText().toString())) {
                    showToast("请输入兑换码");
                    return;
                }
                exchangeCoupons();
                break;
        }
    }

    public void exchangeCoupons() {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "user", "getExchangecode");
        RequestParams params = new RequestParams();
        params.put("code", etRedeemcode.getText().toString());
        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object object) {
                hideLoadingSmallToast();
                showToast(msg);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int statusCode) {
                hideLoadingSmallToast();
                showToast(msg);
                // After a failure the tip stays visible with the message until the field is
                // tapped; then the listener below empties the field and hides the tip. That
                // listener stays attached afterwards, and each new failure replaces it.
                tvExchangecoupontip.setVisibility(View.VISIBLE);
                tvExchangecoupontip.setText(msg);
                if (tvExchangecoupontip.getVisibility() == View.VISIBLE) {
                    etRedeemcode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            etRedeemcode.setText("");
                            tvExchangecoupontip.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }
}
