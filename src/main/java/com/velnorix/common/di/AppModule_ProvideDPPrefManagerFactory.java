/*
 * Supplies a DPPrefManager for injection. Each get() call queries the Context provider and passes
 * the result to the static provideDPPrefManager, which forwards it to
 * AppModule.INSTANCE.provideDPPrefManager.
 */
package com.velnorix.common.di;

import android.content.Context;

import com.velnorix.dimsplus.utils.DPPrefManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDPPrefManagerFactory implements Factory<DPPrefManager> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideDPPrefManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DPPrefManager get() {
    return provideDPPrefManager(contextProvider.get());
  }

  public static AppModule_ProvideDPPrefManagerFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideDPPrefManagerFactory(contextProvider);
  }

  public static DPPrefManager provideDPPrefManager(Context context) {
    // No instance is cached in this factory, so each get() runs the module method again. A null
    // result throws here rather than being injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDPPrefManager(context));
  }
}
