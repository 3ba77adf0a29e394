/*
 * Dagger factory that builds StockCheckItemListActivity.ViewModel, taking a RestDatabase from its
 * provider each time.
 */
package uk.co.soldaria.stockcheck;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.soldaria.rest.db.RestDatabase;

public final class StockCheckItemListActivity_ViewModel_Factory implements Factory<StockCheckItemListActivity.ViewModel> {
  private final Provider<RestDatabase> restDatabaseProvider;

  public StockCheckItemListActivity_ViewModel_Factory(Provider<RestDatabase> restDatabaseProvider) {
    this.restDatabaseProvider = restDatabaseProvider;
  }

  @Override
  public StockCheckItemListActivity.ViewModel get() {
    // Every get call builds a new view model; nothing is cached here.
    return newInstance(restDatabaseProvider.get());
  }

  public static StockCheckItemListActivity_ViewModel_Factory create(
      Provider<RestDatabase> restDatabaseProvider) {
    return new StockCheckItemListActivity_ViewModel_Factory(restDatabaseProvider);
  }

  /**
   * Reaches the package-private constructor from the same package.
   */
  public static StockCheckItemListActivity.ViewModel newInstance(RestDatabase restDatabase) {
    return new StockCheckItemListActivity.ViewModel(restDatabase);
  }
}
