/*
 * Wires ExchangeCouponsActivity's fields and click handler. The constructor looks up the tip text
 * and the code field by id and assigns them to the target, then sends clicks on rl_back and
 * tv_exchange to target.onClick through debouncing listeners. unbind undoes this by nulling the
 * fields, removing both listeners and dropping the target, which is why a second unbind throws
 * IllegalStateException.
 */
package com.valvitor.mall.activity.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valvitor.mall.R;

public class ExchangeCouponsActivity_ViewBinding<T extends ExchangeCouponsActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove this view's listener.
     */
    private View rlBackView;

    private View tvExchangeView;

    public ExchangeCouponsActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given type, and the quoted text names the field in that error.
        target.tvExchangecoupontip = finder.findRequiredViewAsType(source, R.id.tv_exchange_coupon_tip, "field 'tvExchangecoupontip'", TextView.class);
        target.etRedeemcode = finder.findRequiredViewAsType(source, R.id.et_redeemcode, "field 'etRedeemcode'", EditText.class);
        View view;
        view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        rlBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_exchange, "method 'onClick'");
        tvExchangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvExchangecoupontip = null;
        target.etRedeemcode = null;

        rlBackView.setOnClickListener(null);
        rlBackView = null;
        tvExchangeView.setOnClickListener(null);
        tvExchangeView = null;

        this.target = null;
    }
}
