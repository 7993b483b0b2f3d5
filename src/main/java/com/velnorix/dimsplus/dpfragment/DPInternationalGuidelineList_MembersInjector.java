/*
 * Injects a DPInternationalGuidelineList with a DPPrefManager obtained from the provider stored by
 * the constructor, writing it to prefManager through the static setter.
 */
package com.velnorix.dimsplus.dpfragment;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DPInternationalGuidelineList_MembersInjector implements MembersInjector<DPInternationalGuidelineList> {
  private final Provider<DPPrefManager> prefManagerProvider;

  public DPInternationalGuidelineList_MembersInjector(
      Provider<DPPrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<DPInternationalGuidelineList> create(
      Provider<DPPrefManager> prefManagerProvider) {
    return new DPInternationalGuidelineList_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(DPInternationalGuidelineList instance) {
    // The provider is read when injection runs rather than at construction, so the field gets
    // whatever the provider returns at the moment injectMembers is called.
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(DPInternationalGuidelineList instance,
      DPPrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
