/*
 * Lets the user move money from one of their accounts into another. It loads the source accounts
 * together with each one's allowed destinations. The user then picks a source, then a destination,
 * then types an amount, and the server is asked to check or submit the conversion.
 * getTransformationmsg fills exchangeBeanList, the two popup windows pick from that list, and the
 * chosen source index and account ids are recorded in positions, cutaccountId and addaccountId.
 * Choosing a destination or editing the amount calls getSubmitonself with isCheck true to refresh
 * the shown amount, and the transfer button calls it with false to submit. Every money label uses
 * the sysPubTextModel prefix.
 */
package com.valvitor.mall.activity.person.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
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
import com.valvitor.mall.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WJTransformationActivity extends SPBaseActivity {

  @BindView(R.id.rl_top)
  RelativeLayout rlTop;
  @BindView(R.id.ll_wjtransformation)
  LinearLayout llWjtransformation;
  @BindView(R.id.tv_service_charge)
  TextView tvServicecharge;
  @BindView(R.id.tv_transfer_account)
  TextView tvTransferaccount;
  @BindView(R.id.tv_transfer_to_account)
  TextView tvTransfertoaccount;
  @BindView(R.id.tv_proportion)
  TextView tvProportion;
  @BindView(R.id.et_input_amount)
  EditText etInputamount;
  @BindView(R.id.tv_amountonaccount)
  TextView tvAmountonaccount;
  @BindView(R.id.tv_account_withdrawal_money)
  TextView tvAccountwithdrawalmoney;
  @BindView(R.id.tv_wjtransformation_moneyflage)
  TextView tvMoneyflage;
  /**
   * Read once in onCreate. Its getMoney_account value is the prefix put before every amount label;
   * for example, a prefix "X" gives "X0" with the "%s0" format.
   */
  private SysPubTextModel sysPubTextModel;
  public List<ExchangeBean.AllaccountBean> exchangeBeanList;
  /**
   * 1001 marks that no source account has been chosen yet, and onClick will not open the
   * destination popup while it holds that value. Once set, it indexes exchangeBeanList.
   */
  public int positions=1001;
  /**
   * Account ids sent by getSubmitonself, each left out of the request while null. addaccountId is
   * reset to null whenever a new source is picked.
   */
  public String cutaccountId = null;
  public String addaccountId = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wjtransformation);
    // ButterKnife.bind must follow setContentView, since it looks the annotated views up in the
    // inflated layout. rlTop is used just below.
    ButterKnife.bind(this);
    setTranslucentStatus(WJTransformationActivity.this);
    sysPubTextModel= SPMobileApplication.getInstance().getSysPubTextModel();
    // rlTop is given the height returned by getStatusBarHeight, after setTranslucentStatus has
    // been applied.
    ViewGroup.LayoutParams layoutParams = rlTop.getLayoutParams();
    layoutParams.height = getStatusBarHeight(this);
    rlTop.setLayoutParams(layoutParams);
    setBaseHeader();
  }

  @Override
  public void initSubViews() {
    // Created here, so getTransformationmsg's success handler and the ll_transferaccount branch of
    // onClick depend on this running before them.
    exchangeBeanList= new ArrayList<>();
    //对输入框进行监听
    etInputamount.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(final Editable s) {
        // Nothing is requested until both a source name and a destination name are shown.
        if (TextUtils.isEmpty(tvTransferaccount.getText().toString())) {
          return;
        }
        if (TextUtils.isEmpty(tvTransfertoaccount.getText().toString())) {
          return;
        }
        // An emptied field shows the prefix plus 0 locally, without a server call.
        if (TextUtils.isEmpty(s.toString())) {
          tvAmountonaccount.setText(String.format("%s0",sysPubTextModel.getMoney_account()));
        } else {
          // Each text change builds its own one-value stream. The value passes through debounce
          // and switchMap and reaches onNext on the main thread, where a check request is sent.
          // onNext ignores the value, because getSubmitonself reads etInputamount itself.
          Observable.just(s.toString())
              .debounce(500, TimeUnit.MILLISECONDS, Schedulers.newThread())
              .switchMap(new Function<String, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(String s) throws Exception {
                  return Observable.just(s);
                }
              }).observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String value) {
                  getSubmitonself(true);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
              });
        }
      }
    });
    // Amounts start as the prefix plus 0 until a selection or a server reply replaces them.
    tvMoneyflage.setText(String.format("%s", sysPubTextModel.getMoney_account()));
    tvAmountonaccount.setText(String.format("%s0",sysPubTextModel.getMoney_account()));
    tvAccountwithdrawalmoney.setText(String.format("%s0",sysPubTextModel.getMoney_account()));
  }

  @Override
  public void initEvent() {

  }

  @Override
  public void initData() {
    getTransformationmsg();
  }


  @OnClick({R.id.rl_back, R.id.ll_transferaccount, R.id.ll_transfertoaccount, R.id.tv_interturn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_back:
        finish();
        break;
      case R.id.ll_transferaccount:
        // The list stays empty until getTransformationmsg succeeds, so taps before that do
        // nothing.
        if(exchangeBeanList.size()>0) {
          TransformationPowuWindow transformationPowuWindow = new TransformationPowuWindow(WJTransformationActivity.this, llWjtransformation, exchangeBeanList);
          transformationPowuWindow.showPowuWindow();
          transformationPowuWindow.setOnStaleyRenewItemClickListener(new TransformationPowuWindow.OnStaleyRenewItemClickListener() {
            @Override
            public void OnPopuWinDowItemClick(int positions) {
              // The chosen index is kept so that the destination popup can offer this account's
              // own list.
              WJTransformationActivity.this.positions=positions;
              tvTransferaccount.setText(exchangeBeanList.get(positions).getName());
              tvAccountwithdrawalmoney.setText(String.format("%s%s",sysPubTextModel.getMoney_account(),String.valueOf(exchangeBeanList.get(positions).getMoney())) );

              // Destinations come from the selected source's list, so the previous destination and
              // its id are cleared. Otherwise an id taken from another source's list would be
              // sent.
              tvTransfertoaccount.setText("");
              tvTransfertoaccount.setHint("点击选择");
              addaccountId = null;
              cutaccountId = exchangeBeanList.get(positions).getAccount_id();

              if (TextUtils.isEmpty(tvTransferaccount.getText().toString())) {
                return;
              }
              if (TextUtils.isEmpty(tvTransfertoaccount.getText().toString())) {
                return;
              }
              getSubmitonself(true);
            }
          });
        }
        break;
      case R.id.ll_transfertoaccount:
        // Runs only after a source has been picked, that is, once positions is no longer 1001.
        if(positions!=1001) {
            List<ExchangeBean.AllaccountBean.ListBean> toAccounts = exchangeBeanList.get(positions).getList();
            TransferToAccountsPowuWindow transferToAccountsPowuWindow = new TransferToAccountsPowuWindow(WJTransformationActivity.this, llWjtransformation, toAccounts);
            transferToAccountsPowuWindow.showPowuWindow();
            transferToAccountsPowuWindow.setOnStaleyRenewItemClickListener(new TransferToAccountsPowuWindow.OnStaleyRenewItemClickListener() {
              @Override
              public void OnPopuWinDowItemClick(int position) {
                // Picking a destination shows its name and ratio, records its id, and asks the
                // server for a check with the current amount.
                tvTransfertoaccount.setText(toAccounts.get(position).getName());
                tvProportion.setText(toAccounts.get(position).getOnselfratio());
                addaccountId = toAccounts.get(position).getAccount_id();
                getSubmitonself(true);
              }
            });
          }
        break;
      case R.id.tv_interturn://点击了立即转账按钮
        // The same request without act=check, which makes it the actual submit.
        getSubmitonself(false);
        break;
    }
  }


  //获取转账信息 网络接口--------------------------------------------------------------------------
  public void getTransformationmsg() {
    // Posts with no parameters. The response object is parsed into ExchangeBean, whose payment fee
    // fills tvServicecharge and whose account list is appended to exchangeBeanList.
    String url = SPMobileHttptRequest.getRequestUrl("api","user","exchange");
    SPBaseRequest.postRequest(url, new RequestParams(), new SPSuccessListener() {
      @Override
      public void onRespone(String msg, Object object) {
        hideLoadingSmallToast();
        Gson gson= new Gson();
        ExchangeBean exchangeBean = gson.fromJson(object.toString(),ExchangeBean.class);
        tvServicecharge.setText(exchangeBean.getPayment_fee());
        // addAll appends, so each successful call adds to whatever entries are already there.
        exchangeBeanList.addAll(exchangeBean.getAllaccount());
      }
    }, new SPFailuredListener() {
      @Override
      public void onRespone(String msg, int errorCode) {
        hideLoadingSmallToast();
      }
    });
  }
  //校验或提交转换 网络接口--------------------------------------------------------------------------
  public void getSubmitonself(boolean isCheck) {
    // Builds the request from cutaccountId, addaccountId and the raw amount text, and also sends
    // act=check when isCheck is true. The success handler then uses typeBean.getType to decide
    // what tvAmountonaccount shows.
    String url = SPMobileHttptRequest.getRequestUrl("api","user","submitonself");
    RequestParams requestParams = new RequestParams();
    if (cutaccountId !=null){
      requestParams.put("cutaccount_id",cutaccountId);
    }
    if (addaccountId!=null){
      requestParams.put("addaccount_id",addaccountId);
    }
    // The text is sent as typed, so an empty field sends an empty string.
    requestParams.put("money",etInputamount.getText().toString());
    if(isCheck){
      requestParams.put("act","check");
    }
    SPBaseRequest.postRequest(url, requestParams, new SPSuccessListener() {
      @Override
      public void onRespone(String msg, Object object) {
        hideLoadingSmallToast();
        // A null object leaves every label unchanged.
        if (object !=null){
          TypeBean typeBean=GsonUtil.parseJsonWithGson(object.toString(),TypeBean.class);
          // This is set first for every type, and the branches below may overwrite it. For
          // example, with prefix "X" and realmoney "95" the label reads "X95" unless type 1001,
          // 1003 or 1004 replaces it.
          tvAmountonaccount.setText(String.format("%s%s", sysPubTextModel.getMoney_account(),typeBean.getRealmoney()));
          if (typeBean.getType()==1001){
            tvAmountonaccount.setText(String.format("%s0",sysPubTextModel.getMoney_account()));
            showToast(msg);
          }else if (typeBean.getType()==1002){
            showToast(msg);
          }else if (typeBean.getType()==1003) {
            // Type 1003 copies the source account's label, which is the prefix plus that account's
            // money as set when the source was picked.
            tvAmountonaccount.setText(String.format("%s", tvAccountwithdrawalmoney.getText().toString()));
            showToast(msg);
          }else if (typeBean.getType()==1004){
            tvAmountonaccount.setText(String.format("%s0", sysPubTextModel.getMoney_account()));
          }else if (typeBean.getType()==200){
            if (!isCheck){
              showToast(msg);
              finish();
            }
          }
        }
      }
    }, new SPFailuredListener() {
      @Override
      public void onRespone(String msg, int errorCode) {
        hideLoadingSmallToast();
        // On failure only a non-null message is shown, and the labels stay as they were.
        if (msg != null) {
          showToast(msg);
        }
      }
    });
  }

}
