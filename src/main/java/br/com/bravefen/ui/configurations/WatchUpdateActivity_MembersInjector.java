/*
 * Dagger members injector for WatchUpdateActivity: injectMembers asks the provider for a
 * SharedPreferences on every call and hands it to the activity through the static
 * injectSetSharedPreferences, which calls setSharedPreferences. The constructor and create both
 * only store the provider, so nothing is fetched until injection runs.
 */
package br.com.bravefen.ui.configurations;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WatchUpdateActivity_MembersInjector implements MembersInjector<WatchUpdateActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public WatchUpdateActivity_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<WatchUpdateActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new WatchUpdateActivity_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(WatchUpdateActivity instance) {
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetSharedPreferences(WatchUpdateActivity instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
