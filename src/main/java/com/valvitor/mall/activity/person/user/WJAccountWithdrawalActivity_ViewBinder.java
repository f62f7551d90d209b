package com.valvitor.mall.activity.person.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point: each bind creates a WJAccountWithdrawalActivity_ViewBinding for the
 * target.
 */
public final class WJAccountWithdrawalActivity_ViewBinder implements ViewBinder<WJAccountWithdrawalActivity> {
  @Override
  public Unbinder bind(Finder finder, WJAccountWithdrawalActivity target, Object source) {
    return new WJAccountWithdrawalActivity_ViewBinding<>(target, finder, source);
  }
}
