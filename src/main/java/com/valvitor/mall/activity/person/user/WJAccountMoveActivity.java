/*
 * Runs a two-step account pick followed by an amount check or submit, shared by subclasses that
 * pass a layout, an action name and a balance view id. initData posts to api/user/{action}, which
 * fills accountList and the fee text. The first popup sets the source account and clears any
 * target. The second popup, built from that account's own list, sets addaccountId and triggers a
 * check. From then on each edit of a watched field posts api/user/submit{action} with act=check,
 * while the withdrawal or transfer button posts without it. Subclasses add params through
 * putParams and read extra answer fields through onAnswer.
 */
package com.valvitor.mall.activity.person.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.entity.SysPubTextModel;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.ExchangeBean;
import com.valvitor.mall.model.TypeBean;
import com.valvitor.mall.popuwin.TransferToAccountsPowuWindow;
import com.valvitor.mall.popuwin.TransformationPowuWindow;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What 提现 and 积分转账 share: one of the user's accounts, then an account of its list, are picked
 * from api/user/{action}; api/user/submit{action} previews (act=check) or submits the amount. Each
 * screen's checked-in _ViewBinding fills the view fields it names.
 */
abstract class WJAccountMoveActivity extends SPBaseActivity implements TextWatcher {

  /**
   * rlTop, tvMoneyflage, texianZhangHuFlag and llShowaccount are set only by the binding that
   * ButterKnife.bind runs in onCreate. The next four fields are assigned in initSubViews.
   */
  RelativeLayout rlTop;
  TextView tvMoneyflage;
  TextView texianZhangHuFlag;
  LinearLayout llShowaccount;
  TextView tvTransferaccount;
  TextView tvAvailableamount;
  EditText etInputamount;
  TextView tvAmountonaccount;
  private SysPubTextModel sysPubTextModel;
  /**
   * Stays empty until the initData answer arrives, so the account popup will not open before then.
   */
  private List<ExchangeBean.AllaccountBean> accountList = new ArrayList<>();
  /**
   * account is the source account and is null until the first pick. addaccountId is the id of the
   * target picked from account's list, and null blocks checks while typing.
   */
  private ExchangeBean.AllaccountBean account;
  private String addaccountId;
  /**
   * Fixed by the subclass constructor. For example, action "transfer" gives the paths
   * api/user/transfer and api/user/submittransfer.
   */
  private final int layout;
  private final String action;
  private final int balanceId;

  WJAccountMoveActivity(int layout, String action, int balanceId) {
    this.layout = layout;
    this.action = action;
    this.balanceId = balanceId;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(layout);
    // Must come after setContentView so the views exist, and before rlTop is used below.
    ButterKnife.bind(this);
    setTranslucentStatus(this);
    // Read once here; initSubViews and the submit answers use it for the money label.
    sysPubTextModel = SPMobileApplication.getInstance().getSysPubTextModel();
    ViewGroup.LayoutParams layoutParams = rlTop.getLayoutParams();
    layoutParams.height = getStatusBarHeight(this);
    rlTop.setLayoutParams(layoutParams);
    setBaseHeader();
  }

