/*
 * Supplies BarcodeViewModel instances for dependency injection. It keeps a provider for each of
 * the three constructor arguments, and get() resolves all three again on every call, so a new view
 * model is built each time with whatever the providers return. newInstance calls the
 * package-private constructor directly, which needs this class to live in the same package.
 */
package uk.co.soldaria.viewmodels;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import uk.co.soldaria.orders.OrderRepository;
import uk.co.soldaria.rest.RestClient;

public final class BarcodeViewModel_Factory implements Factory<BarcodeViewModel> {
  private final Provider<Executor> executorProvider;

  private final Provider<RestClient> restClientProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  public BarcodeViewModel_Factory(
      Provider<Executor> executorProvider,
      Provider<RestClient> restClientProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.executorProvider = executorProvider;
    this.restClientProvider = restClientProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public BarcodeViewModel get() {
    // The argument order must match the constructor: executor, REST client, order repository.
    return newInstance(executorProvider.get(), restClientProvider.get(), orderRepositoryProvider.get());
  }

  public static BarcodeViewModel_Factory create(
      Provider<Executor> executorProvider,
      Provider<RestClient> restClientProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    return new BarcodeViewModel_Factory(executorProvider, restClientProvider, orderRepositoryProvider);
  }

  public static BarcodeViewModel newInstance(
      Executor executor,
      RestClient restClient,
      OrderRepository orderRepository) {
    return new BarcodeViewModel(executor, restClient, orderRepository);
  }
}
