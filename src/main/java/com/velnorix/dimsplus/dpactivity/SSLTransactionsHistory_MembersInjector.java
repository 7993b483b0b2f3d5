/*
 * Populates three fields of an SSLTransactionsHistory: a PrefManager, a DPPrefManager and a
 * LinearLayoutManager, each from its own provider held since construction. injectMembers fetches
 * and assigns them one at a time through static setters, which callers can also use individually.
 */
package com.velnorix.dimsplus.dpactivity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnorix.dims.PrefManager;
import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SSLTransactionsHistory_MembersInjector implements MembersInjector<SSLTransactionsHistory> {
  /**
   * Source for mimsPrefManager; the PrefManager type here is distinct from the DPPrefManager in
   * the next field.
   */
  private final Provider<PrefManager> mimsPrefManagerProvider;

  private final Provider<DPPrefManager> prefManagerProvider;

  private final Provider<LinearLayoutManager> linearLayoutManagerProvider;

  public SSLTransactionsHistory_MembersInjector(Provider<PrefManager> mimsPrefManagerProvider,
      Provider<DPPrefManager> prefManagerProvider,
      Provider<LinearLayoutManager> linearLayoutManagerProvider) {
    this.mimsPrefManagerProvider = mimsPrefManagerProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.linearLayoutManagerProvider = linearLayoutManagerProvider;
  }

  public static MembersInjector<SSLTransactionsHistory> create(
      Provider<PrefManager> mimsPrefManagerProvider, Provider<DPPrefManager> prefManagerProvider,
      Provider<LinearLayoutManager> linearLayoutManagerProvider) {
    return new SSLTransactionsHistory_MembersInjector(mimsPrefManagerProvider, prefManagerProvider, linearLayoutManagerProvider);
  }

  @Override
  public void injectMembers(SSLTransactionsHistory instance) {
    // Order matters on failure: if the DPPrefManager provider throws, mimsPrefManager is already
    // set, while prefManager and linearLayoutManager keep their previous values.
    injectMimsPrefManager(instance, mimsPrefManagerProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
    // A fresh get is made for each injection, so a provider that builds a new LinearLayoutManager
    // on each call gives every injected instance its own.
    injectLinearLayoutManager(instance, linearLayoutManagerProvider.get());
  }

  public static void injectMimsPrefManager(SSLTransactionsHistory instance,
      PrefManager mimsPrefManager) {
    instance.mimsPrefManager = mimsPrefManager;
  }

  public static void injectPrefManager(SSLTransactionsHistory instance,
      DPPrefManager prefManager) {
    instance.prefManager = prefManager;
  }

  public static void injectLinearLayoutManager(SSLTransactionsHistory instance,
      LinearLayoutManager linearLayoutManager) {
    instance.linearLayoutManager = linearLayoutManager;
  }
}
