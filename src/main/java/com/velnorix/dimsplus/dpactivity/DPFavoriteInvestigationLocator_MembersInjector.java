/*
 * Fills a DPFavoriteInvestigationLocator's prefManager field with a DPPrefManager, either from the
 * Provider kept since construction through injectMembers or directly through the static
 * injectPrefManager when the caller already has a value.
 */
package com.velnorix.dimsplus.dpactivity;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DPFavoriteInvestigationLocator_MembersInjector implements MembersInjector<DPFavoriteInvestigationLocator> {
  private final Provider<DPPrefManager> prefManagerProvider;

  public DPFavoriteInvestigationLocator_MembersInjector(
      Provider<DPPrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<DPFavoriteInvestigationLocator> create(
      Provider<DPPrefManager> prefManagerProvider) {
    return new DPFavoriteInvestigationLocator_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(DPFavoriteInvestigationLocator instance) {
    // The provider is asked for a value on every call, so whether instances share one
    // DPPrefManager depends on how that binding is scoped.
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(DPFavoriteInvestigationLocator instance,
      DPPrefManager prefManager) {
    // This writes the field directly, so prefManager must stay non-private for this same-package
    // class to compile.
    instance.prefManager = prefManager;
  }
}
