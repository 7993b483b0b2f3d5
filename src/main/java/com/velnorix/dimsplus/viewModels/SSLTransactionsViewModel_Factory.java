/*
 * Builds SSLTransactionsViewModel instances for Dagger: the factory keeps one provider per
 * constructor dependency, and get() pulls a value from each provider and hands both to
 * newInstance, which calls the constructor directly.
 */
package com.velnorix.dimsplus.viewModels;

import com.velnorix.common.roomdb.MyRepositoryRoom;
import com.velnorix.dims.PrefManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SSLTransactionsViewModel_Factory implements Factory<SSLTransactionsViewModel> {
  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<MyRepositoryRoom> repositoryProvider;

  public SSLTransactionsViewModel_Factory(Provider<PrefManager> prefManagerProvider,
      Provider<MyRepositoryRoom> repositoryProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SSLTransactionsViewModel get() {
    // Both providers are queried on every call, so whether instances share one PrefManager or
    // repository depends on how those providers are scoped.
    return newInstance(prefManagerProvider.get(), repositoryProvider.get());
  }

  public static SSLTransactionsViewModel_Factory create(
      Provider<PrefManager> prefManagerProvider,
      Provider<MyRepositoryRoom> repositoryProvider) {
    return new SSLTransactionsViewModel_Factory(prefManagerProvider, repositoryProvider);
  }

  public static SSLTransactionsViewModel newInstance(PrefManager prefManager,
      MyRepositoryRoom repository) {
    return new SSLTransactionsViewModel(prefManager, repository);
  }
}
