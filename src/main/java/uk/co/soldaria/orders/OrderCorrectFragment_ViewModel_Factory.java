/*
 * Builds OrderCorrectFragment.ViewModel instances, each wrapping a RestClient taken from the held
 * provider when get() is called. newInstance skips the provider so a caller can pass a RestClient
 * directly, and create is equivalent to calling the constructor.
 */
package uk.co.soldaria.orders;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.soldaria.rest.RestClient;

public final class OrderCorrectFragment_ViewModel_Factory implements Factory<OrderCorrectFragment.ViewModel> {
  private final Provider<RestClient> restClientProvider;

  public OrderCorrectFragment_ViewModel_Factory(Provider<RestClient> restClientProvider) {
    this.restClientProvider = restClientProvider;
  }

  @Override
  public OrderCorrectFragment.ViewModel get() {
    return newInstance(restClientProvider.get());
  }

  public static OrderCorrectFragment_ViewModel_Factory create(
      Provider<RestClient> restClientProvider) {
    return new OrderCorrectFragment_ViewModel_Factory(restClientProvider);
  }

  public static OrderCorrectFragment.ViewModel newInstance(RestClient restClient) {
    return new OrderCorrectFragment.ViewModel(restClient);
  }
}
