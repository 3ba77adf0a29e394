package uk.co.soldaria.di;

import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import uk.co.soldaria.orders.OrderChildFragment;
import uk.co.soldaria.orders.OrderChildFragment_MembersInjector;
import uk.co.soldaria.orders.OrderCorrectFragment;
import uk.co.soldaria.orders.OrderCorrectFragment_MembersInjector;
import uk.co.soldaria.orders.OrderFeedbackDialogFragment;
import uk.co.soldaria.orders.OrderFragment;
import uk.co.soldaria.orders.OrderFragment_MembersInjector;
import uk.co.soldaria.orders.OrderLabelInputDialogFragment;
import uk.co.soldaria.orders.OrderLineContextMenuDialogFragment;
import uk.co.soldaria.orders.OrderLineFragment;
import uk.co.soldaria.orders.OrderLineFragment_MembersInjector;
import uk.co.soldaria.orders.OrderLineInputDialogFragment;
import uk.co.soldaria.orders.OrderListFragment;
import uk.co.soldaria.orders.OrderListFragment_MembersInjector;
import uk.co.soldaria.orders.OrderListTabFragment;
import uk.co.soldaria.orders.OrderManualOverrideAuthorisationDialogFragment;
import uk.co.soldaria.orders.OrderRepository;
import uk.co.soldaria.scan.Laser1DFragment;
import uk.co.soldaria.scan.Laser2DFragment;

/**
 * Holds one Factory and Impl pair per bound fragment type. Every Impl first sets the Android
 * injector inherited from the Dagger base class, then any fields the fragment itself declares.
 */
public final class DaggerAppComponent implements AppComponent {

  /**
   * This provider is shared by every subcomponent below. The order, child, correct, line and list
   * fragments each call get() on it once per injection.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Only the order, child and correct fragments read this provider.
   */
  private Provider<OrderRepository> provideOrderRepositoryProvider;

  private final class Laser1DFragmentSubcomponentImpl implements BindingModule_BindLaser1DFragment.Laser1DFragmentSubcomponent {

    private Laser1DFragmentSubcomponentImpl(Laser1DFragment fragment) {
    }

    @Override
    public void inject(Laser1DFragment fragment) {
     // The helper's return value is ignored here, since the instance is filled in place.
     injectLaser1DFragment(fragment);
    }

    private Laser1DFragment injectLaser1DFragment(Laser1DFragment instance) {
      // Laser fragments receive only the Android injector, with no order repository or view-model
      // factory.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Each create call builds a new Impl, and none is cached, so two calls for the same fragment
   * give two subcomponents.
   */
  private final class Laser2DFragmentSubcomponentFactory implements BindingModule_BindLaser2DFragment.Laser2DFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindLaser2DFragment.Laser2DFragmentSubcomponent create(Laser2DFragment instance) {
      // A null fragment fails here with a NullPointerException, before any subcomponent exists,
      // rather than later inside inject.
      Preconditions.checkNotNull(instance);
      return new Laser2DFragmentSubcomponentImpl(instance);
    }
  }

  private final class Laser2DFragmentSubcomponentImpl implements BindingModule_BindLaser2DFragment.Laser2DFragmentSubcomponent {

    private Laser2DFragmentSubcomponentImpl(Laser2DFragment fragment) {
    }

    @Override
    public void inject(Laser2DFragment fragment) {
     injectLaser2DFragment(fragment);
    }

    private Laser2DFragment injectLaser2DFragment(Laser2DFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class OrderChildFragmentSubcomponentFactory implements BindingModule_BindOrderChildFragment.OrderChildFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderChildFragment.OrderChildFragmentSubcomponent create(OrderChildFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderChildFragmentSubcomponentImpl(instance);
    }
  }

  private final class OrderChildFragmentSubcomponentImpl implements BindingModule_BindOrderChildFragment.OrderChildFragmentSubcomponent {

    /**
     * The fragment passed in is not stored. The subcomponent keeps no reference to it, and inject
     * works on whatever instance it is then given.
     */
    private OrderChildFragmentSubcomponentImpl(OrderChildFragment fragment) {
    }

    @Override
    public void inject(OrderChildFragment fragment) {
     injectOrderChildFragment(fragment);
    }

    /**
     * Fields are set base class first, then this fragment's own fields in a fixed order. Each
     * provider is read once per call, and if one get() throws, the fields after it stay unset
     * while those before it keep their values.
     */
    private OrderChildFragment injectOrderChildFragment(OrderChildFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // The repository comes from the component-wide provider, so whether two fragments share one
      // instance depends on how that provider was built, not on this class.
      OrderChildFragment_MembersInjector.injectOrderRepository(instance, provideOrderRepositoryProvider.get());
      OrderChildFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class OrderCorrectFragmentSubcomponentFactory implements BindingModule_BindOrderCorrectFragment.OrderCorrectFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderCorrectFragment.OrderCorrectFragmentSubcomponent create(OrderCorrectFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderCorrectFragmentSubcomponentImpl(instance);
    }
  }

