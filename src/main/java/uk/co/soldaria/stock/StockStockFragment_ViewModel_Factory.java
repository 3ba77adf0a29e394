/*
 * Builds StockStockFragment.ViewModel instances. Each get() takes a RestClient from the provider
 * and passes it to the view model's package-visible constructor.
 */
package uk.co.soldaria.stock;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.soldaria.rest.RestClient;

public final class StockStockFragment_ViewModel_Factory implements Factory<StockStockFragment.ViewModel> {
  private final Provider<RestClient> restClientProvider;

  public StockStockFragment_ViewModel_Factory(Provider<RestClient> restClientProvider) {
    this.restClientProvider = restClientProvider;
  }

  @Override
  public StockStockFragment.ViewModel get() {
    // A new view model is built on every call, so any sharing depends on the caller.
    return newInstance(restClientProvider.get());
  }

  public static StockStockFragment_ViewModel_Factory create(Provider<RestClient> restClientProvider) {
    return new StockStockFragment_ViewModel_Factory(restClientProvider);
  }

  public static StockStockFragment.ViewModel newInstance(RestClient restClient) {
    return new StockStockFragment.ViewModel(restClient);
  }
}
