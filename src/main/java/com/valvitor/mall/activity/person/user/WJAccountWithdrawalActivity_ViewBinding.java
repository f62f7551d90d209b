/*
 * Binds WJAccountWithdrawalActivity's view fields and click handlers to its layout through
 * ButterKnife's Finder. The constructor looks up each required view, assigns the typed ones to the
 * target's fields, and wires four clickable views to the target's onClick through
 * DebouncingOnClickListener. It keeps its own references to those four so that unbind can detach
 * their listeners and clear every field.
 */
package com.valvitor.mall.activity.person.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valvitor.mall.R;

public class WJAccountWithdrawalActivity_ViewBinding<T extends WJAccountWithdrawalActivity> implements Unbinder {
  protected T target;

  /**
   * References to the clickable views, held only so unbind can remove their listeners; the first
   * is also exposed as target.llCashaccount.
   */
  private View view2131297347;

  private View view2131297848;

  private View view2131297327;

  private View view2131298689;

  public WJAccountWithdrawalActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the quoted field if the view is
    // missing or of the wrong type, so a layout change must keep these ids.
    target.rlTop = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tvMoneyflage = finder.findRequiredViewAsType(source, R.id.tv_wjaccount_withdrawal_moneyflage, "field 'tvMoneyflage'", TextView.class);
    target.tvServiceCharge = finder.findRequiredViewAsType(source, R.id.tv_servicecharge, "field 'tvServiceCharge'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_cashaccount, "field 'llCashaccount' and method 'onClick'");
    target.llCashaccount = finder.castView(view, R.id.ll_cashaccount, "field 'llCashaccount'", LinearLayout.class);
    view2131297347 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick burst of taps reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.texianZhangHuFlag = finder.findRequiredViewAsType(source, R.id.tv_account_withdrawal_tixianzhanghu_flage, "field 'texianZhangHuFlag'", TextView.class);
    target.llShowaccount = finder.findRequiredViewAsType(source, R.id.ll_wjaccount_withdrawal_showaccount, "field 'llShowaccount'", LinearLayout.class);
    // rl_back, ll_accounttype and tv_withdrawal are bound only for clicks, not to fields; all four
    // clicks go to the same target.onClick, which receives the clicked view.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view2131297848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_accounttype, "method 'onClick'");
    view2131297327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_withdrawal, "method 'onClick'");
    view2131298689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTop = null;
    target.tvMoneyflage = null;
    target.tvServiceCharge = null;
    target.llCashaccount = null;
    target.texianZhangHuFlag = null;
    target.llShowaccount = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // debouncing listeners that reference the target.
    view2131297347.setOnClickListener(null);
    view2131297347 = null;
    view2131297848.setOnClickListener(null);
    view2131297848 = null;
    view2131297327.setOnClickListener(null);
    view2131297327 = null;
    view2131298689.setOnClickListener(null);
    view2131298689 = null;

    this.target = null;
  }
}
