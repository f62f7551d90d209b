/*
 * Shows a refund request screen on the shared header-text layout. The header lists the order
 * number and paid amount of the SPOrder passed in the intent, with the app's money label before
 * the amount. No events or data loading are set up.
 */
package com.valvitor.mall.activity.person.order;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.model.order.SPOrder;

/**
 * 申请退款: the paid order its caller hands over (order).
 */
public class SPRefundOrderActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_text);
        setBaseHeader();
        setTitle("申请退款");
    }

    @Override
    public void initSubViews() {
        // The caller must put a serialized SPOrder under "order", or this is null. For example, SN
        // A1, label X and amount 9.90 give 订单编号：A1, a line break, then 实付款：X9.90.
        SPOrder order = (SPOrder) getIntent().getSerializableExtra("order");
        ((TextView) findViewById(R.id.tv_header_text)).setText(String.format("订单编号：%s\n实付款：%s%s", order.getOrderSN(),
                SPMobileApplication.getInstance().getSysPubTextModel().getMoney_account(), order.getOrderAmount()));
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
