/*
 * Builds an object graph from one AppModule and fills the setter-injected fields of app objects on
 * request. The Builder must receive a module before build. Construction wraps five module
 * factories in DoubleCheck, so each dependency is created at most once per component and then
 * shared. Each inject overload hands its target to a private helper, which reads values from those
 * providers and passes them to the target's MembersInjector setters. Every object injected by the
 * same component therefore shares one Application, Resources, Retrofit, AppDatabase and
 * SharedPreferences.
 */
package br.com.bravefen.di;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;

import br.com.bravefen.AppViewModel;
import br.com.bravefen.AppViewModel_MembersInjector;
import br.com.bravefen.model.ActivitiesModel;
import br.com.bravefen.model.ActivitiesModel_MembersInjector;
import br.com.bravefen.model.ExercisesModel;
import br.com.bravefen.model.ExercisesModel_MembersInjector;
import br.com.bravefen.model.HeartModel;
import br.com.bravefen.model.HeartModel_MembersInjector;
import br.com.bravefen.model.UserModel;
import br.com.bravefen.model.UserModel_MembersInjector;
import br.com.bravefen.model.WatchModel;
import br.com.bravefen.model.WatchModel_MembersInjector;
import br.com.bravefen.model.WatchRemoteModel;
import br.com.bravefen.model.WatchRemoteModel_MembersInjector;
import br.com.bravefen.model.db.AppDatabase;
import br.com.bravefen.model.remote.UserLoggedInterception;
import br.com.bravefen.model.remote.UserLoggedInterception_MembersInjector;
import br.com.bravefen.ui.MainActivity;
import br.com.bravefen.ui.MainActivity_MembersInjector;
import br.com.bravefen.ui.configurations.WatchUpdateActivity;
import br.com.bravefen.ui.configurations.WatchUpdateActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * The five provider fields are assigned only in initialize, which the constructor runs, so none
   * is null when any inject method reads it.
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<Resources> provideResourcesProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<AppDatabase> provideAppDatabaseProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that a module
   * was supplied.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * DoubleCheck calls the wrapped factory on the first get and returns that same object on every
   * later get, so a database or Retrofit is not rebuilt for each injection. All five factories
   * read the one builder.appModule, and nothing is created here until an inject helper first asks
   * for it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
    this.provideResourcesProvider =
        DoubleCheck.provider(AppModule_ProvideResourcesFactory.create(builder.appModule));
    this.provideRetrofitProvider =
        DoubleCheck.provider(AppModule_ProvideRetrofitFactory.create(builder.appModule));
    this.provideAppDatabaseProvider =
        DoubleCheck.provider(AppModule_ProvideAppDatabaseFactory.create(builder.appModule));
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(builder.appModule));
  }

  /**
   * Each overload only delegates, and Java picks the overload by the argument's compile-time type,
   * so an object passed as a supertype receives only that supertype's fields.
   */
  @Override
  public void inject(AppViewModel appViewModel) {
    injectAppViewModel(appViewModel);
  }

  @Override
  public void inject(UserModel userModel) {
    injectUserModel(userModel);
  }

  @Override
  public void inject(WatchModel watchModel) {
    injectWatchModel(watchModel);
  }

  @Override
  public void inject(HeartModel heartModel) {
    injectHeartModel(heartModel);
  }

  @Override
  public void inject(UserLoggedInterception userLoggedInterception) {
    injectUserLoggedInterception(userLoggedInterception);
  }

  @Override
  public void inject(ActivitiesModel activitiesModel) {
    injectActivitiesModel(activitiesModel);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(WatchUpdateActivity watchUpdateActivity) {
    injectWatchUpdateActivity(watchUpdateActivity);
  }

  @Override
  public void inject(WatchRemoteModel watchRemoteModel) {
    injectWatchRemoteModel(watchRemoteModel);
  }

  @Override
  public void inject(ExercisesModel exercisesModel) {
    injectExercisesModel(exercisesModel);
  }

  /**
   * Returns the same object it was given, now holding the component's shared Application and
   * Resources; the first call here creates both through their providers.
   */
  private AppViewModel injectAppViewModel(AppViewModel instance) {
    AppViewModel_MembersInjector.injectSetApplication(instance, provideApplicationProvider.get());
    AppViewModel_MembersInjector.injectSetResources(instance, provideResourcesProvider.get());
    return instance;
  }

  /**
   * UserModel receives all five shared dependencies, and its Retrofit and database are the same
   * instances handed to every other model from this component.
   */
  private UserModel injectUserModel(UserModel instance) {
    UserModel_MembersInjector.injectSetRetrofit(instance, provideRetrofitProvider.get());
    UserModel_MembersInjector.injectSetDb(instance, provideAppDatabaseProvider.get());
    UserModel_MembersInjector.injectSetApplication(instance, provideApplicationProvider.get());
    UserModel_MembersInjector.injectSetResources(instance, provideResourcesProvider.get());
    UserModel_MembersInjector.injectSetSharedPreferences(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private WatchModel injectWatchModel(WatchModel instance) {
    WatchModel_MembersInjector.injectSetApplication(instance, provideApplicationProvider.get());
    WatchModel_MembersInjector.injectSetResources(instance, provideResourcesProvider.get());
    WatchModel_MembersInjector.injectSetSharedPreferences(instance, provideSharedPreferencesProvider.get());
    WatchModel_MembersInjector.injectSetDb(instance, provideAppDatabaseProvider.get());
    return instance;
  }

  private HeartModel injectHeartModel(HeartModel instance) {
    HeartModel_MembersInjector.injectSetApplication(instance, provideApplicationProvider.get());
    HeartModel_MembersInjector.injectSetResources(instance, provideResourcesProvider.get());
    HeartModel_MembersInjector.injectSetSharedPreferences(instance, provideSharedPreferencesProvider.get());
    HeartModel_MembersInjector.injectSetRetrofit(instance, provideRetrofitProvider.get());
    HeartModel_MembersInjector.injectSetDb(instance, provideAppDatabaseProvider.get());
    return instance;
  }

  /**
   * Receives only the shared database, the same instance the models get.
   */
  private UserLoggedInterception injectUserLoggedInterception(UserLoggedInterception instance) {
    UserLoggedInterception_MembersInjector.injectSetDb(instance, provideAppDatabaseProvider.get());
    return instance;
  }

  private ActivitiesModel injectActivitiesModel(ActivitiesModel instance) {
    ActivitiesModel_MembersInjector.injectSetApplication(instance, provideApplicationProvider.get());
    ActivitiesModel_MembersInjector.injectSetResources(instance, provideResourcesProvider.get());
    ActivitiesModel_MembersInjector.injectSetSharedPreferences(instance, provideSharedPreferencesProvider.get());
    ActivitiesModel_MembersInjector.injectSetRetrofit(instance, provideRetrofitProvider.get());
    ActivitiesModel_MembersInjector.injectSetDb(instance, provideAppDatabaseProvider.get());
    return instance;
  }

  /**
   * Both activities receive only SharedPreferences, the same instance the models and each other
   * get, so a value written through one is the one read by the others.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectSetSharedPreferences(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private WatchUpdateActivity injectWatchUpdateActivity(WatchUpdateActivity instance) {
    WatchUpdateActivity_MembersInjector.injectSetSharedPreferences(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private WatchRemoteModel injectWatchRemoteModel(WatchRemoteModel instance) {
    WatchRemoteModel_MembersInjector.injectSetApplication(instance, provideApplicationProvider.get());
    WatchRemoteModel_MembersInjector.injectSetResources(instance, provideResourcesProvider.get());
    WatchRemoteModel_MembersInjector.injectSetSharedPreferences(instance, provideSharedPreferencesProvider.get());
    WatchRemoteModel_MembersInjector.injectSetRetrofit(instance, provideRetrofitProvider.get());
    WatchRemoteModel_MembersInjector.injectSetDb(instance, provideAppDatabaseProvider.get());
    return instance;
  }

  private ExercisesModel injectExercisesModel(ExercisesModel instance) {
    ExercisesModel_MembersInjector.injectSetApplication(instance, provideApplicationProvider.get());
    ExercisesModel_MembersInjector.injectSetResources(instance, provideResourcesProvider.get());
    ExercisesModel_MembersInjector.injectSetSharedPreferences(instance, provideSharedPreferencesProvider.get());
    ExercisesModel_MembersInjector.injectSetRetrofit(instance, provideRetrofitProvider.get());
    ExercisesModel_MembersInjector.injectSetDb(instance, provideAppDatabaseProvider.get());
    return instance;
  }

  /**
   * Collects the single required module. appModule rejects null at once with a
   * NullPointerException, and build throws IllegalStateException if appModule was never called, so
   * a component never exists without a module.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public AppComponent build() {
      // This check is still needed despite the null check in appModule, because that setter may
      // never have been called at all; the message names the module by its canonical class name.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Calling appModule again replaces the earlier module, and returning this lets the call
      // chain straight into build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
