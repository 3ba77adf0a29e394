/*
 * Obtains the RestClient from the Application through AppModule.provideRestClient.
 */
package uk.co.soldaria.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.soldaria.Application;
import uk.co.soldaria.rest.RestClient;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AppModule_ProvideRestClientFactory implements Factory<RestClient> {
  private final Provider<Application> appProvider;

  public AppModule_ProvideRestClientFactory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public RestClient get() {
    // The Application is fetched from its provider on every call and nothing is cached, so each
    // get() calls the Application getter again.
    return provideRestClient(appProvider.get());
  }

  public static AppModule_ProvideRestClientFactory create(Provider<Application> appProvider) {
    return new AppModule_ProvideRestClientFactory(appProvider);
  }

  public static RestClient provideRestClient(Application app) {
    // A null client from that getter throws NullPointerException with this message at injection
    // time.
    return Preconditions.checkNotNull(AppModule.provideRestClient(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
