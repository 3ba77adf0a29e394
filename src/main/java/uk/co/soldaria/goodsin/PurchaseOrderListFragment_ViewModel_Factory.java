/*
 * Builds the fragment's nested ViewModel for Dagger, taking a RestDatabase from its provider on
 * every get(), so each call constructs a new ViewModel over that database's live order query.
 */
package uk.co.soldaria.goodsin;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.soldaria.rest.db.RestDatabase;

public final class PurchaseOrderListFragment_ViewModel_Factory implements Factory<PurchaseOrderListFragment.ViewModel> {
  private final Provider<RestDatabase> restDatabaseProvider;

  public PurchaseOrderListFragment_ViewModel_Factory(Provider<RestDatabase> restDatabaseProvider) {
    this.restDatabaseProvider = restDatabaseProvider;
  }

  @Override
  public PurchaseOrderListFragment.ViewModel get() {
    return newInstance(restDatabaseProvider.get());
  }

  public static PurchaseOrderListFragment_ViewModel_Factory create(
      Provider<RestDatabase> restDatabaseProvider) {
    return new PurchaseOrderListFragment_ViewModel_Factory(restDatabaseProvider);
  }

  /**
   * Builds from a database the caller already holds; the ViewModel constructor is package-visible,
   * so this factory must stay in the same package.
   */
  public static PurchaseOrderListFragment.ViewModel newInstance(RestDatabase restDatabase) {
    return new PurchaseOrderListFragment.ViewModel(restDatabase);
  }
}
