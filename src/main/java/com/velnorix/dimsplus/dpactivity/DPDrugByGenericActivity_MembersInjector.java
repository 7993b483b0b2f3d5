/*
 * Sets both preference-manager fields of a DPDrugByGenericActivity from two Providers kept since
 * construction, through injectMembers or through the two static helpers called one at a time. The
 * two fields are independent, so either helper can be called alone.
 */
package com.velnorix.dimsplus.dpactivity;

import com.velnorix.dims.PrefManager;
import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills two fields: dpPrefManager with a DPPrefManager and mimsPrefManager with a PrefManager from
 * com.velnorix.dims.
 */
public final class DPDrugByGenericActivity_MembersInjector implements MembersInjector<DPDrugByGenericActivity> {
  /**
   * Source for the dpPrefManager field.
   */
  private final Provider<DPPrefManager> dpPrefManagerProvider;

  /**
   * Source for the mimsPrefManager field, a PrefManager from com.velnorix.dims rather than a
   * DPPrefManager.
   */
  private final Provider<PrefManager> mimsPrefManagerProvider;

  public DPDrugByGenericActivity_MembersInjector(Provider<DPPrefManager> dpPrefManagerProvider,
      Provider<PrefManager> mimsPrefManagerProvider) {
    this.dpPrefManagerProvider = dpPrefManagerProvider;
    this.mimsPrefManagerProvider = mimsPrefManagerProvider;
  }

  public static MembersInjector<DPDrugByGenericActivity> create(
      Provider<DPPrefManager> dpPrefManagerProvider,
      Provider<PrefManager> mimsPrefManagerProvider) {
    // Argument order matters, since both parameters are Providers of different types matched by
    // position.
    return new DPDrugByGenericActivity_MembersInjector(dpPrefManagerProvider, mimsPrefManagerProvider);
  }

  @Override
  public void injectMembers(DPDrugByGenericActivity instance) {
    // The DPPrefManager is fetched and set first, so if that provider throws, mimsPrefManager is
    // left unset.
    injectDpPrefManager(instance, dpPrefManagerProvider.get());
    injectMimsPrefManager(instance, mimsPrefManagerProvider.get());
  }

  public static void injectDpPrefManager(DPDrugByGenericActivity instance,
      DPPrefManager dpPrefManager) {
    instance.dpPrefManager = dpPrefManager;
  }

  /**
   * Writes the field directly, so mimsPrefManager must stay visible to this package.
   */
  public static void injectMimsPrefManager(DPDrugByGenericActivity instance,
      PrefManager mimsPrefManager) {
    instance.mimsPrefManager = mimsPrefManager;
  }
}
