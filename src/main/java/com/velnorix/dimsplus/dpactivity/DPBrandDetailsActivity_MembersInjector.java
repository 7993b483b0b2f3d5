/*
 * Fills a DPBrandDetailsActivity's dpPref field, not a prefManager field, with a DPPrefManager
 * from the stored Provider, through injectMembers or the static injectDpPref.
 */
package com.velnorix.dimsplus.dpactivity;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DPBrandDetailsActivity_MembersInjector implements MembersInjector<DPBrandDetailsActivity> {
  private final Provider<DPPrefManager> dpPrefProvider;

  public DPBrandDetailsActivity_MembersInjector(Provider<DPPrefManager> dpPrefProvider) {
    this.dpPrefProvider = dpPrefProvider;
  }

  public static MembersInjector<DPBrandDetailsActivity> create(
      Provider<DPPrefManager> dpPrefProvider) {
    return new DPBrandDetailsActivity_MembersInjector(dpPrefProvider);
  }

  @Override
  public void injectMembers(DPBrandDetailsActivity instance) {
    // Each call pulls a new value from the provider, so sharing depends on the binding's scope.
    injectDpPref(instance, dpPrefProvider.get());
  }

  public static void injectDpPref(DPBrandDetailsActivity instance, DPPrefManager dpPref) {
    // Direct write, so dpPref must stay visible to this package.
    instance.dpPref = dpPref;
  }
}
