/*
 * Gives a DPRefundPolicy its DPPrefManager by taking one from the provider passed at creation and
 * assigning it through the static injectPrefManager.
 */
package com.velnorix.dimsplus.dpactivity;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DPRefundPolicy_MembersInjector implements MembersInjector<DPRefundPolicy> {
  private final Provider<DPPrefManager> prefManagerProvider;

  public DPRefundPolicy_MembersInjector(Provider<DPPrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<DPRefundPolicy> create(
      Provider<DPPrefManager> prefManagerProvider) {
    return new DPRefundPolicy_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(DPRefundPolicy instance) {
    // Each call fetches anew from the provider, and whatever it returns, null included, replaces
    // the field's current value.
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(DPRefundPolicy instance, DPPrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
