/*
 * Fills a DPGenericActivity's dpPrefManager field with a DPPrefManager, either from the stored
 * Provider through injectMembers or directly through the static injectDpPrefManager.
 */
package com.velnorix.dimsplus.dpactivity;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DPGenericActivity_MembersInjector implements MembersInjector<DPGenericActivity> {
  private final Provider<DPPrefManager> dpPrefManagerProvider;

  public DPGenericActivity_MembersInjector(Provider<DPPrefManager> dpPrefManagerProvider) {
    this.dpPrefManagerProvider = dpPrefManagerProvider;
  }

  public static MembersInjector<DPGenericActivity> create(
      Provider<DPPrefManager> dpPrefManagerProvider) {
    return new DPGenericActivity_MembersInjector(dpPrefManagerProvider);
  }

  @Override
  public void injectMembers(DPGenericActivity instance) {
    // The provider is asked for a value on every call, so whether activities share one
    // DPPrefManager depends on that binding's scope.
    injectDpPrefManager(instance, dpPrefManagerProvider.get());
  }

  public static void injectDpPrefManager(DPGenericActivity instance, DPPrefManager dpPrefManager) {
    // Direct field write, so dpPrefManager must stay visible within this package.
    instance.dpPrefManager = dpPrefManager;
  }
}
