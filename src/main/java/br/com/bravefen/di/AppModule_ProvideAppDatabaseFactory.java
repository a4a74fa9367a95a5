/*
 * Hands out the AppDatabase that AppModule builds, calling provideAppDatabase on every get, so the
 * factory holds no instance of its own and any reuse depends on the module. The constructor and
 * create build the same factory.
 */
package br.com.bravefen.di;

import br.com.bravefen.model.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the module's AppDatabase; a null from provideAppDatabase fails here, not later at use.
 */
public final class AppModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  public AppModule_ProvideAppDatabaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppDatabase get() {
    return Preconditions.checkNotNull(
        module.provideAppDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAppDatabaseFactory create(AppModule module) {
    return new AppModule_ProvideAppDatabaseFactory(module);
  }

  /**
   * Gives the same checked result as get without a factory object, for whichever module instance
   * is passed.
   */
  public static AppDatabase proxyProvideAppDatabase(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAppDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
