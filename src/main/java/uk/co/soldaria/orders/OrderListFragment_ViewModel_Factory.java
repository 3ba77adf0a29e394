/*
 * Creates OrderListFragment.ViewModel instances, taking a RestDatabase from the provider on each
 * get and passing it to the view model's constructor.
 */
package uk.co.soldaria.orders;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.soldaria.rest.db.RestDatabase;

public final class OrderListFragment_ViewModel_Factory implements Factory<OrderListFragment.ViewModel> {
  private final Provider<RestDatabase> restDatabaseProvider;

  public OrderListFragment_ViewModel_Factory(Provider<RestDatabase> restDatabaseProvider) {
    this.restDatabaseProvider = restDatabaseProvider;
  }

  @Override
  public OrderListFragment.ViewModel get() {
    return newInstance(restDatabaseProvider.get());
  }

  public static OrderListFragment_ViewModel_Factory create(
      Provider<RestDatabase> restDatabaseProvider) {
    return new OrderListFragment_ViewModel_Factory(restDatabaseProvider);
  }

  /**
   * Builds a view model from a database the caller already holds, without going through a
   * provider.
   */
  public static OrderListFragment.ViewModel newInstance(RestDatabase restDatabase) {
    return new OrderListFragment.ViewModel(restDatabase);
  }
}
