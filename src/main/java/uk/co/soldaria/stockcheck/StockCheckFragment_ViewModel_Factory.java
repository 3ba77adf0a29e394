/*
 * Creates StockCheckFragment.ViewModel instances for Dagger. get() asks both providers for a
 * RestClient and a RestDatabase on every call and hands them through newInstance to the
 * ViewModel's package-private constructor. Whether those objects are shared depends on the
 * providers' bindings, and how many ViewModels exist at once is decided by ViewModelProvider's
 * caching.
 */
package uk.co.soldaria.stockcheck;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.soldaria.rest.RestClient;
import uk.co.soldaria.rest.db.RestDatabase;

public final class StockCheckFragment_ViewModel_Factory implements Factory<StockCheckFragment.ViewModel> {
  private final Provider<RestClient> restClientProvider;

  private final Provider<RestDatabase> restDatabaseProvider;

  public StockCheckFragment_ViewModel_Factory(Provider<RestClient> restClientProvider,
      Provider<RestDatabase> restDatabaseProvider) {
    this.restClientProvider = restClientProvider;
    this.restDatabaseProvider = restDatabaseProvider;
  }

  @Override
  public StockCheckFragment.ViewModel get() {
    return newInstance(restClientProvider.get(), restDatabaseProvider.get());
  }

  public static StockCheckFragment_ViewModel_Factory create(
      Provider<RestClient> restClientProvider, Provider<RestDatabase> restDatabaseProvider) {
    return new StockCheckFragment_ViewModel_Factory(restClientProvider, restDatabaseProvider);
  }

  public static StockCheckFragment.ViewModel newInstance(RestClient restClient,
      RestDatabase restDatabase) {
    return new StockCheckFragment.ViewModel(restClient, restDatabase);
  }
}
