/*
 * Connects the consignee address edit screen's views to fields on the activity, and sends clicks
 * on the region text and the submit button to onViewClick through debouncing listeners. The
 * constructor finds each view in source and keeps the two clickable ones. unbind reverses this: it
 * nulls the fields, detaches both listeners and clears target.
 */
package com.valvitor.mall.activity.person.address;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valvitor.mall.R;
import com.valvitor.mall.widget.SwitchButton;

public class SPConsigneeAddressEditActivity_ViewBinding<T extends SPConsigneeAddressEditActivity> implements Unbinder {
    protected T target;

    private View view2131296589;
    private View view2131298099;

    public SPConsigneeAddressEditActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.consigneeEdtv = finder.findRequiredViewAsType(source, R.id.consignee_name_edtv, "field 'consigneeEdtv'", EditText.class);
        target.mobileEdtv = finder.findRequiredViewAsType(source, R.id.consignee_mobile_edtv, "field 'mobileEdtv'", EditText.class);
        // regionTxtv is both a field and a click source, so the view is looked up once, cast for
        // the field and kept for its listener.
        View view = finder.findRequiredView(source, R.id.consignee_region_txtv, "field 'regionTxtv' and method 'onViewClick'");
        target.regionTxtv = finder.castView(view, R.id.consignee_region_txtv, "field 'regionTxtv'", TextView.class);
        // Kept so unbind can later detach the listener from this same view.
        view2131296589 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.addressEdtv = finder.findRequiredViewAsType(source, R.id.consignee_address_edtv, "field 'addressEdtv'", EditText.class);
        target.setDefaultSwitch = finder.findRequiredViewAsType(source, R.id.set_default_switch, "field 'setDefaultSwitch'", SwitchButton.class);
        view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClick'");
        target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
        view2131298099 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so unbind can succeed only once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.consigneeEdtv = null;
        target.mobileEdtv = null;
        target.regionTxtv = null;
        target.addressEdtv = null;
        target.setDefaultSwitch = null;
        target.submitBtn = null;

        // The anonymous listeners capture target, so removing them drops the views' hold on the
        // activity.
        view2131296589.setOnClickListener(null);
        view2131296589 = null;
        view2131298099.setOnClickListener(null);
        view2131298099 = null;

        this.target = null;
    }
}
