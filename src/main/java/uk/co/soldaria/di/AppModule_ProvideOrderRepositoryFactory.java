/*
 * Builds an OrderRepository by pulling an executor, a rest client and a database from their
 * providers and passing them to AppModule.provideOrderRepository, rejecting a null result.
 */
package uk.co.soldaria.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import uk.co.soldaria.orders.OrderRepository;
import uk.co.soldaria.rest.RestClient;
import uk.co.soldaria.rest.db.RestDatabase;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AppModule_ProvideOrderRepositoryFactory implements Factory<OrderRepository> {
  // Providers rather than instances are stored, so each dependency is resolved only when get()
  // runs, not when the factory is constructed.
  private final Provider<Executor> executorProvider;

  private final Provider<RestClient> restClientProvider;

  private final Provider<RestDatabase> restDatabaseProvider;

  public AppModule_ProvideOrderRepositoryFactory(Provider<Executor> executorProvider,
      Provider<RestClient> restClientProvider, Provider<RestDatabase> restDatabaseProvider) {
    this.executorProvider = executorProvider;
    this.restClientProvider = restClientProvider;
    this.restDatabaseProvider = restDatabaseProvider;
  }

  @Override
  public OrderRepository get() {
    // The three providers are asked in argument order on every call and a new repository is built
    // each time; this factory keeps no cache, so the @Singleton behaviour comes from whatever
    // wraps it.
    return provideOrderRepository(executorProvider.get(), restClientProvider.get(), restDatabaseProvider.get());
  }

  public static AppModule_ProvideOrderRepositoryFactory create(
      Provider<Executor> executorProvider, Provider<RestClient> restClientProvider,
      Provider<RestDatabase> restDatabaseProvider) {
    return new AppModule_ProvideOrderRepositoryFactory(executorProvider, restClientProvider, restDatabaseProvider);
  }

  public static OrderRepository provideOrderRepository(Executor executor, RestClient restClient,
      RestDatabase restDatabase) {
    return Preconditions.checkNotNull(AppModule.provideOrderRepository(executor, restClient, restDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
