/*
 * Gives an AdapterTransactions its PrefManager from the dims package: injectMembers takes one from
 * the stored provider, and the static injectPrefManager writes it to the field.
 */
package com.velnorix.dimsplus.dpadapter;

import com.velnorix.dims.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdapterTransactions_MembersInjector implements MembersInjector<AdapterTransactions> {
  private final Provider<PrefManager> prefManagerProvider;

  public AdapterTransactions_MembersInjector(Provider<PrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<AdapterTransactions> create(
      Provider<PrefManager> prefManagerProvider) {
    return new AdapterTransactions_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(AdapterTransactions instance) {
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * The field is assigned without checks, so a null value is stored as given and a null instance
   * throws NullPointerException.
   */
  public static void injectPrefManager(AdapterTransactions instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
