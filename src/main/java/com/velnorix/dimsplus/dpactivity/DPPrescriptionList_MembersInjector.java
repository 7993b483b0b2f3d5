/*
 * Injects a DPPrescriptionList with a DPPrefManager: injectMembers pulls one from the stored
 * provider and passes it to injectDpPrefManager, which writes the dpPrefManager field.
 */
package com.velnorix.dimsplus.dpactivity;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DPPrescriptionList_MembersInjector implements MembersInjector<DPPrescriptionList> {
  private final Provider<DPPrefManager> dpPrefManagerProvider;

  public DPPrescriptionList_MembersInjector(Provider<DPPrefManager> dpPrefManagerProvider) {
    this.dpPrefManagerProvider = dpPrefManagerProvider;
  }

  public static MembersInjector<DPPrescriptionList> create(
      Provider<DPPrefManager> dpPrefManagerProvider) {
    return new DPPrescriptionList_MembersInjector(dpPrefManagerProvider);
  }

  @Override
  public void injectMembers(DPPrescriptionList instance) {
    injectDpPrefManager(instance, dpPrefManagerProvider.get());
  }

  /**
   * Static, so a value can be set without a provider; a null instance makes the assignment throw
   * NullPointerException.
   */
  public static void injectDpPrefManager(DPPrescriptionList instance, DPPrefManager dpPrefManager) {
    instance.dpPrefManager = dpPrefManager;
  }
}
