/*
 * Fills the injectable fields of an OrderCorrectFragment from three providers supplied at
 * construction. OrderCorrectFragment uses viewModelFactory in onCreate and orderRepository in
 * onViewCreated, so injectMembers must run before onCreate. The static inject methods write
 * directly to those package-visible fields and can be called alone with any value.
 */
package uk.co.soldaria.orders;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class OrderCorrectFragment_MembersInjector implements MembersInjector<OrderCorrectFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public OrderCorrectFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<OrderCorrectFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new OrderCorrectFragment_MembersInjector(androidInjectorProvider, orderRepositoryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(OrderCorrectFragment instance) {
    // The base fragment's Android injector is set first, then the repository and the view model
    // factory. Each provider's get() is called once per injection, so the fragment receives
    // whatever instance the provider hands out at that moment.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectOrderRepository(instance, orderRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectOrderRepository(OrderCorrectFragment instance,
      OrderRepository orderRepository) {
    instance.orderRepository = orderRepository;
  }

  public static void injectViewModelFactory(OrderCorrectFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
