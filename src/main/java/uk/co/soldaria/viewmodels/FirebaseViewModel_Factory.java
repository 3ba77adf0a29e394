/*
 * Supplies FirebaseViewModel instances for dependency injection. It holds executor and REST client
 * providers and resolves both on every get(), so each call builds a new view model. newInstance
 * reaches the package-private constructor, which ties this class to the same package.
 */
package uk.co.soldaria.viewmodels;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import uk.co.soldaria.rest.RestClient;

public final class FirebaseViewModel_Factory implements Factory<FirebaseViewModel> {
  private final Provider<Executor> executorProvider;

  private final Provider<RestClient> restClientProvider;

  public FirebaseViewModel_Factory(
      Provider<Executor> executorProvider, Provider<RestClient> restClientProvider) {
    this.executorProvider = executorProvider;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public FirebaseViewModel get() {
    return newInstance(executorProvider.get(), restClientProvider.get());
  }

  public static FirebaseViewModel_Factory create(
      Provider<Executor> executorProvider, Provider<RestClient> restClientProvider) {
    return new FirebaseViewModel_Factory(executorProvider, restClientProvider);
  }

  public static FirebaseViewModel newInstance(Executor executor, RestClient restClient) {
    return new FirebaseViewModel(executor, restClient);
  }
}
