/*
 * Provides a LinearLayoutManager for RecyclerView setup. get() reads a Context from its provider,
 * and the static provideLinearLayoutManager forwards it to
 * AppModule.INSTANCE.provideLinearLayoutManager, rejecting a null result.
 */
package com.velnorix.common.di;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLinearLayoutManagerFactory implements Factory<LinearLayoutManager> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideLinearLayoutManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LinearLayoutManager get() {
    return provideLinearLayoutManager(contextProvider.get());
  }

  public static AppModule_ProvideLinearLayoutManagerFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideLinearLayoutManagerFactory(contextProvider);
  }

  public static LinearLayoutManager provideLinearLayoutManager(Context context) {
    // Nothing is cached here, so each get() returns whatever the module method gives on that call.
    // A layout manager can be attached to only one RecyclerView at a time.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLinearLayoutManager(context));
  }
}
