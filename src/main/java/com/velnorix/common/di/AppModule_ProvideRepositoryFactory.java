/*
 * Supplies MyRepositoryRoom through AppModule. get() takes a MyDao from its provider, and the
 * static provideRepository passes it to AppModule.INSTANCE.provideRepository, with
 * checkNotNullFromProvides turning a null result into an exception.
 */
package com.velnorix.common.di;

import com.velnorix.common.roomdb.MyDao;
import com.velnorix.common.roomdb.MyRepositoryRoom;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRepositoryFactory implements Factory<MyRepositoryRoom> {
  private final Provider<MyDao> daoProvider;

  public AppModule_ProvideRepositoryFactory(Provider<MyDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public MyRepositoryRoom get() {
    // The static method can also be called directly with a DAO, bypassing providers entirely.
    return provideRepository(daoProvider.get());
  }

  public static AppModule_ProvideRepositoryFactory create(Provider<MyDao> daoProvider) {
    return new AppModule_ProvideRepositoryFactory(daoProvider);
  }

  public static MyRepositoryRoom provideRepository(MyDao dao) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRepository(dao));
  }
}
