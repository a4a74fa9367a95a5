/*
 * Dagger members injector for MainActivity: each injectMembers call asks the provider for a
 * SharedPreferences and passes it through the static injectSetSharedPreferences to the activity's
 * setSharedPreferences. The provider is fixed at construction, either directly or through create,
 * and is read again on every injection.
 */
package br.com.bravefen.ui;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MainActivity_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MainActivity_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetSharedPreferences(MainActivity instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
