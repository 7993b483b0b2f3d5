/*
 * Supplies the dpPrefManager field of an existing HomeFragment. injectMembers pulls a
 * DPPrefManager from the stored provider and passes it to the static injectDpPrefManager, which
 * sets the field with a direct assignment.
 */
package com.velnorix.dims;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<DPPrefManager> dpPrefManagerProvider;

  public HomeFragment_MembersInjector(Provider<DPPrefManager> dpPrefManagerProvider) {
    this.dpPrefManagerProvider = dpPrefManagerProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<DPPrefManager> dpPrefManagerProvider) {
    return new HomeFragment_MembersInjector(dpPrefManagerProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    injectDpPrefManager(instance, dpPrefManagerProvider.get());
  }

  public static void injectDpPrefManager(HomeFragment instance, DPPrefManager dpPrefManager) {
    // Requires a non-private field. Repeated injection replaces the previous manager with whatever
    // the provider returns next.
    instance.dpPrefManager = dpPrefManager;
  }
}
