/*
 * Fills a DPDrugByIndication's prefManager field with a DPPrefManager taken from the stored
 * Provider, through injectMembers or by calling the static injectPrefManager.
 */
package com.velnorix.dimsplus.dpactivity;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DPDrugByIndication_MembersInjector implements MembersInjector<DPDrugByIndication> {
  private final Provider<DPPrefManager> prefManagerProvider;

  public DPDrugByIndication_MembersInjector(Provider<DPPrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<DPDrugByIndication> create(
      Provider<DPPrefManager> prefManagerProvider) {
    return new DPDrugByIndication_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(DPDrugByIndication instance) {
    // A new get() runs on every call, so the binding's scope decides whether instances share one
    // DPPrefManager.
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(DPDrugByIndication instance, DPPrefManager prefManager) {
    // Direct field write, so prefManager must be visible within this package.
    instance.prefManager = prefManager;
  }
}
