/*
 * Fills a PurchaseOrderListFragment's injected fields from two providers: the Android injector
 * needed by the Dagger fragment base type, and the ViewModelProvider.Factory that the fragment's
 * onCreate uses to build its view models. injectMembers calls each provider's get() once per call.
 */
package uk.co.soldaria.goodsin;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class PurchaseOrderListFragment_MembersInjector implements MembersInjector<PurchaseOrderListFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PurchaseOrderListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PurchaseOrderListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PurchaseOrderListFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PurchaseOrderListFragment instance) {
    // The base type's field is set first, then the fragment's own field.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(PurchaseOrderListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Direct assignment needs the fragment's viewModelFactory field to be at least
    // package-visible.
    instance.viewModelFactory = viewModelFactory;
  }
}