  @Override
  public void initSubViews() {
    tvTransferaccount = findViewById(R.id.tv_transfer_account);
    tvAvailableamount = findViewById(balanceId);
    etInputamount = findViewById(R.id.et_input_amount);
    tvAmountonaccount = findViewById(R.id.tv_amountonaccount);
    // From now on every edit of the amount reaches afterTextChanged.
    etInputamount.addTextChangedListener(this);
    tvMoneyflage.setText(sysPubTextModel.getMoney_account());
    // Starts as the label followed by 0 (label X shows X0) until a check answer replaces it.
    tvAmountonaccount.setText(String.format("%s0", sysPubTextModel.getMoney_account()));
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  /** What is typed is checked once both accounts are picked. */
  @Override
  public void afterTextChanged(Editable s) {
    // Before both accounts are picked, typing only changes the field and sends no request.
    if (addaccountId != null) {
      submit(true);
    }
  }

  @Override
  public void initEvent() {
  }

  @Override
  public void initData() {
    SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "user", action), new RequestParams(), new SPSuccessListener() {
      @Override
      public void onRespone(String msg, Object object) {
        ExchangeBean exchangeBean = new Gson().fromJson(object.toString(), ExchangeBean.class);
        ((TextView) findViewById(R.id.tv_servicecharge)).setText(exchangeBean.getPayment_fee());
        accountList.addAll(exchangeBean.getAllaccount());
      }
    }, new SPFailuredListener() {
      @Override
      public void onRespone(String msg, int errorCode) {
        // Failure messages are shown only when they are not null.
        if (msg != null) {
          showToast(msg);
        }
      }
    });
  }

  @OnClick({R.id.rl_back, R.id.ll_accounttype, R.id.ll_transfer_account, R.id.ll_cashaccount, R.id.tv_withdrawal, R.id.tv_transferaccounts})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_back:
        finish();
        break;
      case R.id.ll_accounttype:
      case R.id.ll_transfer_account:
        // Both ids open the same source-account popup; the popup's positions index accountList.
        if (accountList.size() > 0) {
          TransformationPowuWindow window = new TransformationPowuWindow(this, view, accountList);
          window.showPowuWindow();
          window.setOnStaleyRenewItemClickListener(new TransformationPowuWindow.OnStaleyRenewItemClickListener() {
            @Override
            public void OnPopuWinDowItemClick(int positions) {
              account = accountList.get(positions);
              tvTransferaccount.setText(account.getName());
              tvAvailableamount.setText(String.format("%s%s", sysPubTextModel.getMoney_account(), account.getMoney()));
              // The second accounts depend on the first, so one is picked again.
              addaccountId = null;
              texianZhangHuFlag.setText("");
              llShowaccount.setVisibility(View.VISIBLE);
            }
          });
        }
        break;
      // This list comes from the chosen source account, so it does nothing until one is picked. A
      // choice here checks the current amount at once.
      case R.id.ll_cashaccount:
        if (account != null) {
          TransferToAccountsPowuWindow window = new TransferToAccountsPowuWindow(this, view, account.getList());
          window.showPowuWindow();
          window.setOnStaleyRenewItemClickListener(new TransferToAccountsPowuWindow.OnStaleyRenewItemClickListener() {
            @Override
            public void OnPopuWinDowItemClick(int position) {
              texianZhangHuFlag.setText(account.getList().get(position).getName());
              addaccountId = account.getList().get(position).getAccount_id();
              submit(true);
            }
          });
        }
        break;
      // Both buttons do a real submit, without act=check.
      case R.id.tv_withdrawal:
      case R.id.tv_transferaccounts:
        submit(false);
        break;
    }
  }

  /** Further params of a submit. */
  void putParams(RequestParams requestParams) {
  }

  /** Further fields of an answer. */
  void onAnswer(JSONObject result) {
  }

  /**
   * Answers like api/user/submitonself on the transformation screen: 1001 and 1004 show 0,
   * 1003 the balance, 1001 to 1003 the message; 200 on a submit closes the screen.
   */
  private void submit(boolean isCheck) {
    // The account ids are added only once picked, so an early submit sends just money and the
    // subclass params.
    RequestParams requestParams = new RequestParams();
    if (account != null) {
      requestParams.put("cutaccount_id", account.getAccount_id());
    }
    if (addaccountId != null) {
      requestParams.put("addaccount_id", addaccountId);
    }
    putParams(requestParams);
    // The amount goes as typed, even when empty.
    requestParams.put("money", etInputamount.getText().toString());
    if (isCheck) {
      requestParams.put("act", "check");
    }
    SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "user", "submit" + action), requestParams, new SPSuccessListener() {
      @Override
      public void onRespone(String msg, Object object) {
        // The answer is read twice: through Gson for type and realmoney, and as a JSONObject for
        // onAnswer. That cast needs the success callback to pass a JSONObject.
        TypeBean typeBean = new Gson().fromJson(object.toString(), TypeBean.class);
        onAnswer((JSONObject) object);
        // realmoney is shown by default. Types 1001 and 1004 overwrite it with label plus 0, and
        // 1003 copies the available-balance text, so a balance of X100 shows X100 whatever
        // realmoney is.
        tvAmountonaccount.setText(String.format("%s%s", sysPubTextModel.getMoney_account(), typeBean.getRealmoney()));
        if (typeBean.getType() == 1001 || typeBean.getType() == 1004) {
          tvAmountonaccount.setText(String.format("%s0", sysPubTextModel.getMoney_account()));
        } else if (typeBean.getType() == 1003) {
          tvAmountonaccount.setText(tvAvailableamount.getText());
        }
        // Because && binds tighter than ||, 1001 to 1003 show the message even on checks, while
        // 200 shows it only on a real submit.
        if (typeBean.getType() == 1001 || typeBean.getType() == 1002 || typeBean.getType() == 1003 || typeBean.getType() == 200 && !isCheck) {
          showToast(msg);
        }
        // A 200 answer to a check leaves the screen open.
        if (typeBean.getType() == 200 && !isCheck) {
          finish();
        }
      }
    }, new SPFailuredListener() {
      @Override
      public void onRespone(String msg, int errorCode) {
        if (msg != null) {
          showToast(msg);
        }
      }
    });
  }
}
