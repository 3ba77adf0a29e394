/*
 * Dagger members injector that fills ScanToteFragment's injected fields from three providers.
 * injectMembers first sets the Android injector through DaggerFragment_MembersInjector, then
 * orderRepository, then viewModelFactory, taking a value from each provider per call. It has to
 * run before the fragment's onCreate, which depends on viewModelFactory.
 */
package uk.co.soldaria.orders;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ScanToteFragment_MembersInjector implements MembersInjector<ScanToteFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ScanToteFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory that does the same as the constructor, taking the providers in the same order.
   */
  public static MembersInjector<ScanToteFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ScanToteFragment_MembersInjector(androidInjectorProvider, orderRepositoryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ScanToteFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectOrderRepository(instance, orderRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, which works only because the field is package-private and this
   * class sits in the same package.
   */
  public static void injectOrderRepository(
      ScanToteFragment instance, OrderRepository orderRepository) {
    instance.orderRepository = orderRepository;
  }

  public static void injectViewModelFactory(
      ScanToteFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
