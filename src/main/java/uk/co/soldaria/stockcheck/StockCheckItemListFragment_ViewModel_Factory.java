/*
 * Supplies the fragment's ViewModel. get() takes a RestDatabase from its Provider and calls the
 * package-private constructor, which reads the stock check DAO from it.
 */
package uk.co.soldaria.stockcheck;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.soldaria.rest.db.RestDatabase;

public final class StockCheckItemListFragment_ViewModel_Factory implements Factory<StockCheckItemListFragment.ViewModel> {
  private final Provider<RestDatabase> restDatabaseProvider;

  public StockCheckItemListFragment_ViewModel_Factory(
      Provider<RestDatabase> restDatabaseProvider) {
    this.restDatabaseProvider = restDatabaseProvider;
  }

  @Override
  public StockCheckItemListFragment.ViewModel get() {
    // Each call builds a new ViewModel; reuse across configuration changes comes from
    // ViewModelProvider, not from this class.
    return newInstance(restDatabaseProvider.get());
  }

  public static StockCheckItemListFragment_ViewModel_Factory create(
      Provider<RestDatabase> restDatabaseProvider) {
    return new StockCheckItemListFragment_ViewModel_Factory(restDatabaseProvider);
  }

  public static StockCheckItemListFragment.ViewModel newInstance(RestDatabase restDatabase) {
    return new StockCheckItemListFragment.ViewModel(restDatabase);
  }
}
