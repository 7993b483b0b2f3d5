/*
 * Supplies a DPInvestigationLocatorDetailsActivity with its DPPrefManager: create or the
 * constructor stores a provider, and each injectMembers call fetches a value from it and routes it
 * through the static setter.
 */
package com.velnorix.dimsplus.dpactivity;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DPInvestigationLocatorDetailsActivity_MembersInjector implements MembersInjector<DPInvestigationLocatorDetailsActivity> {
  private final Provider<DPPrefManager> prefManagerProvider;

  public DPInvestigationLocatorDetailsActivity_MembersInjector(
      Provider<DPPrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<DPInvestigationLocatorDetailsActivity> create(
      Provider<DPPrefManager> prefManagerProvider) {
    return new DPInvestigationLocatorDetailsActivity_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(DPInvestigationLocatorDetailsActivity instance) {
    // The provider is queried on every call, so injecting twice fetches twice; a null result is
    // assigned as is.
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(DPInvestigationLocatorDetailsActivity instance,
      DPPrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
