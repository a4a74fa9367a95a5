/*
 * Hands out the Retrofit that AppModule builds, calling provideRetrofit on every get, so the
 * factory itself stores nothing but the module. create and the constructor are interchangeable.
 */
package br.com.bravefen.di;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the module's Retrofit; a null from provideRetrofit fails here, not later at use.
 */
public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  public AppModule_ProvideRetrofitFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(
        module.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideRetrofitFactory create(AppModule module) {
    return new AppModule_ProvideRetrofitFactory(module);
  }

  /**
   * Gives the same null-checked Retrofit as get, for a module passed directly instead of the one
   * held here.
   */
  public static Retrofit proxyProvideRetrofit(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
