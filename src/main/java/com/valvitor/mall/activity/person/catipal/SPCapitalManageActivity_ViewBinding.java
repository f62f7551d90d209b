/*
 * Binds the capital management screen: two balance text fields plus four clickable rows that all
 * call viewClicked through debouncing listeners. The constructor does the lookups and attaches the
 * listeners. unbind nulls the two fields, detaches all four listeners and clears target, after
 * which any further unbind throws.
 */
package com.valvitor.mall.activity.person.catipal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valvitor.mall.R;

public class SPCapitalManageActivity_ViewBinding<T extends SPCapitalManageActivity> implements Unbinder {
    protected T target;

    private View view2131296475;
    private View view2131296476;
    private View view2131296477;
    private View view2131296478;

    public SPCapitalManageActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.txtFrozenBalance = finder.findRequiredViewAsType(source, R.id.txt_frozen_balance, "field 'txtFrozenBalance'", TextView.class);
        target.txtBalanceValue = finder.findRequiredViewAsType(source, R.id.txt_balance_value, "field 'txtBalanceValue'", TextView.class);
        // These four views bind only a click method and no field, so the held view fields are
        // their only reference, which unbind uses to remove the listeners.
        View view = finder.findRequiredView(source, R.id.capital_balance_detail, "method 'viewClicked'");
        view2131296475 = view;
        // All four listeners call the same target.viewClicked and pass it the clicked view, which
        // lets it tell the rows apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.capital_point_detail, "method 'viewClicked'");
        view2131296476 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.capital_recharge_history, "method 'viewClicked'");
        view2131296477 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.capital_withdraw_history, "method 'viewClicked'");
        view2131296478 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second call because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtFrozenBalance = null;
        target.txtBalanceValue = null;

        view2131296475.setOnClickListener(null);
        view2131296475 = null;
        view2131296476.setOnClickListener(null);
        view2131296476 = null;
        view2131296477.setOnClickListener(null);
        view2131296477 = null;
        view2131296478.setOnClickListener(null);
        view2131296478 = null;

        this.target = null;
    }
}
