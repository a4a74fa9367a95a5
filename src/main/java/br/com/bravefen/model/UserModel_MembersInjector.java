/*
 * Sets up a UserModel through five setters, using values from Dagger providers kept in final
 * fields. Unlike the other model injectors, this one takes the Retrofit and database providers
 * first, and it also calls their setters first. Each static helper performs one setter call
 * without a provider.
 */
package br.com.bravefen.model;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;

import br.com.bravefen.model.db.AppDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserModel_MembersInjector implements MembersInjector<UserModel> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AppDatabase> dbProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The parameter order here (Retrofit, database, application, resources, preferences) differs
   * from the other model injectors, so callers must match it exactly.
   */
  public UserModel_MembersInjector(Provider<Retrofit> retrofitProvider,
      Provider<AppDatabase> dbProvider, Provider<Application> applicationProvider,
      Provider<Resources> resourcesProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.retrofitProvider = retrofitProvider;
    this.dbProvider = dbProvider;
    this.applicationProvider = applicationProvider;
    this.resourcesProvider = resourcesProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Factory mirroring the constructor's parameter order. No validation happens here.
   */
  public static MembersInjector<UserModel> create(Provider<Retrofit> retrofitProvider,
      Provider<AppDatabase> dbProvider, Provider<Application> applicationProvider,
      Provider<Resources> resourcesProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UserModel_MembersInjector(retrofitProvider, dbProvider, applicationProvider, resourcesProvider, sharedPreferencesProvider);
  }

  /**
   * Sets Retrofit, then the database, then application, resources and preferences. A setter that
   * reads another injected field sees only those already set. Each provider is asked once per
   * call, and a throwing get leaves the later setters unrun.
   */
  @Override
  public void injectMembers(UserModel instance) {
    injectSetRetrofit(instance, retrofitProvider.get());
    injectSetDb(instance, dbProvider.get());
    injectSetApplication(instance, applicationProvider.get());
    injectSetResources(instance, resourcesProvider.get());
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * The helpers pass their value straight to the setter, null included, so one dependency can be
   * set by hand.
   */
  public static void injectSetRetrofit(UserModel instance, Retrofit retrofit) {
    instance.setRetrofit(retrofit);
  }

  public static void injectSetDb(UserModel instance, AppDatabase db) {
    instance.setDb(db);
  }

  public static void injectSetApplication(UserModel instance, Application application) {
    instance.setApplication(application);
  }

  public static void injectSetResources(UserModel instance, Resources resources) {
    instance.setResources(resources);
  }

  public static void injectSetSharedPreferences(UserModel instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
