/*
 * Builds the MyDao for injection from two inputs, a Context and a MyRoomDB. Each input is drawn
 * from its own provider on every get() call and passed through the static provideDao to
 * AppModule.INSTANCE.provideDao.
 */
package com.velnorix.common.di;

import android.content.Context;

import com.velnorix.common.roomdb.MyDao;
import com.velnorix.common.roomdb.MyRoomDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDaoFactory implements Factory<MyDao> {
  private final Provider<Context> contextProvider;

  private final Provider<MyRoomDB> myDBProvider;

  public AppModule_ProvideDaoFactory(Provider<Context> contextProvider,
      Provider<MyRoomDB> myDBProvider) {
    this.contextProvider = contextProvider;
    this.myDBProvider = myDBProvider;
  }

  @Override
  public MyDao get() {
    // Java evaluates arguments left to right, so the Context provider is queried before the
    // database provider.
    return provideDao(contextProvider.get(), myDBProvider.get());
  }

  public static AppModule_ProvideDaoFactory create(Provider<Context> contextProvider,
      Provider<MyRoomDB> myDBProvider) {
    return new AppModule_ProvideDaoFactory(contextProvider, myDBProvider);
  }

  public static MyDao provideDao(Context context, MyRoomDB myDB) {
    // Throws instead of returning null if the module yields no DAO, so callers can rely on a
    // non-null MyDao.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDao(context, myDB));
  }
}
