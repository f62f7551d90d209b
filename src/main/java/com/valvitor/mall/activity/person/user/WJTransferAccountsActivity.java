package com.valvitor.mall.activity.person.user;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;

import org.json.JSONObject;

/**
 * 积分转账: moves an amount from one of the user's accounts (api/user/transfer) to an account of
 * the member given by mobile or ID; api/user/submittransfer previews (act=check, with the
 * member's nickname) or submits it.
 */
public class WJTransferAccountsActivity extends WJAccountMoveActivity {

  @BindView(R.id.tv_servicecharge)
  TextView tvServicecharge;
  @BindView(R.id.et_transfer_to_account)
  TextView etTransfertoaccount;
  @BindView(R.id.tv_transfer_accounts_nickname)
  TextView tvNickName;
  @BindView(R.id.ll_transfer_account)
  LinearLayout llTransferAccount;

  public WJTransferAccountsActivity() {
    super(R.layout.activity_wjtransfer_accounts, "transfer", R.id.tv_availableamount);
  }

  @Override
  public void initSubViews() {
    super.initSubViews();
    // The member is checked as it is typed too.
    etTransfertoaccount.addTextChangedListener(this);
  }

  @Override
  void putParams(RequestParams requestParams) {
    requestParams.put("to_user", etTransfertoaccount.getText().toString());
  }

  @Override
  void onAnswer(JSONObject result) {
    tvNickName.setText(result.optString("nickname"));
  }
}
