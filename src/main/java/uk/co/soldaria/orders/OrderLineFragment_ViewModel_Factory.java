/*
 * Creates OrderLineFragment.ViewModel instances. get() requests a RestClient from the provider on
 * each call and passes it to newInstance, so each call returns a new view model.
 */
package uk.co.soldaria.orders;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.soldaria.rest.RestClient;

public final class OrderLineFragment_ViewModel_Factory implements Factory<OrderLineFragment.ViewModel> {
  private final Provider<RestClient> restClientProvider;

  public OrderLineFragment_ViewModel_Factory(Provider<RestClient> restClientProvider) {
    this.restClientProvider = restClientProvider;
  }

  @Override
  public OrderLineFragment.ViewModel get() {
    return newInstance(restClientProvider.get());
  }

  public static OrderLineFragment_ViewModel_Factory create(Provider<RestClient> restClientProvider) {
    return new OrderLineFragment_ViewModel_Factory(restClientProvider);
  }

  /**
   * Can be called directly when a RestClient is already available.
   */
  public static OrderLineFragment.ViewModel newInstance(RestClient restClient) {
    return new OrderLineFragment.ViewModel(restClient);
  }
}
