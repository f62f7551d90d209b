package com.valvitor.mall.activity.person.address;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point: each bind creates a SPConsigneeAddressEditActivity_ViewBinding for the
 * target.
 */
public final class SPConsigneeAddressEditActivity_ViewBinder implements ViewBinder<SPConsigneeAddressEditActivity> {
  @Override
  public Unbinder bind(Finder finder, SPConsigneeAddressEditActivity target, Object source) {
    return new SPConsigneeAddressEditActivity_ViewBinding<>(target, finder, source);
  }
}
