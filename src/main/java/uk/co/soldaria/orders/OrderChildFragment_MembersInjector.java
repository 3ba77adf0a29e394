/*
 * Fills the injectable fields of an OrderChildFragment from three providers supplied at
 * construction. The providers are only read inside injectMembers, so nothing is resolved until a
 * fragment is actually injected. The static inject methods write straight to the fragment's
 * package-visible fields and can be called on their own with any value, null included.
 */
package uk.co.soldaria.orders;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class OrderChildFragment_MembersInjector implements MembersInjector<OrderChildFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public OrderChildFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<OrderChildFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new OrderChildFragment_MembersInjector(androidInjectorProvider, orderRepositoryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(OrderChildFragment instance) {
    // The base fragment's Android injector is set first, then the fragment's own repository and
    // view model factory. A provider that creates new objects gives each injected fragment its own
    // instance, because get() runs once per field on every injectMembers call.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectOrderRepository(instance, orderRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectOrderRepository(OrderChildFragment instance,
      OrderRepository orderRepository) {
    instance.orderRepository = orderRepository;
  }

  public static void injectViewModelFactory(OrderChildFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
