/*
 * Sets the prefManager field of a DPNationalGuidlineFragment through a static setter, using a
 * DPPrefManager taken from the provider kept since construction.
 */
package com.velnorix.dimsplus.dpfragment;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DPNationalGuidlineFragment_MembersInjector implements MembersInjector<DPNationalGuidlineFragment> {
  private final Provider<DPPrefManager> prefManagerProvider;

  /**
   * A null provider is stored as is and fails with NullPointerException only once injectMembers
   * calls get on it.
   */
  public DPNationalGuidlineFragment_MembersInjector(Provider<DPPrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<DPNationalGuidlineFragment> create(
      Provider<DPPrefManager> prefManagerProvider) {
    return new DPNationalGuidlineFragment_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(DPNationalGuidlineFragment instance) {
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(DPNationalGuidlineFragment instance,
      DPPrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
