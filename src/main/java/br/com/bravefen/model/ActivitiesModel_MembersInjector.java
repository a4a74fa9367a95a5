/*
 * Sets up an existing ActivitiesModel by taking one value from each of five Dagger providers and
 * passing it to the matching setter on the model. The providers are stored when the injector is
 * built. Each injectMembers call asks every provider again, so repeated calls get whatever the
 * providers return at that time. Static helpers set one value without any provider.
 */
package br.com.bravefen.model;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;

import br.com.bravefen.model.db.AppDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ActivitiesModel_MembersInjector implements MembersInjector<ActivitiesModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AppDatabase> dbProvider;

  /**
   * Keeps the providers without calling them, so no dependency is resolved until injectMembers
   * runs.
   */
  public ActivitiesModel_MembersInjector(Provider<Application> applicationProvider,
      Provider<Resources> resourcesProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Retrofit> retrofitProvider, Provider<AppDatabase> dbProvider) {
    this.applicationProvider = applicationProvider;
    this.resourcesProvider = resourcesProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.retrofitProvider = retrofitProvider;
    this.dbProvider = dbProvider;
  }

  /**
   * Factory with the same argument order as the constructor and no checks. A null provider only
   * fails, with a NullPointerException, when injectMembers calls get on it.
   */
  public static MembersInjector<ActivitiesModel> create(Provider<Application> applicationProvider,
      Provider<Resources> resourcesProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Retrofit> retrofitProvider, Provider<AppDatabase> dbProvider) {
    return new ActivitiesModel_MembersInjector(applicationProvider, resourcesProvider, sharedPreferencesProvider, retrofitProvider, dbProvider);
  }

  /**
   * Runs the setters in a fixed order: application, resources, preferences, Retrofit, database. If
   * a get call throws, the setters before it have already run and the model is left partly filled.
   * Returned values are passed on without any null check.
   */
  @Override
  public void injectMembers(ActivitiesModel instance) {
    injectSetApplication(instance, applicationProvider.get());
    injectSetResources(instance, resourcesProvider.get());
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSetRetrofit(instance, retrofitProvider.get());
    injectSetDb(instance, dbProvider.get());
  }

  /**
   * Each static helper forwards its one value straight to the setter, so code can set a single
   * dependency by hand.
   */
  public static void injectSetApplication(ActivitiesModel instance, Application application) {
    instance.setApplication(application);
  }

  public static void injectSetResources(ActivitiesModel instance, Resources resources) {
    instance.setResources(resources);
  }

  public static void injectSetSharedPreferences(ActivitiesModel instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }

  public static void injectSetRetrofit(ActivitiesModel instance, Retrofit retrofit) {
    instance.setRetrofit(retrofit);
  }

  public static void injectSetDb(ActivitiesModel instance, AppDatabase db) {
    instance.setDb(db);
  }
}
