/*
 * Sets up a WatchModel by drawing values from four Dagger providers: application, resources,
 * preferences and database. Unlike the other model injectors it has no Retrofit provider.
 * injectMembers resolves all four providers again on each call, and the static helpers set single
 * values directly.
 */
package br.com.bravefen.model;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;

import br.com.bravefen.model.db.AppDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WatchModel_MembersInjector implements MembersInjector<WatchModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AppDatabase> dbProvider;

  /**
   * Stores the four providers. Nothing is resolved until injectMembers runs.
   */
  public WatchModel_MembersInjector(Provider<Application> applicationProvider,
      Provider<Resources> resourcesProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppDatabase> dbProvider) {
    this.applicationProvider = applicationProvider;
    this.resourcesProvider = resourcesProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.dbProvider = dbProvider;
  }

  /**
   * Factory with the constructor's four-argument order and no checks.
   */
  public static MembersInjector<WatchModel> create(Provider<Application> applicationProvider,
      Provider<Resources> resourcesProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppDatabase> dbProvider) {
    return new WatchModel_MembersInjector(applicationProvider, resourcesProvider, sharedPreferencesProvider, dbProvider);
  }

  /**
   * Runs the setters in a fixed order: application, resources, preferences, then the database. The
   * database is set last, so a setter that reads it runs before it is set. A throwing get stops
   * the remaining setters.
   */
  @Override
  public void injectMembers(WatchModel instance) {
    injectSetApplication(instance, applicationProvider.get());
    injectSetResources(instance, resourcesProvider.get());
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSetDb(instance, dbProvider.get());
  }

  /**
   * Each helper forwards its value to the setter unchanged, for code that sets one dependency by
   * hand.
   */
  public static void injectSetApplication(WatchModel instance, Application application) {
    instance.setApplication(application);
  }

  public static void injectSetResources(WatchModel instance, Resources resources) {
    instance.setResources(resources);
  }

  public static void injectSetSharedPreferences(WatchModel instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }

  public static void injectSetDb(WatchModel instance, AppDatabase db) {
    instance.setDb(db);
  }
}
