/*
 * Capital screen that shows the two balances passed in the intent. When a row is tapped, it
 * returns which record the caller should open and closes itself.
 */
package com.valvitor.mall.activity.person.catipal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * 资金管理: the balance and frozen balance its caller hands over (balance, frozen_balance); a
 * detail or history row goes back to the caller as the record it asks for.
 */
public class SPCapitalManageActivity extends SPBaseActivity {

    TextView txtFrozenBalance;
    TextView txtBalanceValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, true, "资金管理");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_manage);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void initSubViews() {
        // The texts are shown as given; a missing extra leaves the view empty.
        txtBalanceValue.setText(getIntent().getStringExtra("balance"));
        txtFrozenBalance.setText(getIntent().getStringExtra("frozen_balance"));
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    public void viewClicked(View view) {
        // Three ids map to their own record names; any other id routed here returns
        // withdraw_history.
        String record = view.getId() == R.id.capital_balance_detail ? "balance_detail"
                : view.getId() == R.id.capital_point_detail ? "point_detail"
                : view.getId() == R.id.capital_recharge_history ? "recharge_history" : "withdraw_history";
        setResult(RESULT_OK, new Intent().putExtra("record", record));
        finish();
    }
}
