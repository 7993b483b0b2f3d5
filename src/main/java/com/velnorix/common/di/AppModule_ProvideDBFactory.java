/*
 * Supplies the MyRoomDB instance for dependency injection. get() pulls a Context from the stored
 * provider and passes it to the static provideDB, which delegates to AppModule.INSTANCE.provideDB.
 */
package com.velnorix.common.di;

import android.content.Context;

import com.velnorix.common.roomdb.MyRoomDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDBFactory implements Factory<MyRoomDB> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideDBFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MyRoomDB get() {
    return provideDB(contextProvider.get());
  }

  public static AppModule_ProvideDBFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideDBFactory(contextProvider);
  }

  public static MyRoomDB provideDB(Context context) {
    // If the module method returns null, checkNotNullFromProvides throws instead of letting a null
    // database reach callers.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDB(context));
  }
}
