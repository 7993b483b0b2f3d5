/*
 * Sets the dppPrefManager field of an existing MainActivity. injectMembers gets a DPPrefManager
 * from the stored provider and forwards it to the static injectDppPrefManager, which writes the
 * field directly.
 */
package com.velnorix.dims;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DPPrefManager> dppPrefManagerProvider;

  public MainActivity_MembersInjector(Provider<DPPrefManager> dppPrefManagerProvider) {
    this.dppPrefManagerProvider = dppPrefManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DPPrefManager> dppPrefManagerProvider) {
    return new MainActivity_MembersInjector(dppPrefManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectDppPrefManager(instance, dppPrefManagerProvider.get());
  }

  public static void injectDppPrefManager(MainActivity instance, DPPrefManager dppPrefManager) {
    // The field must be non-private for this assignment, and the activity must already exist.
    instance.dppPrefManager = dppPrefManager;
  }
}
