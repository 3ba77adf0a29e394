/*
 * Builds OrderFragment.ViewModel instances from a RestClient provider. get() asks the provider for
 * a client on every call and passes it to newInstance, so each get() yields a new view model.
 */
package uk.co.soldaria.orders;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.soldaria.rest.RestClient;

public final class OrderFragment_ViewModel_Factory implements Factory<OrderFragment.ViewModel> {
  private final Provider<RestClient> restClientProvider;

  public OrderFragment_ViewModel_Factory(Provider<RestClient> restClientProvider) {
    this.restClientProvider = restClientProvider;
  }

  @Override
  public OrderFragment.ViewModel get() {
    return newInstance(restClientProvider.get());
  }

  public static OrderFragment_ViewModel_Factory create(Provider<RestClient> restClientProvider) {
    return new OrderFragment_ViewModel_Factory(restClientProvider);
  }

  /**
   * Usable on its own when a client is already at hand.
   */
  public static OrderFragment.ViewModel newInstance(RestClient restClient) {
    return new OrderFragment.ViewModel(restClient);
  }
}
