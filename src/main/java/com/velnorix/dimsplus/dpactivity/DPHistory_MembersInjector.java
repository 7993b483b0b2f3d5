/*
 * Fills the prefManager field of a DPHistory: injectMembers asks the stored provider for a
 * DPPrefManager and passes it to the static setter, which assigns it directly.
 */
package com.velnorix.dimsplus.dpactivity;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DPHistory_MembersInjector implements MembersInjector<DPHistory> {
  private final Provider<DPPrefManager> prefManagerProvider;

  public DPHistory_MembersInjector(Provider<DPPrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<DPHistory> create(Provider<DPPrefManager> prefManagerProvider) {
    return new DPHistory_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(DPHistory instance) {
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * Can be called without a provider; a null instance throws NullPointerException on the
   * assignment.
   */
  public static void injectPrefManager(DPHistory instance, DPPrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
