/*
 * Fills the prefManager field of an existing DrugByIndication. injectMembers fetches a
 * DPPrefManager from the stored provider and hands it to the static injectPrefManager, which
 * assigns the field directly.
 */
package com.velnorix.dims;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DrugByIndication_MembersInjector implements MembersInjector<DrugByIndication> {
  private final Provider<DPPrefManager> prefManagerProvider;

  public DrugByIndication_MembersInjector(Provider<DPPrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<DrugByIndication> create(
      Provider<DPPrefManager> prefManagerProvider) {
    return new DrugByIndication_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(DrugByIndication instance) {
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(DrugByIndication instance, DPPrefManager prefManager) {
    // Writing the field from this class needs it to be non-private, and the instance must already
    // exist.
    instance.prefManager = prefManager;
  }
}
