/*
 * Shows the 收支明细 screen on the shared header-text layout. Its header names the account id passed
 * as "accountid", or 全部账户 when none was passed. No events or data loading are set up.
 */
package com.valvitor.mall.activity.person.user;

import android.os.Bundle;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * 收支明细: of the account handed over as "accountid", or of all accounts without it.
 */
public class WJBudgetActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_text);
        setBaseHeader();
        setTitle("收支明细");
    }

    @Override
    public void initSubViews() {
        // Only a null extra counts as absent; for example, accountid "7" gives 账户：7.
        String accountId = getIntent().getStringExtra("accountid");
        ((TextView) findViewById(R.id.tv_header_text)).setText(accountId == null ? "全部账户" : String.format("账户：%s", accountId));
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
