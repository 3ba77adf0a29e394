/*
 * Fills the injected fields of OrderActivity from four providers. The constructor and create only
 * store the providers, and nothing is fetched until injectMembers runs. That call takes one value
 * from each provider. It sets the parent types' members first (the Android injector and the
 * parent's view model factory), then this class's order repository and view model factory. It has
 * to run before onCreate, because onNewIntent reads orderRepository and the view model setup reads
 * viewModelFactory.
 */
package uk.co.soldaria.orders;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import uk.co.soldaria.Activity_MembersInjector;

public final class OrderActivity_MembersInjector implements MembersInjector<OrderActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Two providers of the same factory type: this one feeds the parent class's field, the later one
   * the OrderActivity field.
   */
  private final Provider<ViewModelProvider.Factory> activityViewModelFactoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public OrderActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> activityViewModelFactoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.activityViewModelFactoryProvider = activityViewModelFactoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<OrderActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> activityViewModelFactoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new OrderActivity_MembersInjector(androidInjectorProvider, activityViewModelFactoryProvider, orderRepositoryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(OrderActivity instance) {
    // Parent members are set before the subclass's own, following the class hierarchy from the
    // top.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    Activity_MembersInjector.injectViewModelFactory(instance, activityViewModelFactoryProvider.get());
    injectOrderRepository(instance, orderRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static setters let single fields be set without building a whole injector.
   */
  public static void injectOrderRepository(OrderActivity instance,
      OrderRepository orderRepository) {
    instance.orderRepository = orderRepository;
  }

  public static void injectViewModelFactory(OrderActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
