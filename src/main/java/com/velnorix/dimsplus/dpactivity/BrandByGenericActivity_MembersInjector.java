/*
 * Fills a BrandByGenericActivity's prefManager field with a DPPrefManager, either from the stored
 * Provider through injectMembers or directly through the static injectPrefManager.
 */
package com.velnorix.dimsplus.dpactivity;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrandByGenericActivity_MembersInjector implements MembersInjector<BrandByGenericActivity> {
  private final Provider<DPPrefManager> prefManagerProvider;

  public BrandByGenericActivity_MembersInjector(Provider<DPPrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<BrandByGenericActivity> create(
      Provider<DPPrefManager> prefManagerProvider) {
    return new BrandByGenericActivity_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(BrandByGenericActivity instance) {
    // The provider is asked for a value on every call, so whether activities share one
    // DPPrefManager depends on how that binding is scoped.
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(BrandByGenericActivity instance,
      DPPrefManager prefManager) {
    // This writes the field directly, so prefManager must stay non-private for this same-package
    // class to compile.
    instance.prefManager = prefManager;
  }
}
