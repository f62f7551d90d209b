/*
 * Binds the account screen's views to a `WJMyAccountActivity` instance. The constructor sets two
 * view fields on the target and gives five clickable views a debounced listener that calls the
 * target's single `onClick`. `unbind` reverses this.
 */
package com.valvitor.mall.activity.person.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valvitor.mall.R;

public class WJMyAccountActivity_ViewBinding<T extends WJMyAccountActivity> implements Unbinder {
  /**
   * Set to null by `unbind`, so a second `unbind` call finds it empty and fails.
   */
  protected T target;

  /**
   * The five view fields keep the clicked views so that `unbind` can remove their listeners.
   */
  private View view2131297848;

  private View view2131297496;

  private View view2131297486;

  private View view2131297484;

  private View view2131297355;

  /**
   * Each lookup is a required lookup keyed by an `R.id` constant. The quoted description names the
   * field or method that depends on that view.
   */
  public WJMyAccountActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rvMyaccountmsg = finder.findRequiredViewAsType(source, R.id.rv_myaccountmsg, "field 'rvMyaccountmsg'", RecyclerView.class);
    target.rlTop = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view2131297848 = view;
    // `DebouncingOnClickListener` drops extra clicks that arrive within its debounce window. All
    // five views go through the same target method, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_withdrawal, "method 'onClick'");
    view2131297496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_transformation, "method 'onClick'");
    view2131297486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_transferaccounts, "method 'onClick'");
    view2131297484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_detailed, "method 'onClick'");
    view2131297355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the target's bound fields and detaches every listener so the views no longer refer back
   * to the target.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvMyaccountmsg = null;
    target.rlTop = null;

    view2131297848.setOnClickListener(null);
    view2131297848 = null;
    view2131297496.setOnClickListener(null);
    view2131297496 = null;
    view2131297486.setOnClickListener(null);
    view2131297486 = null;
    view2131297484.setOnClickListener(null);
    view2131297484 = null;
    view2131297355.setOnClickListener(null);
    view2131297355 = null;

    this.target = null;
  }
}
