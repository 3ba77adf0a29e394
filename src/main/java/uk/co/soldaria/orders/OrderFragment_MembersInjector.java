/*
 * Fills the injected fields of an OrderFragment from three providers. injectMembers first hands
 * the Android injector to the DaggerFragment base, then sets the order repository and the view
 * model factory. It calls get() on each provider once per injection, so each fragment receives
 * whatever instance its provider returns at that moment.
 */
package uk.co.soldaria.orders;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class OrderFragment_MembersInjector implements MembersInjector<OrderFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public OrderFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Only wraps the three providers; nothing is injected until injectMembers runs on a fragment.
   */
  public static MembersInjector<OrderFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new OrderFragment_MembersInjector(androidInjectorProvider, orderRepositoryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(OrderFragment instance) {
    // The base class field is filled first, before the fragment's own two fields.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectOrderRepository(instance, orderRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so a single field can be set without building an injector. It writes the field
   * directly, so the field must be visible from this package.
   */
  public static void injectOrderRepository(OrderFragment instance,
      OrderRepository orderRepository) {
    instance.orderRepository = orderRepository;
  }

  public static void injectViewModelFactory(OrderFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