  private final class OrderCorrectFragmentSubcomponentImpl implements BindingModule_BindOrderCorrectFragment.OrderCorrectFragmentSubcomponent {

    private OrderCorrectFragmentSubcomponentImpl(OrderCorrectFragment fragment) {
    }

    @Override
    public void inject(OrderCorrectFragment fragment) {
     injectOrderCorrectFragment(fragment);
    }

    private OrderCorrectFragment injectOrderCorrectFragment(OrderCorrectFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      OrderCorrectFragment_MembersInjector.injectOrderRepository(instance, provideOrderRepositoryProvider.get());
      OrderCorrectFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class OrderFeedbackDialogFragmentSubcomponentFactory implements BindingModule_BindOrderFeedbackDialogFragment.OrderFeedbackDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderFeedbackDialogFragment.OrderFeedbackDialogFragmentSubcomponent create(OrderFeedbackDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderFeedbackDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class OrderFeedbackDialogFragmentSubcomponentImpl implements BindingModule_BindOrderFeedbackDialogFragment.OrderFeedbackDialogFragmentSubcomponent {

    private OrderFeedbackDialogFragmentSubcomponentImpl(OrderFeedbackDialogFragment fragment) {
    }

    @Override
    public void inject(OrderFeedbackDialogFragment fragment) {
     injectOrderFeedbackDialogFragment(fragment);
    }

    private OrderFeedbackDialogFragment injectOrderFeedbackDialogFragment(
        OrderFeedbackDialogFragment instance) {
      // Dialog fragments use the DaggerDialogFragment injector because they derive from that base
      // rather than DaggerFragment, so the fragment injector would not accept them.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class OrderFragmentSubcomponentFactory implements BindingModule_BindOrderFragment.OrderFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderFragment.OrderFragmentSubcomponent create(OrderFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderFragmentSubcomponentImpl(instance);
    }
  }

  private final class OrderFragmentSubcomponentImpl implements BindingModule_BindOrderFragment.OrderFragmentSubcomponent {

    private OrderFragmentSubcomponentImpl(OrderFragment fragment) {
    }

    @Override
    public void inject(OrderFragment fragment) {
     injectOrderFragment(fragment);
    }

    private OrderFragment injectOrderFragment(OrderFragment instance) {
      // The order fragment gets all three fields, the same set as the child and correct fragments.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      OrderFragment_MembersInjector.injectOrderRepository(instance, provideOrderRepositoryProvider.get());
      OrderFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class OrderLabelInputDialogFragmentSubcomponentFactory implements BindingModule_BindOrderLabelInputDialogFragment.OrderLabelInputDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderLabelInputDialogFragment.OrderLabelInputDialogFragmentSubcomponent create(
        OrderLabelInputDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderLabelInputDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class OrderLabelInputDialogFragmentSubcomponentImpl implements BindingModule_BindOrderLabelInputDialogFragment.OrderLabelInputDialogFragmentSubcomponent {

    private OrderLabelInputDialogFragmentSubcomponentImpl(OrderLabelInputDialogFragment fragment) {
    }

    @Override
    public void inject(OrderLabelInputDialogFragment fragment) {
     injectOrderLabelInputDialogFragment(fragment);
    }

    private OrderLabelInputDialogFragment injectOrderLabelInputDialogFragment(
        OrderLabelInputDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * This dialog is nested in OrderCorrectFragment but has its own subcomponent. Unlike its outer
   * fragment, it receives only the Android injector, not the repository or view-model factory.
   */
  private final class OrderLabelPrintFeedbackDialogFragmentSubcomponentFactory implements BindingModule_BindOrderLabelPrintFeedbackDialogFragment.OrderLabelPrintFeedbackDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderLabelPrintFeedbackDialogFragment.OrderLabelPrintFeedbackDialogFragmentSubcomponent create(
        OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderLabelPrintFeedbackDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class OrderLabelPrintFeedbackDialogFragmentSubcomponentImpl implements BindingModule_BindOrderLabelPrintFeedbackDialogFragment.OrderLabelPrintFeedbackDialogFragmentSubcomponent {

    private OrderLabelPrintFeedbackDialogFragmentSubcomponentImpl(
        OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment fragment) {
    }

    @Override
    public void inject(OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment fragment) {
     injectOrderLabelPrintFeedbackDialogFragment(fragment);
    }

    private OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment injectOrderLabelPrintFeedbackDialogFragment(
        OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class OrderLineContextMenuDialogFragmentSubcomponentFactory implements BindingModule_BindOrderLineContextMenuDialogFragment.OrderLineContextMenuDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderLineContextMenuDialogFragment.OrderLineContextMenuDialogFragmentSubcomponent create(
        OrderLineContextMenuDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderLineContextMenuDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class OrderLineContextMenuDialogFragmentSubcomponentImpl implements BindingModule_BindOrderLineContextMenuDialogFragment.OrderLineContextMenuDialogFragmentSubcomponent {

    private OrderLineContextMenuDialogFragmentSubcomponentImpl(
        OrderLineContextMenuDialogFragment fragment) {
    }

    @Override
    public void inject(OrderLineContextMenuDialogFragment fragment) {
     injectOrderLineContextMenuDialogFragment(fragment);
    }

    private OrderLineContextMenuDialogFragment injectOrderLineContextMenuDialogFragment(
        OrderLineContextMenuDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class OrderLineFragmentSubcomponentFactory implements BindingModule_BindOrderLineFragment.OrderLineFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderLineFragment.OrderLineFragmentSubcomponent create(OrderLineFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderLineFragmentSubcomponentImpl(instance);
    }
  }

  private final class OrderLineFragmentSubcomponentImpl implements BindingModule_BindOrderLineFragment.OrderLineFragmentSubcomponent {

    private OrderLineFragmentSubcomponentImpl(OrderLineFragment fragment) {
    }

    @Override
    public void inject(OrderLineFragment fragment) {
     injectOrderLineFragment(fragment);
    }

    /**
     * Only the view-model factory is added here. This fragment gets no repository, unlike the
     * order, child and correct fragments.
     */
    private OrderLineFragment injectOrderLineFragment(OrderLineFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      OrderLineFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class OrderLineInputDialogFragmentSubcomponentFactory implements BindingModule_BindOrderLineInputDialogFragment.OrderLineInputDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderLineInputDialogFragment.OrderLineInputDialogFragmentSubcomponent create(
        OrderLineInputDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderLineInputDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class OrderLineInputDialogFragmentSubcomponentImpl implements BindingModule_BindOrderLineInputDialogFragment.OrderLineInputDialogFragmentSubcomponent {

    private OrderLineInputDialogFragmentSubcomponentImpl(OrderLineInputDialogFragment fragment) {
    }

    @Override
    public void inject(OrderLineInputDialogFragment fragment) {
     injectOrderLineInputDialogFragment(fragment);
    }

    private OrderLineInputDialogFragment injectOrderLineInputDialogFragment(
        OrderLineInputDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class OrderListFragmentSubcomponentFactory implements BindingModule_BindOrderListFragment.OrderListFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderListFragment.OrderListFragmentSubcomponent create(OrderListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderListFragmentSubcomponentImpl(instance);
    }
  }

  private final class OrderListFragmentSubcomponentImpl implements BindingModule_BindOrderListFragment.OrderListFragmentSubcomponent {

    private OrderListFragmentSubcomponentImpl(OrderListFragment fragment) {
    }

    @Override
    public void inject(OrderListFragment fragment) {
     injectOrderListFragment(fragment);
    }

    /**
     * As with the line fragment, this sets the Android injector and the view-model factory, but no
     * repository.
     */
    private OrderListFragment injectOrderListFragment(OrderListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      OrderListFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class OrderListTabFragmentSubcomponentFactory implements BindingModule_BindOrderListTabFragment.OrderListTabFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderListTabFragment.OrderListTabFragmentSubcomponent create(OrderListTabFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderListTabFragmentSubcomponentImpl(instance);
    }
  }

  private final class OrderListTabFragmentSubcomponentImpl implements BindingModule_BindOrderListTabFragment.OrderListTabFragmentSubcomponent {

    private OrderListTabFragmentSubcomponentImpl(OrderListTabFragment fragment) {
    }

    @Override
    public void inject(OrderListTabFragment fragment) {
     injectOrderListTabFragment(fragment);
    }

    /**
     * The tab fragment receives only the Android injector.
     */
    private OrderListTabFragment injectOrderListTabFragment(OrderListTabFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class OrderManualOverrideAuthorisationDialogFragmentSubcomponentFactory implements BindingModule_BindOrderManualOverrideAuthorisationDialogFragment.OrderManualOverrideAuthorisationDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderManualOverrideAuthorisationDialogFragment.OrderManualOverrideAuthorisationDialogFragmentSubcomponent create(
        OrderManualOverrideAuthorisationDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderManualOverrideAuthorisationDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class OrderManualOverrideAuthorisationDialogFragmentSubcomponentImpl implements BindingModule_BindOrderManualOverrideAuthorisationDialogFragment.OrderManualOverrideAuthorisationDialogFragmentSubcomponent {

    private OrderManualOverrideAuthorisationDialogFragmentSubcomponentImpl(
        OrderManualOverrideAuthorisationDialogFragment fragment) {
    }

    @Override
    public void inject(OrderManualOverrideAuthorisationDialogFragment fragment) {
     injectOrderManualOverrideAuthorisationDialogFragment(fragment);
    }

    private OrderManualOverrideAuthorisationDialogFragment injectOrderManualOverrideAuthorisationDialogFragment(
        OrderManualOverrideAuthorisationDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

}
