/*
 * Supplies the WatchModel returned by AppModule.provideWatchRepository, with a null result turned
 * into a NullPointerException. get uses the module held since construction, and
 * proxyProvideWatchRepository makes the same call on a module passed in.
 */
package br.com.bravefen.di;

import br.com.bravefen.model.WatchModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideWatchRepositoryFactory implements Factory<WatchModel> {
  private final AppModule module;

  public AppModule_ProvideWatchRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public WatchModel get() {
    // Each get calls the module again, so this factory keeps no result of its own between calls.
    return Preconditions.checkNotNull(
        module.provideWatchRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideWatchRepositoryFactory create(AppModule module) {
    return new AppModule_ProvideWatchRepositoryFactory(module);
  }

  public static WatchModel proxyProvideWatchRepository(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideWatchRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
