/*
 * Fills PrivacyActivity's dpPrefManager field: the instance holds a Provider, and injectMembers
 * asks it for a value on each call, then passes it to the static setter.
 */
package com.velnorix.dims;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyActivity_MembersInjector implements MembersInjector<PrivacyActivity> {
  private final Provider<DPPrefManager> dpPrefManagerProvider;

  public PrivacyActivity_MembersInjector(Provider<DPPrefManager> dpPrefManagerProvider) {
    this.dpPrefManagerProvider = dpPrefManagerProvider;
  }

  public static MembersInjector<PrivacyActivity> create(
      Provider<DPPrefManager> dpPrefManagerProvider) {
    return new PrivacyActivity_MembersInjector(dpPrefManagerProvider);
  }

  @Override
  public void injectMembers(PrivacyActivity instance) {
    // One get() per injection; whether instances are shared depends on the binding's scope, not on
    // this class.
    injectDpPrefManager(instance, dpPrefManagerProvider.get());
  }

  /**
   * Assigns the field directly, so dpPrefManager cannot be private in PrivacyActivity; it is
   * callable without an injector instance.
   */
  public static void injectDpPrefManager(PrivacyActivity instance, DPPrefManager dpPrefManager) {
    instance.dpPrefManager = dpPrefManager;
  }
}
