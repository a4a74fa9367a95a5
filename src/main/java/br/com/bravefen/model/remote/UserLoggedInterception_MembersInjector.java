/*
 * Dagger members injector that gives a UserLoggedInterception its AppDatabase: injectMembers takes
 * a value from the provider on each call and passes it through the static injectSetDb, which calls
 * the instance's setDb. The constructor and create only store the provider.
 */
package br.com.bravefen.model.remote;

import br.com.bravefen.model.db.AppDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLoggedInterception_MembersInjector implements MembersInjector<UserLoggedInterception> {
  private final Provider<AppDatabase> databaseProvider;

  public UserLoggedInterception_MembersInjector(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<UserLoggedInterception> create(Provider<AppDatabase> databaseProvider) {
    return new UserLoggedInterception_MembersInjector(databaseProvider);
  }

  @Override
  public void injectMembers(UserLoggedInterception instance) {
    injectSetDb(instance, databaseProvider.get());
  }

  public static void injectSetDb(UserLoggedInterception instance, AppDatabase db) {
    instance.setDb(db);
  }
}
