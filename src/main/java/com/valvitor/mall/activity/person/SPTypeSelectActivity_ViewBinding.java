/*
 * Binds an SPTypeSelectActivity's title text view and city list into its fields, and routes clicks
 * on five views (rb_first, rb_second, rb_third, btn_back, btn_right) to the activity's single
 * onViewClick handler. The constructor looks up every view through the Finder and keeps the
 * clickable ones, so unbind can detach their listeners. unbind clears the target's fields and
 * these references, and may run only once.
 */
package com.valvitor.mall.activity.person;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valvitor.mall.R;

public class SPTypeSelectActivity_ViewBinding<T extends SPTypeSelectActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View view2131755259;

  private View view2131755260;

  private View view2131755261;

  private View view2131755287;

  private View view2131755723;

  public SPTypeSelectActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Fails if the id is missing or the view is not of the given class; the string names the field
    // in that error.
    target.tvTittle = finder.findRequiredViewAsType(source, R.id.tv_tittle, "field 'tvTittle'", TextView.class);
    target.lvCity = finder.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
    view2131755259 = finder.findRequiredView(source, R.id.rb_first, "method 'onViewClick'");
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending.
    view2131755259.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view2131755260 = finder.findRequiredView(source, R.id.rb_second, "method 'onViewClick'");
    view2131755260.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view2131755261 = finder.findRequiredView(source, R.id.rb_third, "method 'onViewClick'");
    view2131755261.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view2131755287 = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClick'");
    view2131755287.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view2131755723 = finder.findRequiredView(source, R.id.btn_right, "method 'onViewClick'");
    view2131755723.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call nulls this.target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTittle = null;
    target.lvCity = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the target.
    view2131755259.setOnClickListener(null);
    view2131755259 = null;
    view2131755260.setOnClickListener(null);
    view2131755260 = null;
    view2131755261.setOnClickListener(null);
    view2131755261 = null;
    view2131755287.setOnClickListener(null);
    view2131755287 = null;
    view2131755723.setOnClickListener(null);
    view2131755723 = null;

    this.target = null;
  }
}
