/*
 * Binds the views of a WJTransformationActivity layout to that activity's fields. Clicks on the
 * back, source account, destination account and transfer views are sent to its onClick. The
 * constructor finds every view as required, casts the ten field views to their widget types, and
 * keeps the four clickable views in private fields. unbind nulls the target's fields, detaches
 * those four listeners and then clears target, so it can run only once.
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

public class WJTransformationActivity_ViewBinding<T extends WJTransformationActivity> implements Unbinder {
  /**
   * Null after unbind, and the null check in unbind relies on this.
   */
  protected T target;

  /**
   * This field and the three below are kept only so unbind can remove the listeners. They are not
   * fields of the activity.
   */
  private View view2131297848;

  private View view2131297483;

  private View view2131297485;

  private View view2131298406;

  /**
   * Any id missing from the inflated layout makes its required lookup fail during construction, so
   * once binding succeeds none of the activity's bound fields is null.
   */
  public WJTransformationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rlTop = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.llWjtransformation = finder.findRequiredViewAsType(source, R.id.ll_wjtransformation, "field 'llWjtransformation'", LinearLayout.class);
    target.tvServicecharge = finder.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tvServicecharge'", TextView.class);
    target.tvTransferaccount = finder.findRequiredViewAsType(source, R.id.tv_transfer_account, "field 'tvTransferaccount'", TextView.class);
    target.tvTransfertoaccount = finder.findRequiredViewAsType(source, R.id.tv_transfer_to_account, "field 'tvTransfertoaccount'", TextView.class);
    target.tvProportion = finder.findRequiredViewAsType(source, R.id.tv_proportion, "field 'tvProportion'", TextView.class);
    target.etInputamount = finder.findRequiredViewAsType(source, R.id.et_input_amount, "field 'etInputamount'", EditText.class);
    target.tvAmountonaccount = finder.findRequiredViewAsType(source, R.id.tv_amountonaccount, "field 'tvAmountonaccount'", TextView.class);
    target.tvAccountwithdrawalmoney = finder.findRequiredViewAsType(source, R.id.tv_account_withdrawal_money, "field 'tvAccountwithdrawalmoney'", TextView.class);
    target.tvMoneyflage = finder.findRequiredViewAsType(source, R.id.tv_wjtransformation_moneyflage, "field 'tvMoneyflage'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view2131297848 = view;
    // Each DebouncingOnClickListener drops rapid repeat clicks and forwards to the same onClick,
    // which tells the four views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_transferaccount, "method 'onClick'");
    view2131297483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_transfertoaccount, "method 'onClick'");
    view2131297485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_interturn, "method 'onClick'");
    view2131298406 = view;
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
    // Calling unbind twice throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTop = null;
    target.llWjtransformation = null;
    target.tvServicecharge = null;
    target.tvTransferaccount = null;
    target.tvTransfertoaccount = null;
    target.tvProportion = null;
    target.etInputamount = null;
    target.tvAmountonaccount = null;
    target.tvAccountwithdrawalmoney = null;
    target.tvMoneyflage = null;

    // Detaching the listeners stops these views from keeping the activity reachable through the
    // anonymous listener classes.
    view2131297848.setOnClickListener(null);
    view2131297848 = null;
    view2131297483.setOnClickListener(null);
    view2131297483 = null;
    view2131297485.setOnClickListener(null);
    view2131297485 = null;
    view2131298406.setOnClickListener(null);
    view2131298406 = null;
    this.target = null;
  }
}
