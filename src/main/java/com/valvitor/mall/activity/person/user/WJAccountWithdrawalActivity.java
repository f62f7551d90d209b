package com.valvitor.mall.activity.person.user;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvitor.mall.R;

/**
 * 提现: an account type (own account) and a cash account (提现账户) are picked from
 * api/user/withdrawal; api/user/submitwithdrawal previews (act=check) or submits the amount.
 */
public class WJAccountWithdrawalActivity extends WJAccountMoveActivity {

  @BindView(R.id.tv_servicecharge)
  TextView tvServiceCharge;
  @BindView(R.id.ll_cashaccount)
  LinearLayout llCashaccount;

  public WJAccountWithdrawalActivity() {
    super(R.layout.activity_wjaccount_withdrawal, "withdrawal", R.id.tv_account_withdrawal_money);
  }
}
