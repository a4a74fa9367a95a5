/*
 * Hands out the Application that AppModule supplies, asking provideApplication afresh on each get
 * rather than keeping a copy. create is a static shortcut for the constructor.
 */
package br.com.bravefen.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the module's Application; a null from provideApplication fails here, not later at use.
 */
public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideApplicationFactory create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }

  /**
   * Performs the same null-checked call as get, but on a module passed in directly, with no
   * factory object needed.
   */
  public static Application proxyProvideApplication(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
