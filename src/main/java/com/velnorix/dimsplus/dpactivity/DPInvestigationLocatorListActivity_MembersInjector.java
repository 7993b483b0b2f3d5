/*
 * Sets the DPPrefManager field of a DPInvestigationLocatorListActivity. The value comes from a
 * provider held since construction and is written by a static setter that direct callers can also
 * use.
 */
package com.velnorix.dimsplus.dpactivity;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DPInvestigationLocatorListActivity_MembersInjector implements MembersInjector<DPInvestigationLocatorListActivity> {
  private final Provider<DPPrefManager> prefManagerProvider;

  public DPInvestigationLocatorListActivity_MembersInjector(
      Provider<DPPrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<DPInvestigationLocatorListActivity> create(
      Provider<DPPrefManager> prefManagerProvider) {
    return new DPInvestigationLocatorListActivity_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(DPInvestigationLocatorListActivity instance) {
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the target's prefManager must be visible within this package;
   * any earlier value is overwritten.
   */
  public static void injectPrefManager(DPInvestigationLocatorListActivity instance,
      DPPrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
