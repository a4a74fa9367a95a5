/*
 * Gives Dagger a way to fill an AppViewModel after it is built. Each injectMembers call takes one
 * Application and one Resources from the two providers held since construction, and passes each to
 * its setter on the instance. The static helpers let generated code inject a single member without
 * building this object.
 */
package br.com.bravefen;

import android.app.Application;
import android.content.res.Resources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppViewModel_MembersInjector implements MembersInjector<AppViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Resources> resourcesProvider;

  public AppViewModel_MembersInjector(Provider<Application> applicationProvider,
      Provider<Resources> resourcesProvider) {
    this.applicationProvider = applicationProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<AppViewModel> create(Provider<Application> applicationProvider,
      Provider<Resources> resourcesProvider) {
    return new AppViewModel_MembersInjector(applicationProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(AppViewModel instance) {
    // The Application is injected before the Resources, and each call takes a fresh get() from the
    // provider rather than a value cached here.
    injectSetApplication(instance, applicationProvider.get());
    injectSetResources(instance, resourcesProvider.get());
  }

  public static void injectSetApplication(AppViewModel instance, Application application) {
    instance.setApplication(application);
  }

  public static void injectSetResources(AppViewModel instance, Resources resources) {
    instance.setResources(resources);
  }
}
