/*
 * Binds the views of a WJTransferAccountsActivity layout to that activity's fields and routes
 * clicks on four of them to its onClick method. The constructor looks each view up in the given
 * source, casts it to the declared widget type and stores it on the target. unbind reverses this
 * by nulling those fields and detaching the listeners. The four clickable views are also kept in
 * private fields, because unbind needs them to remove listeners. unbind may run only once per
 * instance.
 */
package com.valvitor.mall.activity.person.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valvitor.mall.R;

public class WJTransferAccountsActivity_ViewBinding<T extends WJTransferAccountsActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * This field and the three below hold the clickable views only so unbind can detach their
   * listeners.
   */
  private View view2131297482;

  private View view2131297848;

  private View view2131297347;

  private View view2131298638;

  /**
   * Every lookup here is a required one, so a layout lacking any of these ids fails during
   * construction instead of leaving a null field. The description string passed with each lookup
   * names the field or method for ButterKnife's error message.
   */
  public WJTransferAccountsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rlTop = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tvServicecharge = finder.findRequiredViewAsType(source, R.id.tv_servicecharge, "field 'tvServicecharge'", TextView.class);
    target.tvTransferaccount = finder.findRequiredViewAsType(source, R.id.tv_transfer_account, "field 'tvTransferaccount'", TextView.class);
    // The view is cast to TextView, so any widget of that class or a subclass such as EditText
    // passes.
    target.etTransfertoaccount = finder.findRequiredViewAsType(source, R.id.et_transfer_to_account, "field 'etTransfertoaccount'", TextView.class);
    target.tvAvailableamount = finder.findRequiredViewAsType(source, R.id.tv_availableamount, "field 'tvAvailableamount'", TextView.class);
    target.etInputamount = finder.findRequiredViewAsType(source, R.id.et_input_amount, "field 'etInputamount'", EditText.class);
    target.tvAmountonaccount = finder.findRequiredViewAsType(source, R.id.tv_amountonaccount, "field 'tvAmountonaccount'", TextView.class);
    target.tvMoneyflage = finder.findRequiredViewAsType(source, R.id.tv_transfer_accounts_moneyflage, "field 'tvMoneyflage'", TextView.class);
    target.tvNickName = finder.findRequiredViewAsType(source, R.id.tv_transfer_accounts_nickname, "field 'tvNickName'", TextView.class);
    target.texianZhangHuFlag = finder.findRequiredViewAsType(source, R.id.tv_account_withdrawal_tixianzhanghu_flage, "field 'texianZhangHuFlag'", TextView.class);
    target.llShowaccount = finder.findRequiredViewAsType(source, R.id.ll_wjaccount_withdrawal_showaccount, "field 'llShowaccount'", LinearLayout.class);
    // ll_transfer_account is both stored on the target and made clickable, so the view is found
    // once and then cast, instead of going through findRequiredViewAsType.
    view = finder.findRequiredView(source, R.id.ll_transfer_account, "field 'llTransferAccount' and method 'onClick'");
    target.llTransferAccount = finder.castView(view, R.id.ll_transfer_account, "field 'llTransferAccount'", LinearLayout.class);
    view2131297482 = view;
    // DebouncingOnClickListener drops rapid repeat clicks. All four listeners call the same
    // onClick, which must switch on the clicked view's id to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view2131297848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cashaccount, "method 'onClick'");
    view2131297347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_transferaccounts, "method 'onClick'");
    view2131298638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTop = null;
    target.tvServicecharge = null;
    target.tvTransferaccount = null;
    target.etTransfertoaccount = null;
    target.tvAvailableamount = null;
    target.etInputamount = null;
    target.tvAmountonaccount = null;
    target.tvMoneyflage = null;
    target.tvNickName = null;
    target.texianZhangHuFlag = null;
    target.llShowaccount = null;
    target.llTransferAccount = null;

    // Removing the listeners stops these views from holding anonymous classes that capture target.
    view2131297482.setOnClickListener(null);
    view2131297482 = null;
    view2131297848.setOnClickListener(null);
    view2131297848 = null;
    view2131297347.setOnClickListener(null);
    view2131297347 = null;
    view2131298638.setOnClickListener(null);
    view2131298638 = null;
    // Cleared last, since this is the value the null check above reads.
    this.target = null;
  }
}
