package com.valvitor.mall.activity.person.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point: each bind creates a WJTransferAccountsActivity_ViewBinding for the
 * target.
 */
public final class WJTransferAccountsActivity_ViewBinder implements ViewBinder<WJTransferAccountsActivity> {
  @Override
  public Unbinder bind(Finder finder, WJTransferAccountsActivity target, Object source) {
    return new WJTransferAccountsActivity_ViewBinding<>(target, finder, source);
  }
}
