/*
 * Sets the dpPrefManager field on an already-built DrugByPrescription. injectMembers asks the
 * stored provider for a DPPrefManager on each call and passes it to the static
 * injectDpPrefManager, which performs the plain field write.
 */
package com.velnorix.dims;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DrugByPrescription_MembersInjector implements MembersInjector<DrugByPrescription> {
  private final Provider<DPPrefManager> dpPrefManagerProvider;

  public DrugByPrescription_MembersInjector(Provider<DPPrefManager> dpPrefManagerProvider) {
    this.dpPrefManagerProvider = dpPrefManagerProvider;
  }

  public static MembersInjector<DrugByPrescription> create(
      Provider<DPPrefManager> dpPrefManagerProvider) {
    return new DrugByPrescription_MembersInjector(dpPrefManagerProvider);
  }

  @Override
  public void injectMembers(DrugByPrescription instance) {
    injectDpPrefManager(instance, dpPrefManagerProvider.get());
  }

  public static void injectDpPrefManager(DrugByPrescription instance, DPPrefManager dpPrefManager) {
    // Assigning from outside the class requires the field to be non-private. Calling injectMembers
    // twice overwrites the earlier value.
    instance.dpPrefManager = dpPrefManager;
  }
}
