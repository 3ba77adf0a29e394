package uk.co.soldaria.di;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.soldaria.Activity_MembersInjector;
import uk.co.soldaria.Application;
import uk.co.soldaria.LoginActivity;
import uk.co.soldaria.MainActivity;
import uk.co.soldaria.SettingsActivity;
import uk.co.soldaria.assets.AssetActivity;
import uk.co.soldaria.assets.AssetAssetFragment;
import uk.co.soldaria.batchscan.BatchScanSubmitActivity;
import uk.co.soldaria.dynamicforms.DynamicFormActivity;
import uk.co.soldaria.orders.OrderActivity;
import uk.co.soldaria.orders.OrderActivity_MembersInjector;
import uk.co.soldaria.orders.OrderChildActivity;
import uk.co.soldaria.orders.OrderRepository;
import uk.co.soldaria.stock.StockActivity;
import uk.co.soldaria.stock.StockSearchActivity;
import uk.co.soldaria.stockcheck.StockCheckItemActivity;
import uk.co.soldaria.stockcheck.StockCheckItemListActivity;
import uk.co.soldaria.stockcheck.StockCheckItemListActivity_MembersInjector;
import uk.co.soldaria.stockcheck.StockCheckLocationActivity;

/**
 * Root of the object graph. Holds one subcomponent factory per screen and builds a new
 * subcomponent each time a screen is injected.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Must be assigned before any OrderActivity is injected, because injectOrderActivity calls get()
   * on it with no null check.
   */
  private Provider<OrderRepository> provideOrderRepositoryProvider;

  /**
   * Every activity injection reads this field, so it must be assigned before the first screen asks
   * to be injected. A null here fails at injection time, not at build time.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Each factory checks its argument for null before creating a subcomponent. A null screen throws
   * NullPointerException here and no subcomponent is made.
   */
  private final class LoginActivitySubcomponentFactory
      implements BindingModule_BindLoginActivity.LoginActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindLoginActivity.LoginActivitySubcomponent create(LoginActivity activity) {
      // Throws NullPointerException on a null activity. The returned subcomponent is new on every
      // call and is not cached.
      Preconditions.checkNotNull(activity);
      return new LoginActivitySubcomponentImpl(activity);
    }
  }

  private final class MainActivitySubcomponentFactory
      implements BindingModule_BindMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindMainActivity.MainActivitySubcomponent create(MainActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  private final class OrderActivitySubcomponentFactory
      implements BindingModule_BindOrderActivity.OrderActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindOrderActivity.OrderActivitySubcomponent create(OrderActivity activity) {
      Preconditions.checkNotNull(activity);
      return new OrderActivitySubcomponentImpl(activity);
    }
  }

  private final class OrderChildActivitySubcomponentFactory
      implements BindingModule_BindOrderChildActivity.OrderChildActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindOrderChildActivity.OrderChildActivitySubcomponent create(
        OrderChildActivity activity) {
      Preconditions.checkNotNull(activity);
      return new OrderChildActivitySubcomponentImpl(activity);
    }
  }

  private final class SettingsActivitySubcomponentFactory
      implements BindingModule_BindSettingsActivity.SettingsActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindSettingsActivity.SettingsActivitySubcomponent create(
        SettingsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SettingsActivitySubcomponentImpl(activity);
    }
  }

  private final class StockActivitySubcomponentFactory
      implements BindingModule_BindStockActivity.StockActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindStockActivity.StockActivitySubcomponent create(StockActivity activity) {
      Preconditions.checkNotNull(activity);
      return new StockActivitySubcomponentImpl(activity);
    }
  }

  private final class StockCheckItemActivitySubcomponentFactory
      implements BindingModule_BindStockCheckItemActivity.StockCheckItemActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckItemActivity.StockCheckItemActivitySubcomponent create(
        StockCheckItemActivity activity) {
      Preconditions.checkNotNull(activity);
      return new StockCheckItemActivitySubcomponentImpl(activity);
    }
  }

  private final class StockCheckItemListActivitySubcomponentFactory
      implements BindingModule_BindStockCheckItemListActivity.StockCheckItemListActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckItemListActivity.StockCheckItemListActivitySubcomponent create(
        StockCheckItemListActivity activity) {
      Preconditions.checkNotNull(activity);
      return new StockCheckItemListActivitySubcomponentImpl(activity);
    }
  }

  private final class StockCheckLocationActivitySubcomponentFactory
      implements BindingModule_BindStockCheckLocationActivity.StockCheckLocationActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckLocationActivity.StockCheckLocationActivitySubcomponent create(
        StockCheckLocationActivity activity) {
      Preconditions.checkNotNull(activity);
      return new StockCheckLocationActivitySubcomponentImpl(activity);
    }
  }

  private final class StockSearchActivitySubcomponentFactory
      implements BindingModule_BindStockSearchActivity.StockSearchActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindStockSearchActivity.StockSearchActivitySubcomponent create(
        StockSearchActivity activity) {
      Preconditions.checkNotNull(activity);
      return new StockSearchActivitySubcomponentImpl(activity);
    }
  }

  private final class AssetActivitySubcomponentFactory
      implements BindingModule_BindAssetActivity.AssetActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindAssetActivity.AssetActivitySubcomponent create(AssetActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AssetActivitySubcomponentImpl(activity);
    }
  }

  private final class BatchScanSubmitActivitySubcomponentFactory
      implements BindingModule_BindBatchScanSubmitActivity.BatchScanSubmitActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindBatchScanSubmitActivity.BatchScanSubmitActivitySubcomponent create(
        BatchScanSubmitActivity activity) {
      Preconditions.checkNotNull(activity);
      return new BatchScanSubmitActivitySubcomponentImpl(activity);
    }
  }

  private final class DynamicFormActivitySubcomponentFactory
      implements BindingModule_BindDynamicFormActivity.DynamicFormActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindDynamicFormActivity.DynamicFormActivitySubcomponent create(
        DynamicFormActivity activity) {
      Preconditions.checkNotNull(activity);
      return new DynamicFormActivitySubcomponentImpl(activity);
    }
  }

  private final class AssetAssetFragmentSubcomponentFactory
      implements BindingModule_BindAssetAssetFragment.AssetAssetFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindAssetAssetFragment.AssetAssetFragmentSubcomponent create(
        AssetAssetFragment fragment) {
      // Same null rule as the activity factories. A null fragment throws before any subcomponent
      // is built.
      Preconditions.checkNotNull(fragment);
      return new AssetAssetFragmentSubcomponentImpl(fragment);
    }
  }

  private final class LoginActivitySubcomponentImpl
      implements BindingModule_BindLoginActivity.LoginActivitySubcomponent {
    /**
     * The constructor ignores its argument; nothing about the screen is kept. The same instance
     * must be passed again to inject to get its members.
     */
    private LoginActivitySubcomponentImpl(LoginActivity activity) {}

    @Override
    public void inject(LoginActivity activity) {
      // The return value of the helper is dropped. Members are set on the instance passed in, so
      // callers keep their own reference.
      injectLoginActivity(activity);
    }

    /**
     * Injection goes from the most general type to the most specific: first the Android injector
     * from DaggerAppCompatActivity, then the Activity view-model factory. A new per-screen step
     * belongs after these two, before the return.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      Activity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class MainActivitySubcomponentImpl
      implements BindingModule_BindMainActivity.MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivity activity) {}

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      Activity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class OrderActivitySubcomponentImpl
      implements BindingModule_BindOrderActivity.OrderActivitySubcomponent {
    private OrderActivitySubcomponentImpl(OrderActivity activity) {}

    @Override
    public void inject(OrderActivity activity) {
      injectOrderActivity(activity);
    }

    private OrderActivity injectOrderActivity(OrderActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      Activity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      // Only OrderActivity receives the order repository. No other screen here reads
      // provideOrderRepositoryProvider, so a new screen that needs it must add its own line like
      // this one.
      OrderActivity_MembersInjector.injectOrderRepository(
          instance, DaggerAppComponent.this.provideOrderRepositoryProvider.get());
      // OrderActivity_MembersInjector runs after the Activity-level injector, so the subclass's
      // own view-model factory member is set last. This asks the provider a second time; whether
      // that returns the same object as the earlier call depends on how the factory is bound.
      OrderActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class OrderChildActivitySubcomponentImpl
      implements BindingModule_BindOrderChildActivity.OrderChildActivitySubcomponent {
    private OrderChildActivitySubcomponentImpl(OrderChildActivity activity) {}

    @Override
    public void inject(OrderChildActivity activity) {
      injectOrderChildActivity(activity);
    }

    private OrderChildActivity injectOrderChildActivity(OrderChildActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      Activity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class SettingsActivitySubcomponentImpl
      implements BindingModule_BindSettingsActivity.SettingsActivitySubcomponent {
    private SettingsActivitySubcomponentImpl(SettingsActivity activity) {}

    @Override
    public void inject(SettingsActivity activity) {
      injectSettingsActivity(activity);
    }

    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      Activity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class StockActivitySubcomponentImpl
      implements BindingModule_BindStockActivity.StockActivitySubcomponent {
    private StockActivitySubcomponentImpl(StockActivity activity) {}

    @Override
    public void inject(StockActivity activity) {
      injectStockActivity(activity);
    }

    private StockActivity injectStockActivity(StockActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      Activity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class StockCheckItemActivitySubcomponentImpl
      implements BindingModule_BindStockCheckItemActivity.StockCheckItemActivitySubcomponent {
    private StockCheckItemActivitySubcomponentImpl(StockCheckItemActivity activity) {}

    @Override
    public void inject(StockCheckItemActivity activity) {
      injectStockCheckItemActivity(activity);
    }

    private StockCheckItemActivity injectStockCheckItemActivity(StockCheckItemActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      Activity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class StockCheckItemListActivitySubcomponentImpl
      implements BindingModule_BindStockCheckItemListActivity.StockCheckItemListActivitySubcomponent {
    private StockCheckItemListActivitySubcomponentImpl(StockCheckItemListActivity activity) {}

    @Override
    public void inject(StockCheckItemListActivity activity) {
      injectStockCheckItemListActivity(activity);
    }

    private StockCheckItemListActivity injectStockCheckItemListActivity(
        StockCheckItemListActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      Activity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      // StockCheckItemListActivity gets its view-model factory twice: once from the Activity-level
      // injector above, then for its own member. The provider is called again here, so each member
      // gets whatever that second call returns.
      StockCheckItemListActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class StockCheckLocationActivitySubcomponentImpl
      implements BindingModule_BindStockCheckLocationActivity.StockCheckLocationActivitySubcomponent {
    private StockCheckLocationActivitySubcomponentImpl(StockCheckLocationActivity activity) {}

    @Override
    public void inject(StockCheckLocationActivity activity) {
      injectStockCheckLocationActivity(activity);
    }

    private StockCheckLocationActivity injectStockCheckLocationActivity(
        StockCheckLocationActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      Activity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class StockSearchActivitySubcomponentImpl
      implements BindingModule_BindStockSearchActivity.StockSearchActivitySubcomponent {
    private StockSearchActivitySubcomponentImpl(StockSearchActivity activity) {}

    @Override
    public void inject(StockSearchActivity activity) {
      injectStockSearchActivity(activity);
    }

    private StockSearchActivity injectStockSearchActivity(StockSearchActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      Activity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class AssetActivitySubcomponentImpl
      implements BindingModule_BindAssetActivity.AssetActivitySubcomponent {
    private AssetActivitySubcomponentImpl(AssetActivity activity) {}

    @Override
    public void inject(AssetActivity activity) {
      injectAssetActivity(activity);
    }

    private AssetActivity injectAssetActivity(AssetActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      Activity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class BatchScanSubmitActivitySubcomponentImpl
      implements BindingModule_BindBatchScanSubmitActivity.BatchScanSubmitActivitySubcomponent {
    private BatchScanSubmitActivitySubcomponentImpl(BatchScanSubmitActivity activity) {}

    @Override
    public void inject(BatchScanSubmitActivity activity) {
      injectBatchScanSubmitActivity(activity);
    }

    private BatchScanSubmitActivity injectBatchScanSubmitActivity(BatchScanSubmitActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      Activity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class DynamicFormActivitySubcomponentImpl
      implements BindingModule_BindDynamicFormActivity.DynamicFormActivitySubcomponent {
    private DynamicFormActivitySubcomponentImpl(DynamicFormActivity activity) {}

    @Override
    public void inject(DynamicFormActivity activity) {
      injectDynamicFormActivity(activity);
    }

    private DynamicFormActivity injectDynamicFormActivity(DynamicFormActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      Activity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class AssetAssetFragmentSubcomponentImpl
      implements BindingModule_BindAssetAssetFragment.AssetAssetFragmentSubcomponent {
    /**
     * As with the activity subcomponents, the fragment passed here is not stored; inject does the
     * work.
     */
    private AssetAssetFragmentSubcomponentImpl(AssetAssetFragment fragment) {}

    @Override
    public void inject(AssetAssetFragment fragment) {
      injectAssetAssetFragment(fragment);
    }

    /**
     * The fragment receives only the Android injector, not a view-model factory, because it goes
     * through DaggerFragment_MembersInjector rather than the Activity injector.
     */
    private AssetAssetFragment injectAssetAssetFragment(AssetAssetFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Collects the Application before the component exists. seedInstance must be called before
   * build, or build fails.
   */
  private static final class Builder extends AppComponent.Builder {
    private Application seedInstance;

    @Override
    public void seedInstance(Application instance) {
      // Rejects null when the value is set, so a null Application fails here rather than later in
      // build.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if seedInstance was never called. Calling seedInstance twice
      // keeps only the last value.
      Preconditions.checkBuilderRequirement(seedInstance, Application.class);
      // Each build call creates a separate component with its own providers, so screens injected
      // from two different components do not share objects through it.
      return new DaggerAppComponent(seedInstance);
    }
  }
}
