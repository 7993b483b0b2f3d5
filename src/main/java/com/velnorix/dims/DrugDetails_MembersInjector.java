/*
 * Injects a DPPrefManager into the dpPrefManager field of an existing DrugDetails. injectMembers
 * obtains the manager from the stored provider, and the static injectDpPrefManager writes it
 * straight into the field.
 */
package com.velnorix.dims;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DrugDetails_MembersInjector implements MembersInjector<DrugDetails> {
  private final Provider<DPPrefManager> dpPrefManagerProvider;

  public DrugDetails_MembersInjector(Provider<DPPrefManager> dpPrefManagerProvider) {
    this.dpPrefManagerProvider = dpPrefManagerProvider;
  }

  public static MembersInjector<DrugDetails> create(
      Provider<DPPrefManager> dpPrefManagerProvider) {
    return new DrugDetails_MembersInjector(dpPrefManagerProvider);
  }

  @Override
  public void injectMembers(DrugDetails instance) {
    injectDpPrefManager(instance, dpPrefManagerProvider.get());
  }

  public static void injectDpPrefManager(DrugDetails instance, DPPrefManager dpPrefManager) {
    // The static form lets a caller supply any manager, bypassing the provider. The field must be
    // non-private for this write.
    instance.dpPrefManager = dpPrefManager;
  }
}
