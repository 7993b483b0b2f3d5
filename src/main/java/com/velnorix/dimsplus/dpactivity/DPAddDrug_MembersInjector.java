/*
 * Fills a DPAddDrug's prefManager field with a DPPrefManager taken from the Provider held since
 * construction, through the MembersInjector contract or the static helper.
 */
package com.velnorix.dimsplus.dpactivity;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DPAddDrug_MembersInjector implements MembersInjector<DPAddDrug> {
  private final Provider<DPPrefManager> prefManagerProvider;

  public DPAddDrug_MembersInjector(Provider<DPPrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<DPAddDrug> create(Provider<DPPrefManager> prefManagerProvider) {
    return new DPAddDrug_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(DPAddDrug instance) {
    // A fresh get() runs on each call, so scoping of the DPPrefManager binding decides whether
    // instances share one object.
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(DPAddDrug instance, DPPrefManager prefManager) {
    // Plain field assignment, which needs prefManager to be visible within this package.
    instance.prefManager = prefManager;
  }
}
