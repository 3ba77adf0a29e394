/*
 * Builds one dependency graph for each Application and uses it to fill the injected fields of the
 * app and of 71 activity, fragment and dialog classes. Builder stores the Application. build()
 * runs the constructor, and initialize() then creates every provider once. inject(app) gives the
 * app a dispatching injector whose map sends each screen class to a provider of that class's
 * subcomponent factory. When a screen is injected, a new factory null-checks it and returns an
 * Impl, and the Impl copies the Android injector and, where needed, the order repository and
 * view-model factory from the shared providers. The executor and the order repository are single
 * instances within one component.
 */
package uk.co.soldaria.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Provider;
import uk.co.soldaria.Activity_MembersInjector;
import uk.co.soldaria.Application;
import uk.co.soldaria.FirebaseSignInDialogFragment;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.LoginActivity;
import uk.co.soldaria.MainActivity;
import uk.co.soldaria.PhotoFragment;
import uk.co.soldaria.PinFragment;
import uk.co.soldaria.SettingsActivity;
import uk.co.soldaria.assets.AssetActivity;
import uk.co.soldaria.assets.AssetAssetFragment;
import uk.co.soldaria.assets.AssetFragment;
import uk.co.soldaria.assets.AssetFragment_MembersInjector;
import uk.co.soldaria.assets.AssetInfoFragment;
import uk.co.soldaria.batchscan.BatchScanFragment;
import uk.co.soldaria.batchscan.BatchScanFragment_MembersInjector;
import uk.co.soldaria.batchscan.BatchScanLineContextMenuDialogFragment;
import uk.co.soldaria.batchscan.BatchScanLineInputDialogFragment;
import uk.co.soldaria.batchscan.BatchScanSubmitActivity;
import uk.co.soldaria.batchscan.BatchScanSubmitFragment;
import uk.co.soldaria.dynamicforms.DynamicFormActivity;
import uk.co.soldaria.dynamicforms.DynamicFormFragment;
import uk.co.soldaria.dynamicforms.DynamicFormFragment_MembersInjector;
import uk.co.soldaria.dynamicforms.SupervisorApprovalDialog;
import uk.co.soldaria.goodsin.PurchaseOrderListFragment;
import uk.co.soldaria.goodsin.PurchaseOrderListFragment_MembersInjector;
import uk.co.soldaria.goodsin.PurchaseOrderListFragment_ViewModel_Factory;
import uk.co.soldaria.orders.OrderActivity;
import uk.co.soldaria.orders.OrderActivity_MembersInjector;
import uk.co.soldaria.orders.OrderChildActivity;
import uk.co.soldaria.orders.OrderChildFragment;
import uk.co.soldaria.orders.OrderChildFragment_MembersInjector;
import uk.co.soldaria.orders.OrderCorrectFragment;
import uk.co.soldaria.orders.OrderCorrectFragment_MembersInjector;
import uk.co.soldaria.orders.OrderCorrectFragment_ViewModel_Factory;
import uk.co.soldaria.orders.OrderFeedbackDialogFragment;
import uk.co.soldaria.orders.OrderFragment;
import uk.co.soldaria.orders.OrderFragment_MembersInjector;
import uk.co.soldaria.orders.OrderFragment_ViewModel_Factory;
import uk.co.soldaria.orders.OrderLabelInputDialogFragment;
import uk.co.soldaria.orders.OrderLineContextMenuDialogFragment;
import uk.co.soldaria.orders.OrderLineFragment;
import uk.co.soldaria.orders.OrderLineFragment_MembersInjector;
import uk.co.soldaria.orders.OrderLineFragment_ViewModel_Factory;
import uk.co.soldaria.orders.OrderLineInputDialogFragment;
import uk.co.soldaria.orders.OrderListFragment;
import uk.co.soldaria.orders.OrderListFragment_MembersInjector;
import uk.co.soldaria.orders.OrderListFragment_ViewModel_Factory;
import uk.co.soldaria.orders.OrderListTabFragment;
import uk.co.soldaria.orders.OrderManualOverrideAuthorisationDialogFragment;
import uk.co.soldaria.orders.OrderRepository;
import uk.co.soldaria.orders.OrderReturnFragment;
import uk.co.soldaria.orders.OrderSaveAuthorisationDialogFragment;
import uk.co.soldaria.orders.ScanSerialNoFragment;
import uk.co.soldaria.orders.ScanToteFragment;
import uk.co.soldaria.orders.ScanToteFragment_MembersInjector;
import uk.co.soldaria.orders.ScanToteFragment_ViewModel_Factory;
import uk.co.soldaria.rest.RestClient;
import uk.co.soldaria.rest.db.RestDatabase;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;
import uk.co.soldaria.scan.DataWedgeFragment;
import uk.co.soldaria.scan.Laser1DFragment;
import uk.co.soldaria.scan.Laser2DFragment;
import uk.co.soldaria.scan.RFIDFragment;
import uk.co.soldaria.scan.ScanFragment;
import uk.co.soldaria.scan.ScanFragment_MembersInjector;
import uk.co.soldaria.scan.ScanFragment_ViewModel_Factory;
import uk.co.soldaria.scan.ScanTabFragment;
import uk.co.soldaria.scan.UHFFragment;
import uk.co.soldaria.setup.AuthorisationFragment;
import uk.co.soldaria.setup.AuthorisationFragment_MembersInjector;
import uk.co.soldaria.setup.AuthorisationFragment_ViewModel_Factory;
import uk.co.soldaria.setup.AuthorisedFragment;
import uk.co.soldaria.setup.DeviceCodeFragment;
import uk.co.soldaria.setup.SyncDataFragment;
import uk.co.soldaria.setup.SyncDataFragment_MembersInjector;
import uk.co.soldaria.setup.SyncDataFragment_ViewModel_Factory;
import uk.co.soldaria.setup.UnauthorisedFragment;
import uk.co.soldaria.stock.StockActivity;
import uk.co.soldaria.stock.StockFragment;
import uk.co.soldaria.stock.StockFragment_MembersInjector;
import uk.co.soldaria.stock.StockImagesFragment;
import uk.co.soldaria.stock.StockInfoFragment;
import uk.co.soldaria.stock.StockInputDialogFragment;
import uk.co.soldaria.stock.StockSearchActivity;
import uk.co.soldaria.stock.StockSearchDialogFragment;
import uk.co.soldaria.stock.StockSearchListFragment;
import uk.co.soldaria.stock.StockSearchListFragment_MembersInjector;
import uk.co.soldaria.stock.StockStockFragment;
import uk.co.soldaria.stock.StockStockFragment_MembersInjector;
import uk.co.soldaria.stock.StockStockFragment_ViewModel_Factory;
import uk.co.soldaria.stockcheck.StockCheckFragment;
import uk.co.soldaria.stockcheck.StockCheckFragment_MembersInjector;
import uk.co.soldaria.stockcheck.StockCheckFragment_ViewModel_Factory;
import uk.co.soldaria.stockcheck.StockCheckItemActivity;
import uk.co.soldaria.stockcheck.StockCheckItemFragment;
import uk.co.soldaria.stockcheck.StockCheckItemListActivity;
import uk.co.soldaria.stockcheck.StockCheckItemListActivity_MembersInjector;
import uk.co.soldaria.stockcheck.StockCheckItemListActivity_ViewModel_Factory;
import uk.co.soldaria.stockcheck.StockCheckItemListFragment;
import uk.co.soldaria.stockcheck.StockCheckItemListFragment_MembersInjector;
import uk.co.soldaria.stockcheck.StockCheckItemListFragment_ViewModel_Factory;
import uk.co.soldaria.stockcheck.StockCheckLocationActivity;
import uk.co.soldaria.stockcheck.StockCheckLocationContextMenuDialog;
import uk.co.soldaria.stockcheck.StockCheckLocationEnterCountDialog;
import uk.co.soldaria.stockcheck.StockCheckLocationListFragment;
import uk.co.soldaria.stockcheck.StockCheckLocationListFragment_MembersInjector;
import uk.co.soldaria.stockcheck.StockCheckMultipleItemsFragment;
import uk.co.soldaria.stockcheck.StockCountInputDialogFragment;
import uk.co.soldaria.viewmodels.BarcodeViewModel;
import uk.co.soldaria.viewmodels.BarcodeViewModel_Factory;
import uk.co.soldaria.viewmodels.FirebaseViewModel;
import uk.co.soldaria.viewmodels.FirebaseViewModel_Factory;
import uk.co.soldaria.viewmodels.MessageViewModel;
import uk.co.soldaria.viewmodels.MessageViewModel_Factory;

/**
 * Implements AppComponent by keeping one provider per injectable activity, fragment or dialog
 * type. Each provider yields the factory for that type's own subcomponent, and that subcomponent
 * performs the member injection.
 *
 * Holds one subcomponent and factory pair for each fragment or dialog type. Each pair fills that
 * type's injected fields when dagger.android asks for it. A new injectable fragment type needs its
 * own pair here, or it will have no entry to inject it.
 *
 * Root component for the app's fragments and dialogs. Each screen has a factory/impl pair: the
 * factory rejects a null instance, and the impl fills the fields that screen declares for
 * injection. The nested classes are non-static so they can reach the shared providers and
 * dispatchingAndroidInjectorOfObject() on this object.
 *
 * Holds one Factory and Impl pair per bound fragment type. Every Impl first sets the Android
 * injector inherited from the Dagger base class, then any fields the fragment itself declares.
 *
 * Fragment subcomponent implementations and factories. Each subcomponent injects its fragment
 * with the dispatching Android injector and, for some fragments, the view model factory.
 *
 * Root of the object graph. Holds one subcomponent factory per screen and builds a new
 * subcomponent each time a screen is injected.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * This run of 71 provider fields, ending at unauthorisedFragmentSubcomponentFactoryProvider, has
   * one entry per injectable class: 13 activities and 58 fragments and dialogs. initialize()
   * assigns each field, and mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() puts each one
   * under its class. A field that is declared here but never put into that map is never reached by
   * the dispatching injector. A put whose field was never assigned would insert a null value,
   * which the immutable map rejects.
   */
  private Provider<BindingModule_BindAssetActivity.AssetActivitySubcomponent.Factory> assetActivitySubcomponentFactoryProvider;

  private Provider<BindingModule_BindAssetAssetFragment.AssetAssetFragmentSubcomponent.Factory> assetAssetFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindAssetFragment.AssetFragmentSubcomponent.Factory> assetFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindAssetInfoFragment.AssetInfoFragmentSubcomponent.Factory> assetInfoFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindAuthorisationFragment.AuthorisationFragmentSubcomponent.Factory> authorisationFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindAuthorisedFragment.AuthorisedFragmentSubcomponent.Factory> authorisedFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindBarcodeInputDialogFragment.BarcodeInputDialogFragmentSubcomponent.Factory> barcodeInputDialogFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindBatchScanFragment.BatchScanFragmentSubcomponent.Factory> batchScanFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindBatchScanLineContextMenuDialogFragment.BatchScanLineContextMenuDialogFragmentSubcomponent.Factory> batchScanLineContextMenuDialogFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindBatchScanLineInputDialogFragment.BatchScanLineInputDialogFragmentSubcomponent.Factory> batchScanLineInputDialogFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindBatchScanSubmitActivity.BatchScanSubmitActivitySubcomponent.Factory> batchScanSubmitActivitySubcomponentFactoryProvider;

  private Provider<BindingModule_BindBatchScanSubmitFragment.BatchScanSubmitFragmentSubcomponent.Factory> batchScanSubmitFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindDataWedgeFragment.DataWedgeFragmentSubcomponent.Factory> dataWedgeFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindDeviceCodeFragment.DeviceCodeFragmentSubcomponent.Factory> deviceCodeFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindDynamicFormActivity.DynamicFormActivitySubcomponent.Factory> dynamicFormActivitySubcomponentFactoryProvider;

  private Provider<BindingModule_BindDynamicFormFragment.DynamicFormFragmentSubcomponent.Factory> dynamicFormFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindFirebaseSignInDialogFragment.FirebaseSignInDialogFragmentSubcomponent.Factory> firebaseSignInDialogFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindLaser1DFragment.Laser1DFragmentSubcomponent.Factory> laser1DFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindLaser2DFragment.Laser2DFragmentSubcomponent.Factory> laser2DFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindLaserFragment.LaserFragmentSubcomponent.Factory> laserFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindLoginActivity.LoginActivitySubcomponent.Factory> loginActivitySubcomponentFactoryProvider;

  private Provider<BindingModule_BindMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderActivity.OrderActivitySubcomponent.Factory> orderActivitySubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderChildActivity.OrderChildActivitySubcomponent.Factory> orderChildActivitySubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderChildFragment.OrderChildFragmentSubcomponent.Factory> orderChildFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderCorrectFragment.OrderCorrectFragmentSubcomponent.Factory> orderCorrectFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderFeedbackDialogFragment.OrderFeedbackDialogFragmentSubcomponent.Factory> orderFeedbackDialogFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderFragment.OrderFragmentSubcomponent.Factory> orderFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderLabelInputDialogFragment.OrderLabelInputDialogFragmentSubcomponent.Factory> orderLabelInputDialogFragmentSubcomponentFactoryProvider;

  /**
   * The map key for this factory is OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment, a
   * type nested inside OrderCorrectFragment. The field and factory names leave out the outer class
   * name, but lookups match the nested class itself.
   */
  private Provider<BindingModule_BindOrderLabelPrintFeedbackDialogFragment.OrderLabelPrintFeedbackDialogFragmentSubcomponent.Factory> orderLabelPrintFeedbackDialogFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderLineContextMenuDialogFragment.OrderLineContextMenuDialogFragmentSubcomponent.Factory> orderLineContextMenuDialogFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderLineFragment.OrderLineFragmentSubcomponent.Factory> orderLineFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderLineInputDialogFragment.OrderLineInputDialogFragmentSubcomponent.Factory> orderLineInputDialogFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderListFragment.OrderListFragmentSubcomponent.Factory> orderListFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderListTabFragment.OrderListTabFragmentSubcomponent.Factory> orderListTabFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderManualOverrideAuthorisationDialogFragment.OrderManualOverrideAuthorisationDialogFragmentSubcomponent.Factory> orderManualOverrideAuthorisationDialogFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderReturnFragment.OrderReturnFragmentSubcomponent.Factory> orderReturnFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindOrderSaveAuthorisationDialogFragment.OrderSaveAuthorisationDialogFragmentSubcomponent.Factory> orderSaveAuthorisationDialogFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindPhotoFragment.PhotoFragmentSubcomponent.Factory> photoFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindPinFragment.PinFragmentSubcomponent.Factory> pinFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindPurchaseOrderListFragment.PurchaseOrderListFragmentSubcomponent.Factory> purchaseOrderListFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindRFIDFragment.RFIDFragmentSubcomponent.Factory> rFIDFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindScanFragment.ScanFragmentSubcomponent.Factory> scanFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindScanSerialNoFragment.ScanSerialNoFragmentSubcomponent.Factory> scanSerialNoFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindScanTabFragment.ScanTabFragmentSubcomponent.Factory> scanTabFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindScanToteFragment.ScanToteFragmentSubcomponent.Factory> scanToteFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindSettingsActivity.SettingsActivitySubcomponent.Factory> settingsActivitySubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockActivity.StockActivitySubcomponent.Factory> stockActivitySubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockCheckFragment.StockCheckFragmentSubcomponent.Factory> stockCheckFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockCheckItemActivity.StockCheckItemActivitySubcomponent.Factory> stockCheckItemActivitySubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockCheckItemFragment.StockCheckItemFragmentSubcomponent.Factory> stockCheckItemFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockCheckItemListActivity.StockCheckItemListActivitySubcomponent.Factory> stockCheckItemListActivitySubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockCheckItemListFragment.StockCheckItemListFragmentSubcomponent.Factory> stockCheckItemListFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockCheckLocationActivity.StockCheckLocationActivitySubcomponent.Factory> stockCheckLocationActivitySubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockCheckLocationContextMenuDialog.StockCheckLocationContextMenuDialogSubcomponent.Factory> stockCheckLocationContextMenuDialogSubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockCheckLocationEnterCountDialog.StockCheckLocationEnterCountDialogSubcomponent.Factory> stockCheckLocationEnterCountDialogSubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockCheckLocationListFragment.StockCheckLocationListFragmentSubcomponent.Factory> stockCheckLocationListFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockCheckMultipleItemsFragment.StockCheckMultipleItemsFragmentSubcomponent.Factory> stockCheckMultipleItemsFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockCountInputDialogFragment.StockCountInputDialogFragmentSubcomponent.Factory> stockCountInputDialogFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockFragment.StockFragmentSubcomponent.Factory> stockFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockImagesFragment.StockImagesFragmentSubcomponent.Factory> stockImagesFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockInfoFragment.StockInfoFragmentSubcomponent.Factory> stockInfoFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockInputDialogFragment.StockInputDialogFragmentSubcomponent.Factory> stockInputDialogFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockSearchActivity.StockSearchActivitySubcomponent.Factory> stockSearchActivitySubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockSearchDialogFragment.StockSearchDialogFragmentSubcomponent.Factory> stockSearchDialogFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockSearchListFragment.StockSearchListFragmentSubcomponent.Factory> stockSearchListFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindStockStockFragment.StockStockFragmentSubcomponent.Factory> stockStockFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindSupervisorApprovalDialog.SupervisorApprovalDialogSubcomponent.Factory> supervisorApprovalDialogSubcomponentFactoryProvider;

  private Provider<BindingModule_BindSyncDataFragment.SyncDataFragmentSubcomponent.Factory> syncDataFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindUHFFragment.UHFFragmentSubcomponent.Factory> uHFFragmentSubcomponentFactoryProvider;

  private Provider<BindingModule_BindUnauthorisedFragment.UnauthorisedFragmentSubcomponent.Factory> unauthorisedFragmentSubcomponentFactoryProvider;

  /**
   * Wraps the Application handed to the builder, and get() returns that same object each time. The
   * rest-client and database factories take this provider as their only input, so it has to be
   * assigned before them.
   */
  private Provider<Application> seedInstanceProvider;

  /**
   * initialize() wraps this provider in DoubleCheck. The first get() creates the executor, and
   * that Executor is reused for the life of this component. The order repository,
   * BarcodeViewModel, FirebaseViewModel and ScanToteFragment.ViewModel are all built from this one
   * provider.
   */
  private Provider<Executor> provideExecutorProvider;

  /**
   * This provider is not wrapped in DoubleCheck, so this component caches no RestClient between
   * calls. Whether repeated get() calls share one client depends on
   * AppModule_ProvideRestClientFactory. Most of the view-model providers and the order repository
   * depend on it.
   */
  private Provider<RestClient> provideRestClientProvider;

  /**
   * Set up the same way as the rest client: built from the Application provider and not wrapped in
   * this component. The order repository, the order-list, purchase-order-list and stock-check view
   * models, and both stock-check item-list view models read it.
   */
  private Provider<RestDatabase> provideRestDatabaseProvider;

  /**
   * Read with get() inside ScanToteFragment injection, not when a subcomponent is built. It must
   * be assigned before the first ScanToteFragment is injected, or injection fails with a
   * NullPointerException.
   *
   * The order, child and correct fragments and OrderActivity read this provider too.
   *
   * Must be assigned before any OrderActivity is injected, because injectOrderActivity calls get()
   * on it with no null check.
   */
  private Provider<OrderRepository> provideOrderRepositoryProvider;

  /**
   * Several nested types share the simple name ViewModel, so these fields carry numbers. Only the
   * assignment in initialize() fixes which screen each number belongs to. For example,
   * viewModelProvider8 is ScanToteFragment.ViewModel, and this unnumbered field is
   * AuthorisationFragment.ViewModel, built from the rest client.
   */
  private Provider<AuthorisationFragment.ViewModel> viewModelProvider;

  /**
   * Factory for BarcodeViewModel, built from the executor, rest client and order repository
   * providers. The repository provider is memoised by DoubleCheck, so any BarcodeViewModel
   * receives the same OrderRepository as the order fragments and OrderActivity.
   */
  private Provider<BarcodeViewModel> barcodeViewModelProvider;

  /**
   * FirebaseViewModel takes the shared executor and the rest client, and no database.
   */
  private Provider<FirebaseViewModel> firebaseViewModelProvider;

  /**
   * MessageViewModel depends on the rest-client provider alone.
   */
  private Provider<MessageViewModel> messageViewModelProvider;

  private Provider<OrderCorrectFragment.ViewModel> viewModelProvider2;

  private Provider<OrderFragment.ViewModel> viewModelProvider3;

  private Provider<OrderLineFragment.ViewModel> viewModelProvider4;

  private Provider<OrderListFragment.ViewModel> viewModelProvider5;

  /**
   * PurchaseOrderListFragment.ViewModel is built from the database provider only, with no rest
   * client.
   */
  private Provider<PurchaseOrderListFragment.ViewModel> viewModelProvider6;

  private Provider<ScanFragment.ViewModel> viewModelProvider7;

  /**
   * ScanToteFragment.ViewModel takes only the executor. Because that provider is
   * DoubleCheck-wrapped, each scan-tote view model receives the same Executor instance.
   */
  private Provider<ScanToteFragment.ViewModel> viewModelProvider8;

  private Provider<StockCheckFragment.ViewModel> viewModelProvider9;

  /**
   * The item-list activity and the item-list fragment each have their own nested ViewModel type.
   * Those types are separate keys in the view-model map, and both are built from the database
   * provider.
   */
  private Provider<StockCheckItemListActivity.ViewModel> viewModelProvider10;

  private Provider<StockCheckItemListFragment.ViewModel> viewModelProvider11;

  private Provider<StockStockFragment.ViewModel> viewModelProvider12;

  /**
   * Provider of a map with 16 entries, one per ViewModel class, and the only input of
   * viewModelFactoryProvider. The map values are the view-model providers themselves. A view model
   * is therefore not constructed when the map is built, only when get() is called on its entry.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Read through get() on every injection rather than once, so each fragment receives whatever
   * instance the provider hands out at that moment. Whether that is one shared factory or a fresh
   * one depends on how the provider is bound.
   *
   * Read with get() by the stock check, stock check item list, scan, scan tote and purchase order
   * list injectors. It must be set before any of those inject calls runs. Whether each get()
   * returns a new factory or a shared one depends on how the provider was built, not on these call
   * sites.
   *
   * This provider is shared by every subcomponent below. The order, child, correct, line and list
   * fragments each call get() on it once per injection.
   *
   * This provider also supplies the factory for DynamicFormFragment,
   * BatchScanFragment, AuthorisationFragment and AssetFragment. get() is called inside each
   * inject, so every injection asks the provider again instead of reusing a value held by a
   * subcomponent.
   *
   * Every activity injection reads this field, so it must be assigned before the first screen asks
   * to be injected. A null here fails at injection time, not at build time.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * The constructor is private, so instances come only from Builder.build(). Because it runs
   * initialize() before returning, every provider field is assigned before any caller can reach
   * inject() or a screen injector, and those paths read the fields without null checks.
   */
  private DaggerAppComponent(Application seedInstanceParam) {

    initialize(seedInstanceParam);
  }

  /**
   * Each call returns a new Builder. Each component built this way has its own executor and order
   * repository, and two components do not share them.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds an immutable map from each of the 71 injectable classes to the provider of its
   * subcomponent factory. The raw (Provider) casts let each typed field stand in as
   * Provider<AndroidInjector.Factory<?>>, which is an unchecked conversion. ImmutableMap's build()
   * throws IllegalArgumentException on a duplicate key and NullPointerException on a null value.
   * Putting a class twice would therefore break every injection that rebuilds this map, not only
   * the one for that class.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // Activities are listed first, then fragments and dialogs in alphabetical order. The order has
    // no effect on lookups because keys are classes, and 71 is only a capacity hint for the
    // builder.
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(71).put(AssetActivity.class, (Provider) assetActivitySubcomponentFactoryProvider).put(BatchScanSubmitActivity.class, (Provider) batchScanSubmitActivitySubcomponentFactoryProvider).put(DynamicFormActivity.class, (Provider) dynamicFormActivitySubcomponentFactoryProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(OrderActivity.class, (Provider) orderActivitySubcomponentFactoryProvider).put(OrderChildActivity.class, (Provider) orderChildActivitySubcomponentFactoryProvider).put(SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider).put(StockActivity.class, (Provider) stockActivitySubcomponentFactoryProvider).put(StockCheckItemActivity.class, (Provider) stockCheckItemActivitySubcomponentFactoryProvider).put(StockCheckItemListActivity.class, (Provider) stockCheckItemListActivitySubcomponentFactoryProvider).put(StockCheckLocationActivity.class, (Provider) stockCheckLocationActivitySubcomponentFactoryProvider).put(StockSearchActivity.class, (Provider) stockSearchActivitySubcomponentFactoryProvider).put(AssetAssetFragment.class, (Provider) assetAssetFragmentSubcomponentFactoryProvider).put(AssetFragment.class, (Provider) assetFragmentSubcomponentFactoryProvider).put(AssetInfoFragment.class, (Provider) assetInfoFragmentSubcomponentFactoryProvider).put(AuthorisationFragment.class, (Provider) authorisationFragmentSubcomponentFactoryProvider).put(AuthorisedFragment.class, (Provider) authorisedFragmentSubcomponentFactoryProvider).put(BarcodeInputDialogFragment.class, (Provider) barcodeInputDialogFragmentSubcomponentFactoryProvider).put(BatchScanFragment.class, (Provider) batchScanFragmentSubcomponentFactoryProvider).put(BatchScanLineContextMenuDialogFragment.class, (Provider) batchScanLineContextMenuDialogFragmentSubcomponentFactoryProvider).put(BatchScanLineInputDialogFragment.class, (Provider) batchScanLineInputDialogFragmentSubcomponentFactoryProvider).put(BatchScanSubmitFragment.class, (Provider) batchScanSubmitFragmentSubcomponentFactoryProvider).put(DataWedgeFragment.class, (Provider) dataWedgeFragmentSubcomponentFactoryProvider).put(DeviceCodeFragment.class, (Provider) deviceCodeFragmentSubcomponentFactoryProvider).put(DynamicFormFragment.class, (Provider) dynamicFormFragmentSubcomponentFactoryProvider).put(FirebaseSignInDialogFragment.class, (Provider) firebaseSignInDialogFragmentSubcomponentFactoryProvider).put(LaserFragment.class, (Provider) laserFragmentSubcomponentFactoryProvider).put(Laser1DFragment.class, (Provider) laser1DFragmentSubcomponentFactoryProvider).put(Laser2DFragment.class, (Provider) laser2DFragmentSubcomponentFactoryProvider).put(OrderChildFragment.class, (Provider) orderChildFragmentSubcomponentFactoryProvider).put(OrderCorrectFragment.class, (Provider) orderCorrectFragmentSubcomponentFactoryProvider).put(OrderFeedbackDialogFragment.class, (Provider) orderFeedbackDialogFragmentSubcomponentFactoryProvider).put(OrderFragment.class, (Provider) orderFragmentSubcomponentFactoryProvider).put(OrderLabelInputDialogFragment.class, (Provider) orderLabelInputDialogFragmentSubcomponentFactoryProvider).put(OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment.class, (Provider) orderLabelPrintFeedbackDialogFragmentSubcomponentFactoryProvider).put(OrderLineContextMenuDialogFragment.class, (Provider) orderLineContextMenuDialogFragmentSubcomponentFactoryProvider).put(OrderLineFragment.class, (Provider) orderLineFragmentSubcomponentFactoryProvider).put(OrderLineInputDialogFragment.class, (Provider) orderLineInputDialogFragmentSubcomponentFactoryProvider).put(OrderListFragment.class, (Provider) orderListFragmentSubcomponentFactoryProvider).put(OrderListTabFragment.class, (Provider) orderListTabFragmentSubcomponentFactoryProvider).put(OrderManualOverrideAuthorisationDialogFragment.class, (Provider) orderManualOverrideAuthorisationDialogFragmentSubcomponentFactoryProvider).put(OrderReturnFragment.class, (Provider) orderReturnFragmentSubcomponentFactoryProvider).put(OrderSaveAuthorisationDialogFragment.class, (Provider) orderSaveAuthorisationDialogFragmentSubcomponentFactoryProvider).put(PhotoFragment.class, (Provider) photoFragmentSubcomponentFactoryProvider).put(PinFragment.class, (Provider) pinFragmentSubcomponentFactoryProvider).put(PurchaseOrderListFragment.class, (Provider) purchaseOrderListFragmentSubcomponentFactoryProvider).put(RFIDFragment.class, (Provider) rFIDFragmentSubcomponentFactoryProvider).put(ScanFragment.class, (Provider) scanFragmentSubcomponentFactoryProvider).put(ScanSerialNoFragment.class, (Provider) scanSerialNoFragmentSubcomponentFactoryProvider).put(ScanTabFragment.class, (Provider) scanTabFragmentSubcomponentFactoryProvider).put(ScanToteFragment.class, (Provider) scanToteFragmentSubcomponentFactoryProvider).put(StockCheckFragment.class, (Provider) stockCheckFragmentSubcomponentFactoryProvider).put(StockCheckItemFragment.class, (Provider) stockCheckItemFragmentSubcomponentFactoryProvider).put(StockCheckItemListFragment.class, (Provider) stockCheckItemListFragmentSubcomponentFactoryProvider).put(StockCheckLocationContextMenuDialog.class, (Provider) stockCheckLocationContextMenuDialogSubcomponentFactoryProvider).put(StockCheckLocationEnterCountDialog.class, (Provider) stockCheckLocationEnterCountDialogSubcomponentFactoryProvider).put(StockCheckLocationListFragment.class, (Provider) stockCheckLocationListFragmentSubcomponentFactoryProvider).put(StockCheckMultipleItemsFragment.class, (Provider) stockCheckMultipleItemsFragmentSubcomponentFactoryProvider).put(StockCountInputDialogFragment.class, (Provider) stockCountInputDialogFragmentSubcomponentFactoryProvider).put(StockFragment.class, (Provider) stockFragmentSubcomponentFactoryProvider).put(StockImagesFragment.class, (Provider) stockImagesFragmentSubcomponentFactoryProvider).put(StockInfoFragment.class, (Provider) stockInfoFragmentSubcomponentFactoryProvider).put(StockInputDialogFragment.class, (Provider) stockInputDialogFragmentSubcomponentFactoryProvider).put(StockSearchDialogFragment.class, (Provider) stockSearchDialogFragmentSubcomponentFactoryProvider).put(StockSearchListFragment.class, (Provider) stockSearchListFragmentSubcomponentFactoryProvider).put(StockStockFragment.class, (Provider) stockStockFragmentSubcomponentFactoryProvider).put(SupervisorApprovalDialog.class, (Provider) supervisorApprovalDialogSubcomponentFactoryProvider).put(SyncDataFragment.class, (Provider) syncDataFragmentSubcomponentFactoryProvider).put(UHFFragment.class, (Provider) uHFFragmentSubcomponentFactoryProvider).put(UnauthorisedFragment.class, (Provider) unauthorisedFragmentSubcomponentFactoryProvider).build();
  }

  /**
   * Builds a new DispatchingAndroidInjector, with a new 71-entry map behind it, on every call.
   * Each inject helper below calls this once, so each injected object gets its own injector
   * instance rather than a shared one.
   */
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    // The second argument is an empty string-keyed map, so every lookup goes through the class
    // keys. DispatchingAndroidInjector matches an object by its exact runtime class. A subclass of
    // a listed screen finds no entry, and inject() then throws IllegalArgumentException.
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  /**
   * Assigns every provider field in a fixed order: the 71 subcomponent factory providers, then the
   * Application, executor, rest client, database, repository, view-model providers, their map, and
   * last the view-model factory. Each create() call receives the current value of the fields
   * passed to it, so a provider must be assigned above any line that passes it. Moving the
   * repository line above the executor line, for example, would hand it a null executor provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Application seedInstanceParam) {
    // Each anonymous provider builds a new, stateless Factory on every get() and reads no other
    // field. These 71 assignments can therefore run in any order relative to each other and to the
    // provider lines further down.
    this.assetActivitySubcomponentFactoryProvider = new Provider<BindingModule_BindAssetActivity.AssetActivitySubcomponent.Factory>() {
      @Override
      public BindingModule_BindAssetActivity.AssetActivitySubcomponent.Factory get() {
        return new AssetActivitySubcomponentFactory();}
    };
    this.batchScanSubmitActivitySubcomponentFactoryProvider = new Provider<BindingModule_BindBatchScanSubmitActivity.BatchScanSubmitActivitySubcomponent.Factory>() {
      @Override
      public BindingModule_BindBatchScanSubmitActivity.BatchScanSubmitActivitySubcomponent.Factory get() {
        return new BatchScanSubmitActivitySubcomponentFactory();}
    };
    this.dynamicFormActivitySubcomponentFactoryProvider = new Provider<BindingModule_BindDynamicFormActivity.DynamicFormActivitySubcomponent.Factory>() {
      @Override
      public BindingModule_BindDynamicFormActivity.DynamicFormActivitySubcomponent.Factory get() {
        return new DynamicFormActivitySubcomponentFactory();}
    };
    this.loginActivitySubcomponentFactoryProvider = new Provider<BindingModule_BindLoginActivity.LoginActivitySubcomponent.Factory>() {
      @Override
      public BindingModule_BindLoginActivity.LoginActivitySubcomponent.Factory get() {
        return new LoginActivitySubcomponentFactory();}
    };
    this.mainActivitySubcomponentFactoryProvider = new Provider<BindingModule_BindMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public BindingModule_BindMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();}
    };
    this.orderActivitySubcomponentFactoryProvider = new Provider<BindingModule_BindOrderActivity.OrderActivitySubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderActivity.OrderActivitySubcomponent.Factory get() {
        return new OrderActivitySubcomponentFactory();}
    };
    this.orderChildActivitySubcomponentFactoryProvider = new Provider<BindingModule_BindOrderChildActivity.OrderChildActivitySubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderChildActivity.OrderChildActivitySubcomponent.Factory get() {
        return new OrderChildActivitySubcomponentFactory();}
    };
    this.settingsActivitySubcomponentFactoryProvider = new Provider<BindingModule_BindSettingsActivity.SettingsActivitySubcomponent.Factory>() {
      @Override
      public BindingModule_BindSettingsActivity.SettingsActivitySubcomponent.Factory get() {
        return new SettingsActivitySubcomponentFactory();}
    };
    this.stockActivitySubcomponentFactoryProvider = new Provider<BindingModule_BindStockActivity.StockActivitySubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockActivity.StockActivitySubcomponent.Factory get() {
        return new StockActivitySubcomponentFactory();}
    };
    this.stockCheckItemActivitySubcomponentFactoryProvider = new Provider<BindingModule_BindStockCheckItemActivity.StockCheckItemActivitySubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockCheckItemActivity.StockCheckItemActivitySubcomponent.Factory get() {
        return new StockCheckItemActivitySubcomponentFactory();}
    };
    this.stockCheckItemListActivitySubcomponentFactoryProvider = new Provider<BindingModule_BindStockCheckItemListActivity.StockCheckItemListActivitySubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockCheckItemListActivity.StockCheckItemListActivitySubcomponent.Factory get() {
        return new StockCheckItemListActivitySubcomponentFactory();}
    };
    this.stockCheckLocationActivitySubcomponentFactoryProvider = new Provider<BindingModule_BindStockCheckLocationActivity.StockCheckLocationActivitySubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockCheckLocationActivity.StockCheckLocationActivitySubcomponent.Factory get() {
        return new StockCheckLocationActivitySubcomponentFactory();}
    };
    this.stockSearchActivitySubcomponentFactoryProvider = new Provider<BindingModule_BindStockSearchActivity.StockSearchActivitySubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockSearchActivity.StockSearchActivitySubcomponent.Factory get() {
        return new StockSearchActivitySubcomponentFactory();}
    };
    // From here down to the Application line, the providers cover fragments and dialogs instead of
    // activities. The split only mirrors the grouping of the class map and does not change
    // behaviour.
    this.assetAssetFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindAssetAssetFragment.AssetAssetFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindAssetAssetFragment.AssetAssetFragmentSubcomponent.Factory get() {
        return new AssetAssetFragmentSubcomponentFactory();}
    };
    this.assetFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindAssetFragment.AssetFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindAssetFragment.AssetFragmentSubcomponent.Factory get() {
        return new AssetFragmentSubcomponentFactory();}
    };
    this.assetInfoFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindAssetInfoFragment.AssetInfoFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindAssetInfoFragment.AssetInfoFragmentSubcomponent.Factory get() {
        return new AssetInfoFragmentSubcomponentFactory();}
    };
    this.authorisationFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindAuthorisationFragment.AuthorisationFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindAuthorisationFragment.AuthorisationFragmentSubcomponent.Factory get() {
        return new AuthorisationFragmentSubcomponentFactory();}
    };
    this.authorisedFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindAuthorisedFragment.AuthorisedFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindAuthorisedFragment.AuthorisedFragmentSubcomponent.Factory get() {
        return new AuthorisedFragmentSubcomponentFactory();}
    };
    this.barcodeInputDialogFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindBarcodeInputDialogFragment.BarcodeInputDialogFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindBarcodeInputDialogFragment.BarcodeInputDialogFragmentSubcomponent.Factory get() {
        return new BarcodeInputDialogFragmentSubcomponentFactory();}
    };
    this.batchScanFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindBatchScanFragment.BatchScanFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindBatchScanFragment.BatchScanFragmentSubcomponent.Factory get() {
        return new BatchScanFragmentSubcomponentFactory();}
    };
    this.batchScanLineContextMenuDialogFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindBatchScanLineContextMenuDialogFragment.BatchScanLineContextMenuDialogFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindBatchScanLineContextMenuDialogFragment.BatchScanLineContextMenuDialogFragmentSubcomponent.Factory get() {
        return new BatchScanLineContextMenuDialogFragmentSubcomponentFactory();}
    };
    this.batchScanLineInputDialogFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindBatchScanLineInputDialogFragment.BatchScanLineInputDialogFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindBatchScanLineInputDialogFragment.BatchScanLineInputDialogFragmentSubcomponent.Factory get() {
        return new BatchScanLineInputDialogFragmentSubcomponentFactory();}
    };
    this.batchScanSubmitFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindBatchScanSubmitFragment.BatchScanSubmitFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindBatchScanSubmitFragment.BatchScanSubmitFragmentSubcomponent.Factory get() {
        return new BatchScanSubmitFragmentSubcomponentFactory();}
    };
    this.dataWedgeFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindDataWedgeFragment.DataWedgeFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindDataWedgeFragment.DataWedgeFragmentSubcomponent.Factory get() {
        return new DataWedgeFragmentSubcomponentFactory();}
    };
    this.deviceCodeFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindDeviceCodeFragment.DeviceCodeFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindDeviceCodeFragment.DeviceCodeFragmentSubcomponent.Factory get() {
        return new DeviceCodeFragmentSubcomponentFactory();}
    };
    this.dynamicFormFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindDynamicFormFragment.DynamicFormFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindDynamicFormFragment.DynamicFormFragmentSubcomponent.Factory get() {
        return new DynamicFormFragmentSubcomponentFactory();}
    };
    this.firebaseSignInDialogFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindFirebaseSignInDialogFragment.FirebaseSignInDialogFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindFirebaseSignInDialogFragment.FirebaseSignInDialogFragmentSubcomponent.Factory get() {
        return new FirebaseSignInDialogFragmentSubcomponentFactory();}
    };
    this.laserFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindLaserFragment.LaserFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindLaserFragment.LaserFragmentSubcomponent.Factory get() {
        return new LaserFragmentSubcomponentFactory();}
    };
    this.laser1DFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindLaser1DFragment.Laser1DFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindLaser1DFragment.Laser1DFragmentSubcomponent.Factory get() {
        return new Laser1DFragmentSubcomponentFactory();}
    };
    this.laser2DFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindLaser2DFragment.Laser2DFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindLaser2DFragment.Laser2DFragmentSubcomponent.Factory get() {
        return new Laser2DFragmentSubcomponentFactory();}
    };
    this.orderChildFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindOrderChildFragment.OrderChildFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderChildFragment.OrderChildFragmentSubcomponent.Factory get() {
        return new OrderChildFragmentSubcomponentFactory();}
    };
    this.orderCorrectFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindOrderCorrectFragment.OrderCorrectFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderCorrectFragment.OrderCorrectFragmentSubcomponent.Factory get() {
        return new OrderCorrectFragmentSubcomponentFactory();}
    };
    this.orderFeedbackDialogFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindOrderFeedbackDialogFragment.OrderFeedbackDialogFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderFeedbackDialogFragment.OrderFeedbackDialogFragmentSubcomponent.Factory get() {
        return new OrderFeedbackDialogFragmentSubcomponentFactory();}
    };
    this.orderFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindOrderFragment.OrderFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderFragment.OrderFragmentSubcomponent.Factory get() {
        return new OrderFragmentSubcomponentFactory();}
    };
    this.orderLabelInputDialogFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindOrderLabelInputDialogFragment.OrderLabelInputDialogFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderLabelInputDialogFragment.OrderLabelInputDialogFragmentSubcomponent.Factory get() {
        return new OrderLabelInputDialogFragmentSubcomponentFactory();}
    };
    this.orderLabelPrintFeedbackDialogFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindOrderLabelPrintFeedbackDialogFragment.OrderLabelPrintFeedbackDialogFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderLabelPrintFeedbackDialogFragment.OrderLabelPrintFeedbackDialogFragmentSubcomponent.Factory get() {
        return new OrderLabelPrintFeedbackDialogFragmentSubcomponentFactory();}
    };
    this.orderLineContextMenuDialogFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindOrderLineContextMenuDialogFragment.OrderLineContextMenuDialogFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderLineContextMenuDialogFragment.OrderLineContextMenuDialogFragmentSubcomponent.Factory get() {
        return new OrderLineContextMenuDialogFragmentSubcomponentFactory();}
    };
    this.orderLineFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindOrderLineFragment.OrderLineFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderLineFragment.OrderLineFragmentSubcomponent.Factory get() {
        return new OrderLineFragmentSubcomponentFactory();}
    };
    this.orderLineInputDialogFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindOrderLineInputDialogFragment.OrderLineInputDialogFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderLineInputDialogFragment.OrderLineInputDialogFragmentSubcomponent.Factory get() {
        return new OrderLineInputDialogFragmentSubcomponentFactory();}
    };
    this.orderListFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindOrderListFragment.OrderListFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderListFragment.OrderListFragmentSubcomponent.Factory get() {
        return new OrderListFragmentSubcomponentFactory();}
    };
    this.orderListTabFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindOrderListTabFragment.OrderListTabFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderListTabFragment.OrderListTabFragmentSubcomponent.Factory get() {
        return new OrderListTabFragmentSubcomponentFactory();}
    };
    this.orderManualOverrideAuthorisationDialogFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindOrderManualOverrideAuthorisationDialogFragment.OrderManualOverrideAuthorisationDialogFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderManualOverrideAuthorisationDialogFragment.OrderManualOverrideAuthorisationDialogFragmentSubcomponent.Factory get() {
        return new OrderManualOverrideAuthorisationDialogFragmentSubcomponentFactory();}
    };
    this.orderReturnFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindOrderReturnFragment.OrderReturnFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderReturnFragment.OrderReturnFragmentSubcomponent.Factory get() {
        return new OrderReturnFragmentSubcomponentFactory();}
    };
    this.orderSaveAuthorisationDialogFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindOrderSaveAuthorisationDialogFragment.OrderSaveAuthorisationDialogFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindOrderSaveAuthorisationDialogFragment.OrderSaveAuthorisationDialogFragmentSubcomponent.Factory get() {
        return new OrderSaveAuthorisationDialogFragmentSubcomponentFactory();}
    };
    this.photoFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindPhotoFragment.PhotoFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindPhotoFragment.PhotoFragmentSubcomponent.Factory get() {
        return new PhotoFragmentSubcomponentFactory();}
    };
    this.pinFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindPinFragment.PinFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindPinFragment.PinFragmentSubcomponent.Factory get() {
        return new PinFragmentSubcomponentFactory();}
    };
    this.purchaseOrderListFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindPurchaseOrderListFragment.PurchaseOrderListFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindPurchaseOrderListFragment.PurchaseOrderListFragmentSubcomponent.Factory get() {
        return new PurchaseOrderListFragmentSubcomponentFactory();}
    };
    this.rFIDFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindRFIDFragment.RFIDFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindRFIDFragment.RFIDFragmentSubcomponent.Factory get() {
        return new RFIDFragmentSubcomponentFactory();}
    };
    this.scanFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindScanFragment.ScanFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindScanFragment.ScanFragmentSubcomponent.Factory get() {
        return new ScanFragmentSubcomponentFactory();}
    };
    this.scanSerialNoFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindScanSerialNoFragment.ScanSerialNoFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindScanSerialNoFragment.ScanSerialNoFragmentSubcomponent.Factory get() {
        return new ScanSerialNoFragmentSubcomponentFactory();}
    };
    this.scanTabFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindScanTabFragment.ScanTabFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindScanTabFragment.ScanTabFragmentSubcomponent.Factory get() {
        return new ScanTabFragmentSubcomponentFactory();}
    };
    this.scanToteFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindScanToteFragment.ScanToteFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindScanToteFragment.ScanToteFragmentSubcomponent.Factory get() {
        return new ScanToteFragmentSubcomponentFactory();}
    };
    this.stockCheckFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindStockCheckFragment.StockCheckFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockCheckFragment.StockCheckFragmentSubcomponent.Factory get() {
        return new StockCheckFragmentSubcomponentFactory();}
    };
    this.stockCheckItemFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindStockCheckItemFragment.StockCheckItemFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockCheckItemFragment.StockCheckItemFragmentSubcomponent.Factory get() {
        return new StockCheckItemFragmentSubcomponentFactory();}
    };
    this.stockCheckItemListFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindStockCheckItemListFragment.StockCheckItemListFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockCheckItemListFragment.StockCheckItemListFragmentSubcomponent.Factory get() {
        return new StockCheckItemListFragmentSubcomponentFactory();}
    };
    this.stockCheckLocationContextMenuDialogSubcomponentFactoryProvider = new Provider<BindingModule_BindStockCheckLocationContextMenuDialog.StockCheckLocationContextMenuDialogSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockCheckLocationContextMenuDialog.StockCheckLocationContextMenuDialogSubcomponent.Factory get() {
        return new StockCheckLocationContextMenuDialogSubcomponentFactory();}
    };
    this.stockCheckLocationEnterCountDialogSubcomponentFactoryProvider = new Provider<BindingModule_BindStockCheckLocationEnterCountDialog.StockCheckLocationEnterCountDialogSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockCheckLocationEnterCountDialog.StockCheckLocationEnterCountDialogSubcomponent.Factory get() {
        return new StockCheckLocationEnterCountDialogSubcomponentFactory();}
    };
    this.stockCheckLocationListFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindStockCheckLocationListFragment.StockCheckLocationListFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockCheckLocationListFragment.StockCheckLocationListFragmentSubcomponent.Factory get() {
        return new StockCheckLocationListFragmentSubcomponentFactory();}
    };
    this.stockCheckMultipleItemsFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindStockCheckMultipleItemsFragment.StockCheckMultipleItemsFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockCheckMultipleItemsFragment.StockCheckMultipleItemsFragmentSubcomponent.Factory get() {
        return new StockCheckMultipleItemsFragmentSubcomponentFactory();}
    };
    this.stockCountInputDialogFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindStockCountInputDialogFragment.StockCountInputDialogFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockCountInputDialogFragment.StockCountInputDialogFragmentSubcomponent.Factory get() {
        return new StockCountInputDialogFragmentSubcomponentFactory();}
    };
    this.stockFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindStockFragment.StockFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockFragment.StockFragmentSubcomponent.Factory get() {
        return new StockFragmentSubcomponentFactory();}
    };
    this.stockImagesFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindStockImagesFragment.StockImagesFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockImagesFragment.StockImagesFragmentSubcomponent.Factory get() {
        return new StockImagesFragmentSubcomponentFactory();}
    };
    this.stockInfoFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindStockInfoFragment.StockInfoFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockInfoFragment.StockInfoFragmentSubcomponent.Factory get() {
        return new StockInfoFragmentSubcomponentFactory();}
    };
    this.stockInputDialogFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindStockInputDialogFragment.StockInputDialogFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockInputDialogFragment.StockInputDialogFragmentSubcomponent.Factory get() {
        return new StockInputDialogFragmentSubcomponentFactory();}
    };
    this.stockSearchDialogFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindStockSearchDialogFragment.StockSearchDialogFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockSearchDialogFragment.StockSearchDialogFragmentSubcomponent.Factory get() {
        return new StockSearchDialogFragmentSubcomponentFactory();}
    };
    this.stockSearchListFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindStockSearchListFragment.StockSearchListFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockSearchListFragment.StockSearchListFragmentSubcomponent.Factory get() {
        return new StockSearchListFragmentSubcomponentFactory();}
    };
    this.stockStockFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindStockStockFragment.StockStockFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindStockStockFragment.StockStockFragmentSubcomponent.Factory get() {
        return new StockStockFragmentSubcomponentFactory();}
    };
    this.supervisorApprovalDialogSubcomponentFactoryProvider = new Provider<BindingModule_BindSupervisorApprovalDialog.SupervisorApprovalDialogSubcomponent.Factory>() {
      @Override
      public BindingModule_BindSupervisorApprovalDialog.SupervisorApprovalDialogSubcomponent.Factory get() {
        return new SupervisorApprovalDialogSubcomponentFactory();}
    };
    this.syncDataFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindSyncDataFragment.SyncDataFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindSyncDataFragment.SyncDataFragmentSubcomponent.Factory get() {
        return new SyncDataFragmentSubcomponentFactory();}
    };
    this.uHFFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindUHFFragment.UHFFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindUHFFragment.UHFFragmentSubcomponent.Factory get() {
        return new UHFFragmentSubcomponentFactory();}
    };
    this.unauthorisedFragmentSubcomponentFactoryProvider = new Provider<BindingModule_BindUnauthorisedFragment.UnauthorisedFragmentSubcomponent.Factory>() {
      @Override
      public BindingModule_BindUnauthorisedFragment.UnauthorisedFragmentSubcomponent.Factory get() {
        return new UnauthorisedFragmentSubcomponentFactory();}
    };
    // InstanceFactory returns exactly the Application given to build(). This line must come before
    // the rest-client and database lines, because both take seedInstanceProvider as input.
    this.seedInstanceProvider = InstanceFactory.create(seedInstanceParam);
    // DoubleCheck memoises the result: the first get() calls the module factory, and later calls
    // return the same Executor. It locks around that first call, so two threads requesting the
    // executor at the same time still get one instance.
    this.provideExecutorProvider = DoubleCheck.provider(AppModule_ProvideExecutorFactory.create());
    // Unlike the executor, this provider is left unwrapped. Each consumer below holds the
    // provider, not a client, and asks it for a RestClient when it builds.
    this.provideRestClientProvider = AppModule_ProvideRestClientFactory.create(seedInstanceProvider);
    this.provideRestDatabaseProvider = AppModule_ProvideRestDatabaseFactory.create(seedInstanceProvider);
    // The first get() builds the repository, which fixes the executor, client and database it
    // holds. Later calls return that same instance, so ScanToteFragment, the order child, correct
    // and order fragments, OrderActivity and BarcodeViewModel all share one OrderRepository within
    // this component.
    this.provideOrderRepositoryProvider = DoubleCheck.provider(AppModule_ProvideOrderRepositoryFactory.create(provideExecutorProvider, provideRestClientProvider, provideRestDatabaseProvider));
    // The numbered providers map to screens as follows: 2 order correct, 3 order, 4 order line, 5
    // order list, 6 purchase order list, 7 scan, 8 scan tote, 9 stock check, 10 item-list
    // activity, 11 item-list fragment, 12 stock stock. Each takes whichever base providers its
    // factory needs, so all of them follow the four base assignments.
    this.viewModelProvider = AuthorisationFragment_ViewModel_Factory.create(provideRestClientProvider);
    // BarcodeViewModel is the one view model that receives the order repository provider, which is
    // why this line must come after the repository assignment.
    this.barcodeViewModelProvider = BarcodeViewModel_Factory.create(provideExecutorProvider, provideRestClientProvider, provideOrderRepositoryProvider);
    this.firebaseViewModelProvider = FirebaseViewModel_Factory.create(provideExecutorProvider, provideRestClientProvider);
    this.messageViewModelProvider = MessageViewModel_Factory.create(provideRestClientProvider);
    this.viewModelProvider2 = OrderCorrectFragment_ViewModel_Factory.create(provideRestClientProvider);
    this.viewModelProvider3 = OrderFragment_ViewModel_Factory.create(provideRestClientProvider);
    this.viewModelProvider4 = OrderLineFragment_ViewModel_Factory.create(provideRestClientProvider);
    // The order-list and purchase-order-list view models, and the two item-list view models below,
    // receive only the database provider from this component.
    this.viewModelProvider5 = OrderListFragment_ViewModel_Factory.create(provideRestDatabaseProvider);
    this.viewModelProvider6 = PurchaseOrderListFragment_ViewModel_Factory.create(provideRestDatabaseProvider);
    this.viewModelProvider7 = ScanFragment_ViewModel_Factory.create(provideRestClientProvider);
    this.viewModelProvider8 = ScanToteFragment_ViewModel_Factory.create(provideExecutorProvider);
    // StockCheckFragment.ViewModel is the one map entry built from both the rest-client and the
    // database providers.
    this.viewModelProvider9 = StockCheckFragment_ViewModel_Factory.create(provideRestClientProvider, provideRestDatabaseProvider);
    this.viewModelProvider10 = StockCheckItemListActivity_ViewModel_Factory.create(provideRestDatabaseProvider);
    this.viewModelProvider11 = StockCheckItemListFragment_ViewModel_Factory.create(provideRestDatabaseProvider);
    this.viewModelProvider12 = StockStockFragment_ViewModel_Factory.create(provideRestClientProvider);
    // Sixteen puts into a builder given a capacity of 16. The SyncDataFragment.ViewModel factory
    // is created inline with no arguments because it takes no dependencies. A ViewModel class
    // missing from these puts has no provider in this map.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(16).put(AuthorisationFragment.ViewModel.class, (Provider) viewModelProvider).put(BarcodeViewModel.class, (Provider) barcodeViewModelProvider).put(FirebaseViewModel.class, (Provider) firebaseViewModelProvider).put(MessageViewModel.class, (Provider) messageViewModelProvider).put(OrderCorrectFragment.ViewModel.class, (Provider) viewModelProvider2).put(OrderFragment.ViewModel.class, (Provider) viewModelProvider3).put(OrderLineFragment.ViewModel.class, (Provider) viewModelProvider4).put(OrderListFragment.ViewModel.class, (Provider) viewModelProvider5).put(PurchaseOrderListFragment.ViewModel.class, (Provider) viewModelProvider6).put(ScanFragment.ViewModel.class, (Provider) viewModelProvider7).put(ScanToteFragment.ViewModel.class, (Provider) viewModelProvider8).put(StockCheckFragment.ViewModel.class, (Provider) viewModelProvider9).put(StockCheckItemListActivity.ViewModel.class, (Provider) viewModelProvider10).put(StockCheckItemListFragment.ViewModel.class, (Provider) viewModelProvider11).put(StockStockFragment.ViewModel.class, (Provider) viewModelProvider12).put(SyncDataFragment.ViewModel.class, (Provider) SyncDataFragment_ViewModel_Factory.create()).build();
    // This is the last assignment because its only input is the finished map provider. It is not
    // wrapped in DoubleCheck here, so each get() in the inject helpers goes through
    // ViewModelFactory_Factory again.
    this.viewModelFactoryProvider = ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider);
  }

  /**
   * The Application calls this on itself. It writes only the DaggerApplication android-injector
   * field, and that field lets the app hand this component's dispatching injector to the
   * activities and fragments that look it up.
   */
  @Override
  public void inject(Application app) {
    injectApplication(app);
  }

  /**
   * Returns the instance it was given. A second call does not fail: it replaces the app's injector
   * with another newly built DispatchingAndroidInjector.
   */
  private Application injectApplication(Application instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  /**
   * Injector for StockSearchListFragment. The constructor ignores its argument, so the Impl holds
   * no state, and the object it fills is whatever is passed to inject(). It writes two fields: the
   * DaggerFragment android injector and the fragment's own view-model factory.
   */
  private final class StockSearchListFragmentSubcomponentImpl
      implements BindingModule_BindStockSearchListFragment.StockSearchListFragmentSubcomponent {
    private StockSearchListFragmentSubcomponentImpl(StockSearchListFragment fragment) {
    }

    /**
     * Both values are fetched inside this call, not when the Impl is created. A fragment injected
     * a second time therefore gets a newly built DispatchingAndroidInjector and whatever
     * viewModelFactoryProvider returns at that moment.
     */
    private StockSearchListFragment injectStockSearchListFragment(StockSearchListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      StockSearchListFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * The interface method returns void, so the instance returned by the private helper is dropped
     * here. Callers see only the fields written on the fragment.
     */
    @Override
    public void inject(StockSearchListFragment fragment) {
      injectStockSearchListFragment(fragment);
    }
  }

  /**
   * Reached when the dispatching injector finds StockSearchListFragment in its map. The injector
   * calls the field's provider to get a new Factory, calls create() with the fragment, and then
   * calls inject() on the result with the same fragment.
   */
  private final class StockSearchListFragmentSubcomponentFactory
      implements BindingModule_BindStockSearchListFragment.StockSearchListFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockSearchListFragment.StockSearchListFragmentSubcomponent create(StockSearchListFragment instance) {
      // A null fragment throws NullPointerException here, before any Impl is built.
      Preconditions.checkNotNull(instance);
      return new StockSearchListFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Dialog path for StockSearchDialogFragment. DaggerDialogFragment_MembersInjector accepts the
   * instance, so this dialog must extend DaggerDialogFragment. Only the android injector is
   * written, so no repository or view-model factory reaches it through this component.
   */
  private final class StockSearchDialogFragmentSubcomponentImpl
      implements BindingModule_BindStockSearchDialogFragment.StockSearchDialogFragmentSubcomponent {
    private StockSearchDialogFragmentSubcomponentImpl(StockSearchDialogFragment fragment) {
    }

    /**
     * Sets the field that DaggerDialogFragment returns from androidInjector(), so fragments
     * created inside this dialog are looked up in the same class map.
     */
    private StockSearchDialogFragment injectStockSearchDialogFragment(StockSearchDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(StockSearchDialogFragment dialogFragment) {
      injectStockSearchDialogFragment(dialogFragment);
    }
  }

  /**
   * Same contract as the other factories: create() validates the dialog and wraps it in a new
   * Impl, and keeps no reference to the dialog afterwards.
   */
  private final class StockSearchDialogFragmentSubcomponentFactory
      implements BindingModule_BindStockSearchDialogFragment.StockSearchDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockSearchDialogFragment.StockSearchDialogFragmentSubcomponent create(StockSearchDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockSearchDialogFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * StockInputDialogFragment receives only its DaggerDialogFragment injector. Any injected field
   * added to this dialog needs a matching MembersInjector call in the helper below; otherwise that
   * field stays unset.
   */
  private final class StockInputDialogFragmentSubcomponentImpl
      implements BindingModule_BindStockInputDialogFragment.StockInputDialogFragmentSubcomponent {
    private StockInputDialogFragmentSubcomponentImpl(StockInputDialogFragment fragment) {
    }

    /**
     * After its one write the helper returns the argument unchanged, so the object passed to
     * inject() is the one that ends up populated.
     */
    private StockInputDialogFragment injectStockInputDialogFragment(StockInputDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(StockInputDialogFragment dialogFragment) {
      injectStockInputDialogFragment(dialogFragment);
    }
  }

  /**
   * The provider returns a new Factory for each lookup, and create() returns a new Impl. Neither
   * holds state, so each injection costs two small allocations on top of the injector map.
   */
  private final class StockInputDialogFragmentSubcomponentFactory
      implements BindingModule_BindStockInputDialogFragment.StockInputDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockInputDialogFragment.StockInputDialogFragmentSubcomponent create(StockInputDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockInputDialogFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * StockInfoFragment path: one write, the DaggerFragment android injector, built fresh for this
   * call by dispatchingAndroidInjectorOfObject().
   */
  private final class StockInfoFragmentSubcomponentImpl
      implements BindingModule_BindStockInfoFragment.StockInfoFragmentSubcomponent {
    private StockInfoFragmentSubcomponentImpl(StockInfoFragment fragment) {
    }

    /**
     * DaggerFragment_MembersInjector covers only the base-class field. If StockInfoFragment gains
     * a repository or view-model field, it needs its own call in this helper.
     */
    private StockInfoFragment injectStockInfoFragment(StockInfoFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(StockInfoFragment fragment) {
      injectStockInfoFragment(fragment);
    }
  }

  /**
   * Throws NullPointerException for a null fragment. Otherwise it returns an Impl that ignores the
   * fragment until inject() is called with it.
   */
  private final class StockInfoFragmentSubcomponentFactory
      implements BindingModule_BindStockInfoFragment.StockInfoFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockInfoFragment.StockInfoFragmentSubcomponent create(StockInfoFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockInfoFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * StockImagesFragment gets the base-class injector and nothing else from this component.
   */
  private final class StockImagesFragmentSubcomponentImpl
      implements BindingModule_BindStockImagesFragment.StockImagesFragmentSubcomponent {
    private StockImagesFragmentSubcomponentImpl(StockImagesFragment fragment) {
    }

    /**
     * The injector set here wraps a newly built 71-entry map, because
     * dispatchingAndroidInjectorOfObject() rebuilds the map on each call.
     */
    private StockImagesFragment injectStockImagesFragment(StockImagesFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(StockImagesFragment fragment) {
      injectStockImagesFragment(fragment);
    }
  }

  /**
   * The lookup key is exactly StockImagesFragment.class, so a subclass of this fragment would not
   * reach this factory.
   */
  private final class StockImagesFragmentSubcomponentFactory
      implements BindingModule_BindStockImagesFragment.StockImagesFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockImagesFragment.StockImagesFragmentSubcomponent create(StockImagesFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockImagesFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * One of the types that also get the view-model factory, like
   * StockSearchListFragment, StockCheckLocationListFragment, SyncDataFragment and
   * StockStockFragment.
   */
  private final class StockFragmentSubcomponentImpl
      implements BindingModule_BindStockFragment.StockFragmentSubcomponent {
    /**
     * Empty constructor: the StockFragment passed to it was null-checked by the factory but is not
     * kept, so inject() must receive the instance to fill.
     */
    private StockFragmentSubcomponentImpl(StockFragment fragment) {
    }

    /**
     * Writes two fields in order, the android injector and then StockFragment's view-model
     * factory. The cast turns the provider's result into ViewModelProvider.Factory before it is
     * handed to StockFragment's injector.
     */
    private StockFragment injectStockFragment(StockFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      StockFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(StockFragment fragment) {
      injectStockFragment(fragment);
    }
  }

  /**
   * create() is the only place this Impl is constructed, so its null check covers each
   * StockFragment injection that goes through the class map.
   */
  private final class StockFragmentSubcomponentFactory
      implements BindingModule_BindStockFragment.StockFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockFragment.StockFragmentSubcomponent create(StockFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * StockCountInputDialogFragment is handled as a dialog, and DaggerDialogFragment's injector
   * field is the only one written.
   */
  private final class StockCountInputDialogFragmentSubcomponentImpl
      implements BindingModule_BindStockCountInputDialogFragment.StockCountInputDialogFragmentSubcomponent {
    private StockCountInputDialogFragmentSubcomponentImpl(StockCountInputDialogFragment fragment) {
    }

    private StockCountInputDialogFragment injectStockCountInputDialogFragment(StockCountInputDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(StockCountInputDialogFragment dialogFragment) {
      injectStockCountInputDialogFragment(dialogFragment);
    }
  }

  /**
   * Rejects a null dialog with NullPointerException. A non-null dialog is checked but not stored.
   */
  private final class StockCountInputDialogFragmentSubcomponentFactory
      implements BindingModule_BindStockCountInputDialogFragment.StockCountInputDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCountInputDialogFragment.StockCountInputDialogFragmentSubcomponent create(StockCountInputDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockCountInputDialogFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * StockCheckMultipleItemsFragment receives only the android injector, unlike StockCheckFragment
   * and StockCheckItemListFragment, which also receive a view-model factory.
   */
  private final class StockCheckMultipleItemsFragmentSubcomponentImpl
      implements BindingModule_BindStockCheckMultipleItemsFragment.StockCheckMultipleItemsFragmentSubcomponent {
    private StockCheckMultipleItemsFragmentSubcomponentImpl(StockCheckMultipleItemsFragment fragment) {
    }

    /**
     * The injector set here comes from a map built during this call and resolves the same 71
     * classes as each injector this component hands out.
     */
    private StockCheckMultipleItemsFragment injectStockCheckMultipleItemsFragment(
        StockCheckMultipleItemsFragment instance
    ) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(StockCheckMultipleItemsFragment fragment) {
      injectStockCheckMultipleItemsFragment(fragment);
    }
  }

  /**
   * Standard factory: a null fragment stops at checkNotNull, and a real one gets a new stateless
   * Impl.
   */
  private final class StockCheckMultipleItemsFragmentSubcomponentFactory
      implements BindingModule_BindStockCheckMultipleItemsFragment.StockCheckMultipleItemsFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckMultipleItemsFragment.StockCheckMultipleItemsFragmentSubcomponent create(StockCheckMultipleItemsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockCheckMultipleItemsFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * StockCheckLocationListFragment receives the android injector and its own view-model factory.
   * These two writes are all this component supplies to the screen.
   */
  private final class StockCheckLocationListFragmentSubcomponentImpl
      implements BindingModule_BindStockCheckLocationListFragment.StockCheckLocationListFragmentSubcomponent {
    private StockCheckLocationListFragmentSubcomponentImpl(StockCheckLocationListFragment fragment) {
    }

    /**
     * The view-model factory comes from viewModelFactoryProvider.get(), which is built from the
     * 16-entry view-model map assembled at the end of initialize().
     */
    private StockCheckLocationListFragment injectStockCheckLocationListFragment(
        StockCheckLocationListFragment instance
    ) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      StockCheckLocationListFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(StockCheckLocationListFragment fragment) {
      injectStockCheckLocationListFragment(fragment);
    }
  }

  /**
   * Null check first, then a new Impl. The dispatching injector calls inject() on that Impl
   * straight away with the same fragment.
   */
  private final class StockCheckLocationListFragmentSubcomponentFactory
      implements BindingModule_BindStockCheckLocationListFragment.StockCheckLocationListFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckLocationListFragment.StockCheckLocationListFragmentSubcomponent create(StockCheckLocationListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockCheckLocationListFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * StockCheckLocationEnterCountDialog goes through the dialog injector, so it must extend
   * DaggerDialogFragment. That base field is the only one it receives.
   */
  private final class StockCheckLocationEnterCountDialogSubcomponentImpl
      implements BindingModule_BindStockCheckLocationEnterCountDialog.StockCheckLocationEnterCountDialogSubcomponent {
    private StockCheckLocationEnterCountDialogSubcomponentImpl(StockCheckLocationEnterCountDialog dialog) {
    }

    private StockCheckLocationEnterCountDialog injectStockCheckLocationEnterCountDialog(
        StockCheckLocationEnterCountDialog instance
    ) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(StockCheckLocationEnterCountDialog dialogFragment) {
      injectStockCheckLocationEnterCountDialog(dialogFragment);
    }
  }

  /**
   * Factory for the enter-count dialog: throws NullPointerException for null, otherwise builds the
   * Impl that writes one field.
   */
  private final class StockCheckLocationEnterCountDialogSubcomponentFactory
      implements BindingModule_BindStockCheckLocationEnterCountDialog.StockCheckLocationEnterCountDialogSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckLocationEnterCountDialog.StockCheckLocationEnterCountDialogSubcomponent create(StockCheckLocationEnterCountDialog instance) {
      Preconditions.checkNotNull(instance);
      return new StockCheckLocationEnterCountDialogSubcomponentImpl(instance);
    }
  }

  /**
   * SyncDataFragment takes its view-model factory from the same provider as the other screens.
   * SyncDataFragment.ViewModel is one of the 16 map keys, and its factory has no dependencies.
   */
  private final class SyncDataFragmentSubcomponentImpl
      implements BindingModule_BindSyncDataFragment.SyncDataFragmentSubcomponent {
    private SyncDataFragmentSubcomponentImpl(SyncDataFragment fragment) {
    }

    /**
     * Writes the android injector, then the view-model factory. Neither write touches
     * provideOrderRepositoryProvider, so injecting this screen does not build the OrderRepository.
     */
    private SyncDataFragment injectSyncDataFragment(SyncDataFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      SyncDataFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(SyncDataFragment fragment) {
      injectSyncDataFragment(fragment);
    }
  }

  /**
   * Creates a new Impl for each injection request. Nothing in this component caches Impls between
   * requests.
   */
  private final class SyncDataFragmentSubcomponentFactory
      implements BindingModule_BindSyncDataFragment.SyncDataFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindSyncDataFragment.SyncDataFragmentSubcomponent create(SyncDataFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SyncDataFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * UHFFragment receives only the android injector from this component.
   */
  private final class UHFFragmentSubcomponentImpl
      implements BindingModule_BindUHFFragment.UHFFragmentSubcomponent {
    private UHFFragmentSubcomponentImpl(UHFFragment fragment) {
    }

    private UHFFragment injectUHFFragment(UHFFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(UHFFragment fragment) {
      injectUHFFragment(fragment);
    }
  }

  /**
   * Null-checking factory, keyed by UHFFragment.class in the class map.
   */
  private final class UHFFragmentSubcomponentFactory
      implements BindingModule_BindUHFFragment.UHFFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindUHFFragment.UHFFragmentSubcomponent create(UHFFragment instance) {
      Preconditions.checkNotNull(instance);
      return new UHFFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * UnauthorisedFragment gets one write, the base-class injector, so injecting it reads neither
   * the view-model nor the repository provider.
   */
  private final class UnauthorisedFragmentSubcomponentImpl
      implements BindingModule_BindUnauthorisedFragment.UnauthorisedFragmentSubcomponent {
    private UnauthorisedFragmentSubcomponentImpl(UnauthorisedFragment fragment) {
    }

    private UnauthorisedFragment injectUnauthorisedFragment(UnauthorisedFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(UnauthorisedFragment fragment) {
      injectUnauthorisedFragment(fragment);
    }
  }

  /**
   * Same validate-and-wrap pattern as the other factories. Nothing in this component keeps the
   * Impl after create() returns it.
   */
  private final class UnauthorisedFragmentSubcomponentFactory
      implements BindingModule_BindUnauthorisedFragment.UnauthorisedFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindUnauthorisedFragment.UnauthorisedFragmentSubcomponent create(UnauthorisedFragment instance) {
      Preconditions.checkNotNull(instance);
      return new UnauthorisedFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * SupervisorApprovalDialog is wired as a dialog and receives only the DaggerDialogFragment
   * injector.
   */
  private final class SupervisorApprovalDialogSubcomponentImpl
      implements BindingModule_BindSupervisorApprovalDialog.SupervisorApprovalDialogSubcomponent {
    private SupervisorApprovalDialogSubcomponentImpl(SupervisorApprovalDialog dialog) {
    }

    /**
     * A new DispatchingAndroidInjector is built each time this dialog is injected, just as for the
     * fragment screens.
     */
    private SupervisorApprovalDialog injectSupervisorApprovalDialog(SupervisorApprovalDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(SupervisorApprovalDialog dialogFragment) {
      injectSupervisorApprovalDialog(dialogFragment);
    }
  }

  /**
   * Throws NullPointerException on null; otherwise returns the one-field Impl.
   */
  private final class SupervisorApprovalDialogSubcomponentFactory
      implements BindingModule_BindSupervisorApprovalDialog.SupervisorApprovalDialogSubcomponent.Factory {
    @Override
    public BindingModule_BindSupervisorApprovalDialog.SupervisorApprovalDialogSubcomponent create(SupervisorApprovalDialog instance) {
      Preconditions.checkNotNull(instance);
      return new SupervisorApprovalDialogSubcomponentImpl(instance);
    }
  }

  /**
   * StockStockFragment receives the android injector and a view-model factory. Its view model,
   * viewModelProvider12, is built from the rest client alone.
   */
  private final class StockStockFragmentSubcomponentImpl
      implements BindingModule_BindStockStockFragment.StockStockFragmentSubcomponent {
    private StockStockFragmentSubcomponentImpl(StockStockFragment fragment) {
    }

    private StockStockFragment injectStockStockFragment(StockStockFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      StockStockFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(StockStockFragment fragment) {
      injectStockStockFragment(fragment);
    }
  }

  /**
   * Null check, then a new Impl; the Impl gets the fragment again when inject() is called.
   */
  private final class StockStockFragmentSubcomponentFactory
      implements BindingModule_BindStockStockFragment.StockStockFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockStockFragment.StockStockFragmentSubcomponent create(StockStockFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockStockFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Here the factory is declared before its Impl, the reverse of the blocks above. Declaration
   * order of inner classes has no effect on behaviour.
   */
  private final class StockCheckLocationContextMenuDialogSubcomponentFactory implements BindingModule_BindStockCheckLocationContextMenuDialog.StockCheckLocationContextMenuDialogSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckLocationContextMenuDialog.StockCheckLocationContextMenuDialogSubcomponent create(StockCheckLocationContextMenuDialog dialog) {
      // A null dialog throws NullPointerException before the Impl below is created.
      Preconditions.checkNotNull(dialog);
      return new StockCheckLocationContextMenuDialogSubcomponentImpl(dialog);
    }
  }

  /**
   * StockCheckLocationContextMenuDialog is injected through the dialog injector and receives only
   * that base field.
   */
  private final class StockCheckLocationContextMenuDialogSubcomponentImpl implements BindingModule_BindStockCheckLocationContextMenuDialog.StockCheckLocationContextMenuDialogSubcomponent {
    private StockCheckLocationContextMenuDialogSubcomponentImpl(StockCheckLocationContextMenuDialog dialog) {

    }

    @Override
    public void inject(StockCheckLocationContextMenuDialog stockCheckLocationContextMenuDialog) {
      injectStockCheckLocationContextMenuDialog(stockCheckLocationContextMenuDialog);
    }

    private StockCheckLocationContextMenuDialog injectStockCheckLocationContextMenuDialog(StockCheckLocationContextMenuDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for StockCheckItemListFragment. This fragment has its own map key, separate from
   * StockCheckItemListActivity, and its own nested ViewModel type.
   */
  private final class StockCheckItemListFragmentSubcomponentFactory implements BindingModule_BindStockCheckItemListFragment.StockCheckItemListFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckItemListFragment.StockCheckItemListFragmentSubcomponent create(StockCheckItemListFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new StockCheckItemListFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Writes the android injector and then the view-model factory. Here the provider's value goes to
   * the fragment's injector without a cast.
   */
  private final class StockCheckItemListFragmentSubcomponentImpl implements BindingModule_BindStockCheckItemListFragment.StockCheckItemListFragmentSubcomponent {
    private StockCheckItemListFragmentSubcomponentImpl(StockCheckItemListFragment fragment) {

    }

    @Override
    public void inject(StockCheckItemListFragment stockCheckItemListFragment) {
      injectStockCheckItemListFragment(stockCheckItemListFragment);
    }

    private StockCheckItemListFragment injectStockCheckItemListFragment(StockCheckItemListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      StockCheckItemListFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for StockCheckItemFragment; like the others it throws NullPointerException for null
   * before building an Impl.
   */
  private final class StockCheckItemFragmentSubcomponentFactory implements BindingModule_BindStockCheckItemFragment.StockCheckItemFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckItemFragment.StockCheckItemFragmentSubcomponent create(StockCheckItemFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new StockCheckItemFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * StockCheckItemFragment receives only the android injector, in contrast with the item-list
   * fragment beside it, which also gets a view-model factory.
   */
  private final class StockCheckItemFragmentSubcomponentImpl implements BindingModule_BindStockCheckItemFragment.StockCheckItemFragmentSubcomponent {
    private StockCheckItemFragmentSubcomponentImpl(StockCheckItemFragment fragment) {

    }

    @Override
    public void inject(StockCheckItemFragment stockCheckItemFragment) {
      injectStockCheckItemFragment(stockCheckItemFragment);
    }

    private StockCheckItemFragment injectStockCheckItemFragment(StockCheckItemFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for StockCheckFragment, keyed by StockCheckFragment.class in the class map.
   */
  private final class StockCheckFragmentSubcomponentFactory implements BindingModule_BindStockCheckFragment.StockCheckFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckFragment.StockCheckFragmentSubcomponent create(StockCheckFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new StockCheckFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * StockCheckFragment receives the android injector and a view-model factory. Its view model,
   * viewModelProvider9, is built from both the rest client and the database.
   */
  private final class StockCheckFragmentSubcomponentImpl implements BindingModule_BindStockCheckFragment.StockCheckFragmentSubcomponent {
    private StockCheckFragmentSubcomponentImpl(StockCheckFragment fragment) {

    }

    @Override
    public void inject(StockCheckFragment stockCheckFragment) {
      injectStockCheckFragment(stockCheckFragment);
    }

    private StockCheckFragment injectStockCheckFragment(StockCheckFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      StockCheckFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for ScanToteFragment. A null fragment throws NullPointerException here, so the
   * injection helper that reads the repository is never reached with null.
   */
  private final class ScanToteFragmentSubcomponentFactory implements BindingModule_BindScanToteFragment.ScanToteFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindScanToteFragment.ScanToteFragmentSubcomponent create(ScanToteFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ScanToteFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * ScanToteFragment's Impl is one of four fragment Impls that write three fields: android
   * injector, order repository and view-model factory. The other three are OrderChildFragment,
   * OrderCorrectFragment and OrderFragment.
   */
  private final class ScanToteFragmentSubcomponentImpl implements BindingModule_BindScanToteFragment.ScanToteFragmentSubcomponent {
    private ScanToteFragmentSubcomponentImpl(ScanToteFragment fragment) {

    }

    @Override
    public void inject(ScanToteFragment scanToteFragment) {
      injectScanToteFragment(scanToteFragment);
    }

    /**
     * ScanToteFragment also receives the order repository, so it
     * depends on both provider fields being set.
     */
    private ScanToteFragment injectScanToteFragment(ScanToteFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // If no repository has been requested since the component was built, this get() constructs
      // the OrderRepository, which asks for the executor, rest client and database. Later
      // injections reuse that repository.
      ScanToteFragment_MembersInjector.injectOrderRepository(instance, provideOrderRepositoryProvider.get());
      // The view-model factory is written after the repository. ScanToteFragment.ViewModel itself
      // is built from the executor alone.
      ScanToteFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for ScanTabFragment; throws NullPointerException for null.
   */
  private final class ScanTabFragmentSubcomponentFactory implements BindingModule_BindScanTabFragment.ScanTabFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindScanTabFragment.ScanTabFragmentSubcomponent create(ScanTabFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ScanTabFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * ScanTabFragment receives only the android injector, whereas ScanFragment also receives a
   * view-model factory.
   */
  private final class ScanTabFragmentSubcomponentImpl implements BindingModule_BindScanTabFragment.ScanTabFragmentSubcomponent {
    private ScanTabFragmentSubcomponentImpl(ScanTabFragment fragment) {

    }

    @Override
    public void inject(ScanTabFragment scanTabFragment) {
      injectScanTabFragment(scanTabFragment);
    }

    private ScanTabFragment injectScanTabFragment(ScanTabFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for ScanSerialNoFragment, following the same null-check-then-wrap pattern.
   */
  private final class ScanSerialNoFragmentSubcomponentFactory implements BindingModule_BindScanSerialNoFragment.ScanSerialNoFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindScanSerialNoFragment.ScanSerialNoFragmentSubcomponent create(ScanSerialNoFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ScanSerialNoFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * ScanSerialNoFragment gets the DaggerFragment injector and nothing from the repository or
   * view-model providers, even though it sits in the orders package.
   */
  private final class ScanSerialNoFragmentSubcomponentImpl implements BindingModule_BindScanSerialNoFragment.ScanSerialNoFragmentSubcomponent {
    private ScanSerialNoFragmentSubcomponentImpl(ScanSerialNoFragment fragment) {

    }

    @Override
    public void inject(ScanSerialNoFragment scanSerialNoFragment) {
      injectScanSerialNoFragment(scanSerialNoFragment);
    }

    private ScanSerialNoFragment injectScanSerialNoFragment(ScanSerialNoFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for ScanFragment; a new one is created each time the class map is consulted for this
   * screen.
   */
  private final class ScanFragmentSubcomponentFactory implements BindingModule_BindScanFragment.ScanFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindScanFragment.ScanFragmentSubcomponent create(ScanFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ScanFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * ScanFragment receives the android injector and a view-model factory. ScanFragment.ViewModel is
   * viewModelProvider7, built from the rest client.
   */
  private final class ScanFragmentSubcomponentImpl implements BindingModule_BindScanFragment.ScanFragmentSubcomponent {
    private ScanFragmentSubcomponentImpl(ScanFragment fragment) {

    }

    @Override
    public void inject(ScanFragment scanFragment) {
      injectScanFragment(scanFragment);
    }

    private ScanFragment injectScanFragment(ScanFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      ScanFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for RFIDFragment; throws NullPointerException for null.
   */
  private final class RFIDFragmentSubcomponentFactory implements BindingModule_BindRFIDFragment.RFIDFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindRFIDFragment.RFIDFragmentSubcomponent create(RFIDFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new RFIDFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * RFIDFragment receives only the android injector, the same as UHFFragment and the three laser
   * fragments.
   */
  private final class RFIDFragmentSubcomponentImpl implements BindingModule_BindRFIDFragment.RFIDFragmentSubcomponent {
    private RFIDFragmentSubcomponentImpl(RFIDFragment fragment) {

    }

    @Override
    public void inject(RFIDFragment rFIDFragment) {
      injectRFIDFragment(rFIDFragment);
    }

    private RFIDFragment injectRFIDFragment(RFIDFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for PurchaseOrderListFragment, keyed by its exact class in the class map.
   */
  private final class PurchaseOrderListFragmentSubcomponentFactory implements BindingModule_BindPurchaseOrderListFragment.PurchaseOrderListFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindPurchaseOrderListFragment.PurchaseOrderListFragmentSubcomponent create(PurchaseOrderListFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PurchaseOrderListFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * PurchaseOrderListFragment receives the android injector and a view-model factory. Its view
   * model, viewModelProvider6, is built from the database alone.
   */
  private final class PurchaseOrderListFragmentSubcomponentImpl implements BindingModule_BindPurchaseOrderListFragment.PurchaseOrderListFragmentSubcomponent {
    private PurchaseOrderListFragmentSubcomponentImpl(PurchaseOrderListFragment fragment) {

    }

    @Override
    public void inject(PurchaseOrderListFragment purchaseOrderListFragment) {
      injectPurchaseOrderListFragment(purchaseOrderListFragment);
    }

    private PurchaseOrderListFragment injectPurchaseOrderListFragment(PurchaseOrderListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      PurchaseOrderListFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for PinFragment; the fragment is null-checked but not kept.
   */
  private final class PinFragmentSubcomponentFactory implements BindingModule_BindPinFragment.PinFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindPinFragment.PinFragmentSubcomponent create(PinFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PinFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * PinFragment receives only the android injector.
   */
  private final class PinFragmentSubcomponentImpl implements BindingModule_BindPinFragment.PinFragmentSubcomponent {
    private PinFragmentSubcomponentImpl(PinFragment fragment) {

    }

    @Override
    public void inject(PinFragment pinFragment) {
      injectPinFragment(pinFragment);
    }

    private PinFragment injectPinFragment(PinFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for PhotoFragment; throws NullPointerException for null.
   */
  private final class PhotoFragmentSubcomponentFactory implements BindingModule_BindPhotoFragment.PhotoFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindPhotoFragment.PhotoFragmentSubcomponent create(PhotoFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PhotoFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * PhotoFragment receives only the android injector from this component.
   */
  private final class PhotoFragmentSubcomponentImpl implements BindingModule_BindPhotoFragment.PhotoFragmentSubcomponent {
    private PhotoFragmentSubcomponentImpl(PhotoFragment fragment) {

    }

    @Override
    public void inject(PhotoFragment photoFragment) {
      injectPhotoFragment(photoFragment);
    }

    private PhotoFragment injectPhotoFragment(PhotoFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for OrderSaveAuthorisationDialogFragment; null throws NullPointerException before the
   * Impl exists.
   */
  private final class OrderSaveAuthorisationDialogFragmentSubcomponentFactory implements BindingModule_BindOrderSaveAuthorisationDialogFragment.OrderSaveAuthorisationDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderSaveAuthorisationDialogFragment.OrderSaveAuthorisationDialogFragmentSubcomponent create(OrderSaveAuthorisationDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new OrderSaveAuthorisationDialogFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * This authorisation dialog goes through DaggerDialogFragment's injector and receives that one
   * field.
   */
  private final class OrderSaveAuthorisationDialogFragmentSubcomponentImpl implements BindingModule_BindOrderSaveAuthorisationDialogFragment.OrderSaveAuthorisationDialogFragmentSubcomponent {
    private OrderSaveAuthorisationDialogFragmentSubcomponentImpl(OrderSaveAuthorisationDialogFragment fragment) {

    }

    @Override
    public void inject(OrderSaveAuthorisationDialogFragment orderAuthorisationDialogFragment) {
      injectOrderSaveAuthorisationDialogFragment(orderAuthorisationDialogFragment);
    }

    private OrderSaveAuthorisationDialogFragment injectOrderSaveAuthorisationDialogFragment(
        OrderSaveAuthorisationDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for OrderReturnFragment; same null-check-then-wrap contract.
   */
  private final class OrderReturnFragmentSubcomponentFactory implements BindingModule_BindOrderReturnFragment.OrderReturnFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderReturnFragment.OrderReturnFragmentSubcomponent create(OrderReturnFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new OrderReturnFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * OrderReturnFragment receives only the android injector, unlike OrderFragment and
   * OrderChildFragment, which also receive the repository and a view-model factory.
   */
  private final class OrderReturnFragmentSubcomponentImpl implements BindingModule_BindOrderReturnFragment.OrderReturnFragmentSubcomponent {
    private OrderReturnFragmentSubcomponentImpl(OrderReturnFragment fragment) {

    }

    @Override
    public void inject(OrderReturnFragment orderReturnFragment) {
      injectOrderReturnFragment(orderReturnFragment);
    }

    private OrderReturnFragment injectOrderReturnFragment(OrderReturnFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for Laser2DFragment, keyed by Laser2DFragment.class exactly.
   */
  private final class Laser2DFragmentSubcomponentFactory implements BindingModule_BindLaser2DFragment.Laser2DFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindLaser2DFragment.Laser2DFragmentSubcomponent create(Laser2DFragment instance) {
      Preconditions.checkNotNull(instance);
      return new Laser2DFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Laser2DFragment receives only the android injector, as do Laser1DFragment and LaserFragment.
   */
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

  /**
   * Factory for OrderChildFragment; null throws NullPointerException before any provider is read.
   */
  private final class OrderChildFragmentSubcomponentFactory implements BindingModule_BindOrderChildFragment.OrderChildFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderChildFragment.OrderChildFragmentSubcomponent create(OrderChildFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderChildFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * OrderChildFragment receives three fields: android injector, order repository and view-model
   * factory.
   */
  private final class OrderChildFragmentSubcomponentImpl implements BindingModule_BindOrderChildFragment.OrderChildFragmentSubcomponent {

    private OrderChildFragmentSubcomponentImpl(OrderChildFragment fragment) {
    }

    @Override
    public void inject(OrderChildFragment fragment) {
     injectOrderChildFragment(fragment);
    }

    private OrderChildFragment injectOrderChildFragment(OrderChildFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // Returns the memoised repository, so this fragment holds the same OrderRepository as
      // OrderActivity and the other order fragments in this component.
      OrderChildFragment_MembersInjector.injectOrderRepository(instance, provideOrderRepositoryProvider.get());
      OrderChildFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for OrderCorrectFragment; the instance is checked, not kept.
   */
  private final class OrderCorrectFragmentSubcomponentFactory implements BindingModule_BindOrderCorrectFragment.OrderCorrectFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderCorrectFragment.OrderCorrectFragmentSubcomponent create(OrderCorrectFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderCorrectFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * OrderCorrectFragment gets the repository and a view-model factory as well as the android
   * injector. Its view model, viewModelProvider2, is built from the rest client.
   */
  private final class OrderCorrectFragmentSubcomponentImpl implements BindingModule_BindOrderCorrectFragment.OrderCorrectFragmentSubcomponent {

    private OrderCorrectFragmentSubcomponentImpl(OrderCorrectFragment fragment) {
    }

    @Override
    public void inject(OrderCorrectFragment fragment) {
     injectOrderCorrectFragment(fragment);
    }

    private OrderCorrectFragment injectOrderCorrectFragment(OrderCorrectFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // The repository is written before the view-model factory here, the same order as in the
      // other three-field fragment Impls.
      OrderCorrectFragment_MembersInjector.injectOrderRepository(instance, provideOrderRepositoryProvider.get());
      OrderCorrectFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for OrderFeedbackDialogFragment; throws NullPointerException for null.
   */
  private final class OrderFeedbackDialogFragmentSubcomponentFactory implements BindingModule_BindOrderFeedbackDialogFragment.OrderFeedbackDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderFeedbackDialogFragment.OrderFeedbackDialogFragmentSubcomponent create(OrderFeedbackDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderFeedbackDialogFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * OrderFeedbackDialogFragment is injected as a dialog and receives only the DaggerDialogFragment
   * field.
   */
  private final class OrderFeedbackDialogFragmentSubcomponentImpl implements BindingModule_BindOrderFeedbackDialogFragment.OrderFeedbackDialogFragmentSubcomponent {

    private OrderFeedbackDialogFragmentSubcomponentImpl(OrderFeedbackDialogFragment fragment) {
    }

    @Override
    public void inject(OrderFeedbackDialogFragment fragment) {
     injectOrderFeedbackDialogFragment(fragment);
    }

    private OrderFeedbackDialogFragment injectOrderFeedbackDialogFragment(
        OrderFeedbackDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for OrderFragment, reached through the OrderFragment.class key.
   */
  private final class OrderFragmentSubcomponentFactory implements BindingModule_BindOrderFragment.OrderFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderFragment.OrderFragmentSubcomponent create(OrderFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * OrderFragment receives the android injector, the shared OrderRepository and a view-model
   * factory. OrderFragment.ViewModel is viewModelProvider3, built from the rest client.
   */
  private final class OrderFragmentSubcomponentImpl implements BindingModule_BindOrderFragment.OrderFragmentSubcomponent {

    private OrderFragmentSubcomponentImpl(OrderFragment fragment) {
    }

    @Override
    public void inject(OrderFragment fragment) {
     injectOrderFragment(fragment);
    }

    private OrderFragment injectOrderFragment(OrderFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // The first OrderFragment injected in a fresh component triggers construction of the
      // repository here, unless another screen asked for it earlier.
      OrderFragment_MembersInjector.injectOrderRepository(instance, provideOrderRepositoryProvider.get());
      OrderFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for OrderLabelInputDialogFragment; same null-check contract as the other dialogs.
   */
  private final class OrderLabelInputDialogFragmentSubcomponentFactory implements BindingModule_BindOrderLabelInputDialogFragment.OrderLabelInputDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderLabelInputDialogFragment.OrderLabelInputDialogFragmentSubcomponent create(
        OrderLabelInputDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderLabelInputDialogFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * OrderLabelInputDialogFragment receives only the dialog injector field.
   */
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
   * Factory for the label-print feedback dialog nested in OrderCorrectFragment. Its create() takes
   * the nested type, matching that type's map key.
   */
  private final class OrderLabelPrintFeedbackDialogFragmentSubcomponentFactory implements BindingModule_BindOrderLabelPrintFeedbackDialogFragment.OrderLabelPrintFeedbackDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderLabelPrintFeedbackDialogFragment.OrderLabelPrintFeedbackDialogFragmentSubcomponent create(
        OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderLabelPrintFeedbackDialogFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * The nested feedback dialog is injected through DaggerDialogFragment's injector and receives
   * that one field.
   */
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

  /**
   * Factory for OrderLineContextMenuDialogFragment; throws NullPointerException for null.
   */
  private final class OrderLineContextMenuDialogFragmentSubcomponentFactory implements BindingModule_BindOrderLineContextMenuDialogFragment.OrderLineContextMenuDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderLineContextMenuDialogFragment.OrderLineContextMenuDialogFragmentSubcomponent create(
        OrderLineContextMenuDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderLineContextMenuDialogFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * The order-line context menu is injected as a dialog and receives only the android injector.
   */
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

  /**
   * Factory for OrderLineFragment, keyed by its exact class.
   */
  private final class OrderLineFragmentSubcomponentFactory implements BindingModule_BindOrderLineFragment.OrderLineFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderLineFragment.OrderLineFragmentSubcomponent create(OrderLineFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderLineFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * OrderLineFragment receives a view-model factory but not the repository. Its view model,
   * viewModelProvider4, is built from the rest client.
   */
  private final class OrderLineFragmentSubcomponentImpl implements BindingModule_BindOrderLineFragment.OrderLineFragmentSubcomponent {

    private OrderLineFragmentSubcomponentImpl(OrderLineFragment fragment) {
    }

    @Override
    public void inject(OrderLineFragment fragment) {
     injectOrderLineFragment(fragment);
    }

    private OrderLineFragment injectOrderLineFragment(OrderLineFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      OrderLineFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for OrderLineInputDialogFragment; null throws NullPointerException.
   */
  private final class OrderLineInputDialogFragmentSubcomponentFactory implements BindingModule_BindOrderLineInputDialogFragment.OrderLineInputDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderLineInputDialogFragment.OrderLineInputDialogFragmentSubcomponent create(
        OrderLineInputDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderLineInputDialogFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * OrderLineInputDialogFragment receives only the DaggerDialogFragment injector.
   */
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

  /**
   * Factory for OrderListFragment; the instance is null-checked and then ignored until inject().
   */
  private final class OrderListFragmentSubcomponentFactory implements BindingModule_BindOrderListFragment.OrderListFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderListFragment.OrderListFragmentSubcomponent create(OrderListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderListFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * OrderListFragment receives the android injector and a view-model factory, with no repository.
   * Its view model, viewModelProvider5, reads only the database.
   */
  private final class OrderListFragmentSubcomponentImpl implements BindingModule_BindOrderListFragment.OrderListFragmentSubcomponent {

    private OrderListFragmentSubcomponentImpl(OrderListFragment fragment) {
    }

    @Override
    public void inject(OrderListFragment fragment) {
     injectOrderListFragment(fragment);
    }

    private OrderListFragment injectOrderListFragment(OrderListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      OrderListFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for OrderListTabFragment; same contract as the other factories.
   */
  private final class OrderListTabFragmentSubcomponentFactory implements BindingModule_BindOrderListTabFragment.OrderListTabFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderListTabFragment.OrderListTabFragmentSubcomponent create(OrderListTabFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderListTabFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * OrderListTabFragment receives only the android injector, while the OrderListFragment beside it
   * also receives a view-model factory.
   */
  private final class OrderListTabFragmentSubcomponentImpl implements BindingModule_BindOrderListTabFragment.OrderListTabFragmentSubcomponent {

    private OrderListTabFragmentSubcomponentImpl(OrderListTabFragment fragment) {
    }

    @Override
    public void inject(OrderListTabFragment fragment) {
     injectOrderListTabFragment(fragment);
    }

    private OrderListTabFragment injectOrderListTabFragment(OrderListTabFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for OrderManualOverrideAuthorisationDialogFragment; throws NullPointerException for
   * null.
   */
  private final class OrderManualOverrideAuthorisationDialogFragmentSubcomponentFactory implements BindingModule_BindOrderManualOverrideAuthorisationDialogFragment.OrderManualOverrideAuthorisationDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderManualOverrideAuthorisationDialogFragment.OrderManualOverrideAuthorisationDialogFragmentSubcomponent create(
        OrderManualOverrideAuthorisationDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new OrderManualOverrideAuthorisationDialogFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * The manual-override dialog receives one field, the DaggerDialogFragment android injector.
   */
  private final class OrderManualOverrideAuthorisationDialogFragmentSubcomponentImpl implements BindingModule_BindOrderManualOverrideAuthorisationDialogFragment.OrderManualOverrideAuthorisationDialogFragmentSubcomponent {
    private OrderManualOverrideAuthorisationDialogFragmentSubcomponentImpl(OrderManualOverrideAuthorisationDialogFragment fragment) {

    }

    @Override
    public void inject(
        OrderManualOverrideAuthorisationDialogFragment orderManualOverrideAuthorisationDialogFragment) {
      injectOrderManualOverrideAuthorisationDialogFragment(orderManualOverrideAuthorisationDialogFragment);
    }

    private OrderManualOverrideAuthorisationDialogFragment injectOrderManualOverrideAuthorisationDialogFragment(
        OrderManualOverrideAuthorisationDialogFragment instance) {
      // Dialog injector, matching the other dialog classes in this component.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Laser1DFragment receives only the android injector, written fresh on each injection.
   */
  private final class Laser1DFragmentSubcomponentImpl implements BindingModule_BindLaser1DFragment.Laser1DFragmentSubcomponent {
    private Laser1DFragmentSubcomponentImpl(Laser1DFragment fragment) {}

    @Override
    public void inject(Laser1DFragment fragment) {
      injectLaser1DFragment(fragment);
    }

    private Laser1DFragment injectLaser1DFragment(Laser1DFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for Laser1DFragment; throws NullPointerException for null.
   */
  private final class Laser1DFragmentSubcomponentFactory implements BindingModule_BindLaser1DFragment.Laser1DFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindLaser1DFragment.Laser1DFragmentSubcomponent create(Laser1DFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new Laser1DFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * LaserFragment, from the root package, receives only the android injector, like the two
   * scan-package laser fragments.
   */
  private final class LaserFragmentSubcomponentImpl implements BindingModule_BindLaserFragment.LaserFragmentSubcomponent {
    private LaserFragmentSubcomponentImpl(LaserFragment fragment) {}

    @Override
    public void inject(LaserFragment fragment) {
      injectLaserFragment(fragment);
    }

    private LaserFragment injectLaserFragment(LaserFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for LaserFragment, keyed by LaserFragment.class, a different key from Laser1DFragment
   * and Laser2DFragment.
   */
  private final class LaserFragmentSubcomponentFactory implements BindingModule_BindLaserFragment.LaserFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindLaserFragment.LaserFragmentSubcomponent create(LaserFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new LaserFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * FirebaseSignInDialogFragment receives only the dialog injector. FirebaseViewModel is in the
   * view-model map, but this dialog gets no view-model factory from this component.
   */
  private final class FirebaseSignInDialogFragmentSubcomponentImpl implements BindingModule_BindFirebaseSignInDialogFragment.FirebaseSignInDialogFragmentSubcomponent {
    private FirebaseSignInDialogFragmentSubcomponentImpl(FirebaseSignInDialogFragment fragment) {}

    @Override
    public void inject(FirebaseSignInDialogFragment fragment) {
      injectFirebaseSignInDialogFragment(fragment);
    }

    private FirebaseSignInDialogFragment injectFirebaseSignInDialogFragment(FirebaseSignInDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for the sign-in dialog; null throws NullPointerException.
   */
  private final class FirebaseSignInDialogFragmentSubcomponentFactory implements BindingModule_BindFirebaseSignInDialogFragment.FirebaseSignInDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindFirebaseSignInDialogFragment.FirebaseSignInDialogFragmentSubcomponent create(FirebaseSignInDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FirebaseSignInDialogFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * DynamicFormFragment receives a view-model factory directly, while DynamicFormActivity gets its
   * own through the Activity-level injector.
   */
  private final class DynamicFormFragmentSubcomponentImpl implements BindingModule_BindDynamicFormFragment.DynamicFormFragmentSubcomponent {
    private DynamicFormFragmentSubcomponentImpl(DynamicFormFragment fragment) {}

    @Override
    public void inject(DynamicFormFragment fragment) {
      injectDynamicFormFragment(fragment);
    }

    private DynamicFormFragment injectDynamicFormFragment(DynamicFormFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      DynamicFormFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for DynamicFormFragment; creates a new Impl per request.
   */
  private final class DynamicFormFragmentSubcomponentFactory implements BindingModule_BindDynamicFormFragment.DynamicFormFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindDynamicFormFragment.DynamicFormFragmentSubcomponent create(DynamicFormFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new DynamicFormFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * DeviceCodeFragment receives only the android injector.
   */
  private final class DeviceCodeFragmentSubcomponentImpl implements BindingModule_BindDeviceCodeFragment.DeviceCodeFragmentSubcomponent {
    private DeviceCodeFragmentSubcomponentImpl(DeviceCodeFragment fragment) {}

    @Override
    public void inject(DeviceCodeFragment fragment) {
      injectDeviceCodeFragment(fragment);
    }

    private DeviceCodeFragment injectDeviceCodeFragment(DeviceCodeFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for DeviceCodeFragment; throws NullPointerException for null.
   */
  private final class DeviceCodeFragmentSubcomponentFactory implements BindingModule_BindDeviceCodeFragment.DeviceCodeFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindDeviceCodeFragment.DeviceCodeFragmentSubcomponent create(DeviceCodeFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new DeviceCodeFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * DataWedgeFragment receives only the android injector from this component.
   */
  private final class DataWedgeFragmentSubcomponentImpl implements BindingModule_BindDataWedgeFragment.DataWedgeFragmentSubcomponent {
    private DataWedgeFragmentSubcomponentImpl(DataWedgeFragment fragment) {}

    @Override
    public void inject(DataWedgeFragment fragment) {
      injectDataWedgeFragment(fragment);
    }

    private DataWedgeFragment injectDataWedgeFragment(DataWedgeFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for DataWedgeFragment, keyed by its exact class.
   */
  private final class DataWedgeFragmentSubcomponentFactory implements BindingModule_BindDataWedgeFragment.DataWedgeFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindDataWedgeFragment.DataWedgeFragmentSubcomponent create(DataWedgeFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new DataWedgeFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * BatchScanSubmitFragment receives only the android injector, whereas BatchScanSubmitActivity
   * gets a view-model factory through the Activity-level injector.
   */
  private final class BatchScanSubmitFragmentSubcomponentImpl implements BindingModule_BindBatchScanSubmitFragment.BatchScanSubmitFragmentSubcomponent {
    private BatchScanSubmitFragmentSubcomponentImpl(BatchScanSubmitFragment fragment) {}

    @Override
    public void inject(BatchScanSubmitFragment fragment) {
      injectBatchScanSubmitFragment(fragment);
    }

    private BatchScanSubmitFragment injectBatchScanSubmitFragment(BatchScanSubmitFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for BatchScanSubmitFragment; null throws NullPointerException.
   */
  private final class BatchScanSubmitFragmentSubcomponentFactory implements BindingModule_BindBatchScanSubmitFragment.BatchScanSubmitFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindBatchScanSubmitFragment.BatchScanSubmitFragmentSubcomponent create(BatchScanSubmitFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BatchScanSubmitFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * BatchScanLineInputDialogFragment is injected as a dialog and receives one field.
   */
  private final class BatchScanLineInputDialogFragmentSubcomponentImpl implements BindingModule_BindBatchScanLineInputDialogFragment.BatchScanLineInputDialogFragmentSubcomponent {
    private BatchScanLineInputDialogFragmentSubcomponentImpl(BatchScanLineInputDialogFragment fragment) {}

    @Override
    public void inject(BatchScanLineInputDialogFragment fragment) {
      injectBatchScanLineInputDialogFragment(fragment);
    }

    private BatchScanLineInputDialogFragment injectBatchScanLineInputDialogFragment(BatchScanLineInputDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for the batch-scan line input dialog; same null-check contract.
   */
  private final class BatchScanLineInputDialogFragmentSubcomponentFactory implements BindingModule_BindBatchScanLineInputDialogFragment.BatchScanLineInputDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindBatchScanLineInputDialogFragment.BatchScanLineInputDialogFragmentSubcomponent create(BatchScanLineInputDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BatchScanLineInputDialogFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * BatchScanLineContextMenuDialogFragment receives only the DaggerDialogFragment injector.
   */
  private final class BatchScanLineContextMenuDialogFragmentSubcomponentImpl implements BindingModule_BindBatchScanLineContextMenuDialogFragment.BatchScanLineContextMenuDialogFragmentSubcomponent {
    private BatchScanLineContextMenuDialogFragmentSubcomponentImpl(BatchScanLineContextMenuDialogFragment fragment) {}

    @Override
    public void inject(BatchScanLineContextMenuDialogFragment fragment) {
      injectBatchScanLineContextMenuDialogFragment(fragment);
    }

    private BatchScanLineContextMenuDialogFragment injectBatchScanLineContextMenuDialogFragment(BatchScanLineContextMenuDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for the batch-scan line context menu; throws NullPointerException for null.
   */
  private final class BatchScanLineContextMenuDialogFragmentSubcomponentFactory implements BindingModule_BindBatchScanLineContextMenuDialogFragment.BatchScanLineContextMenuDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindBatchScanLineContextMenuDialogFragment.BatchScanLineContextMenuDialogFragmentSubcomponent create(BatchScanLineContextMenuDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BatchScanLineContextMenuDialogFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * BatchScanFragment receives the android injector and a view-model factory, cast to
   * ViewModelProvider.Factory before it is handed over.
   */
  private final class BatchScanFragmentSubcomponentImpl implements BindingModule_BindBatchScanFragment.BatchScanFragmentSubcomponent {
    private BatchScanFragmentSubcomponentImpl(BatchScanFragment fragment) {}

    @Override
    public void inject(BatchScanFragment fragment) {
      injectBatchScanFragment(fragment);
    }

    private BatchScanFragment injectBatchScanFragment(BatchScanFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      BatchScanFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for BatchScanFragment, keyed by BatchScanFragment.class.
   */
  private final class BatchScanFragmentSubcomponentFactory implements BindingModule_BindBatchScanFragment.BatchScanFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindBatchScanFragment.BatchScanFragmentSubcomponent create(BatchScanFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BatchScanFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * BarcodeInputDialogFragment receives only the dialog injector. BarcodeViewModel is in the
   * view-model map, but no factory reaches this dialog from here.
   */
  private final class BarcodeInputDialogFragmentSubcomponentImpl implements BindingModule_BindBarcodeInputDialogFragment.BarcodeInputDialogFragmentSubcomponent {
    private BarcodeInputDialogFragmentSubcomponentImpl(BarcodeInputDialogFragment fragment) {}

    @Override
    public void inject(BarcodeInputDialogFragment fragment) {
      injectBarcodeInputDialogFragment(fragment);
    }

    private BarcodeInputDialogFragment injectBarcodeInputDialogFragment(BarcodeInputDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for the barcode input dialog; null throws NullPointerException.
   */
  private final class BarcodeInputDialogFragmentSubcomponentFactory implements BindingModule_BindBarcodeInputDialogFragment.BarcodeInputDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindBarcodeInputDialogFragment.BarcodeInputDialogFragmentSubcomponent create(BarcodeInputDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BarcodeInputDialogFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * AuthorisedFragment receives only the android injector.
   */
  private final class AuthorisedFragmentSubcomponentImpl implements BindingModule_BindAuthorisedFragment.AuthorisedFragmentSubcomponent {
    private AuthorisedFragmentSubcomponentImpl(AuthorisedFragment fragment) {}

    @Override
    public void inject(AuthorisedFragment fragment) {
      injectAuthorisedFragment(fragment);
    }

    private AuthorisedFragment injectAuthorisedFragment(AuthorisedFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for AuthorisedFragment; its key is separate from AuthorisationFragment's.
   */
  private final class AuthorisedFragmentSubcomponentFactory implements BindingModule_BindAuthorisedFragment.AuthorisedFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindAuthorisedFragment.AuthorisedFragmentSubcomponent create(AuthorisedFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AuthorisedFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * AuthorisationFragment receives a view-model factory. Its view model, held in the unnumbered
   * viewModelProvider field, is built from the rest client.
   */
  private final class AuthorisationFragmentSubcomponentImpl implements BindingModule_BindAuthorisationFragment.AuthorisationFragmentSubcomponent {
    private AuthorisationFragmentSubcomponentImpl(AuthorisationFragment fragment) {}

    @Override
    public void inject(AuthorisationFragment fragment) {
      injectAuthorisationFragment(fragment);
    }

    private AuthorisationFragment injectAuthorisationFragment(AuthorisationFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      AuthorisationFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for AuthorisationFragment; throws NullPointerException for null.
   */
  private final class AuthorisationFragmentSubcomponentFactory implements BindingModule_BindAuthorisationFragment.AuthorisationFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindAuthorisationFragment.AuthorisationFragmentSubcomponent create(AuthorisationFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AuthorisationFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * AssetInfoFragment receives only the android injector.
   */
  private final class AssetInfoFragmentSubcomponentImpl implements BindingModule_BindAssetInfoFragment.AssetInfoFragmentSubcomponent {
    private AssetInfoFragmentSubcomponentImpl(AssetInfoFragment fragment) {}

    @Override
    public void inject(AssetInfoFragment fragment) {
      injectAssetInfoFragment(fragment);
    }

    private AssetInfoFragment injectAssetInfoFragment(AssetInfoFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory for AssetInfoFragment; same contract as the other factories.
   */
  private final class AssetInfoFragmentSubcomponentFactory implements BindingModule_BindAssetInfoFragment.AssetInfoFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindAssetInfoFragment.AssetInfoFragmentSubcomponent create(AssetInfoFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AssetInfoFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * AssetFragment receives the android injector and a view-model factory, while its sibling
   * AssetInfoFragment receives only the injector.
   */
  private final class AssetFragmentSubcomponentImpl implements BindingModule_BindAssetFragment.AssetFragmentSubcomponent {
    private AssetFragmentSubcomponentImpl(AssetFragment fragment) {}

    @Override
    public void inject(AssetFragment fragment) {
      injectAssetFragment(fragment);
    }

    private AssetFragment injectAssetFragment(AssetFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      AssetFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for AssetFragment; throws NullPointerException for null.
   */
  private final class AssetFragmentSubcomponentFactory implements BindingModule_BindAssetFragment.AssetFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindAssetFragment.AssetFragmentSubcomponent create(AssetFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AssetFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Activity factories start here. Like the fragment factories, each null-checks the activity and
   * returns a stateless Impl that does not keep it.
   */
  private final class LoginActivitySubcomponentFactory
      implements BindingModule_BindLoginActivity.LoginActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindLoginActivity.LoginActivitySubcomponent create(LoginActivity activity) {
      Preconditions.checkNotNull(activity);
      return new LoginActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Factory for MainActivity; a null activity throws NullPointerException before the Impl exists.
   */
  private final class MainActivitySubcomponentFactory
      implements BindingModule_BindMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindMainActivity.MainActivitySubcomponent create(MainActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Factory for OrderActivity, whose Impl is the four-write activity path.
   */
  private final class OrderActivitySubcomponentFactory
      implements BindingModule_BindOrderActivity.OrderActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindOrderActivity.OrderActivitySubcomponent create(OrderActivity activity) {
      Preconditions.checkNotNull(activity);
      return new OrderActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Factory for OrderChildActivity; its Impl writes two fields, not the four that OrderActivity's
   * does.
   */
  private final class OrderChildActivitySubcomponentFactory
      implements BindingModule_BindOrderChildActivity.OrderChildActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindOrderChildActivity.OrderChildActivitySubcomponent create(
        OrderChildActivity activity) {
      Preconditions.checkNotNull(activity);
      return new OrderChildActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Factory for SettingsActivity; same null-check-then-wrap contract.
   */
  private final class SettingsActivitySubcomponentFactory
      implements BindingModule_BindSettingsActivity.SettingsActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindSettingsActivity.SettingsActivitySubcomponent create(
        SettingsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SettingsActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Factory for StockActivity, keyed by StockActivity.class in the class map.
   */
  private final class StockActivitySubcomponentFactory
      implements BindingModule_BindStockActivity.StockActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindStockActivity.StockActivitySubcomponent create(StockActivity activity) {
      Preconditions.checkNotNull(activity);
      return new StockActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Factory for StockCheckItemActivity; throws NullPointerException for null.
   */
  private final class StockCheckItemActivitySubcomponentFactory
      implements BindingModule_BindStockCheckItemActivity.StockCheckItemActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckItemActivity.StockCheckItemActivitySubcomponent create(
        StockCheckItemActivity activity) {
      Preconditions.checkNotNull(activity);
      return new StockCheckItemActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Factory for StockCheckItemListActivity, whose Impl writes a view-model factory twice.
   */
  private final class StockCheckItemListActivitySubcomponentFactory
      implements BindingModule_BindStockCheckItemListActivity.StockCheckItemListActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckItemListActivity.StockCheckItemListActivitySubcomponent create(
        StockCheckItemListActivity activity) {
      Preconditions.checkNotNull(activity);
      return new StockCheckItemListActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Factory for StockCheckLocationActivity; the activity is checked, not stored.
   */
  private final class StockCheckLocationActivitySubcomponentFactory
      implements BindingModule_BindStockCheckLocationActivity.StockCheckLocationActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckLocationActivity.StockCheckLocationActivitySubcomponent create(
        StockCheckLocationActivity activity) {
      Preconditions.checkNotNull(activity);
      return new StockCheckLocationActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Factory for StockSearchActivity; null throws NullPointerException.
   */
  private final class StockSearchActivitySubcomponentFactory
      implements BindingModule_BindStockSearchActivity.StockSearchActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindStockSearchActivity.StockSearchActivitySubcomponent create(
        StockSearchActivity activity) {
      Preconditions.checkNotNull(activity);
      return new StockSearchActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Factory for AssetActivity, keyed by AssetActivity.class.
   */
  private final class AssetActivitySubcomponentFactory
      implements BindingModule_BindAssetActivity.AssetActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindAssetActivity.AssetActivitySubcomponent create(AssetActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AssetActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Factory for BatchScanSubmitActivity; same contract as the other activity factories.
   */
  private final class BatchScanSubmitActivitySubcomponentFactory
      implements BindingModule_BindBatchScanSubmitActivity.BatchScanSubmitActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindBatchScanSubmitActivity.BatchScanSubmitActivitySubcomponent create(
        BatchScanSubmitActivity activity) {
      Preconditions.checkNotNull(activity);
      return new BatchScanSubmitActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Factory for DynamicFormActivity; throws NullPointerException for null.
   */
  private final class DynamicFormActivitySubcomponentFactory
      implements BindingModule_BindDynamicFormActivity.DynamicFormActivitySubcomponent.Factory {
    @Override
    public BindingModule_BindDynamicFormActivity.DynamicFormActivitySubcomponent create(
        DynamicFormActivity activity) {
      Preconditions.checkNotNull(activity);
      return new DynamicFormActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Factory for AssetAssetFragment, declared among the activity factories but keyed in the map's
   * fragment group.
   */
  private final class AssetAssetFragmentSubcomponentFactory
      implements BindingModule_BindAssetAssetFragment.AssetAssetFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindAssetAssetFragment.AssetAssetFragmentSubcomponent create(
        AssetAssetFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AssetAssetFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * DaggerAppCompatActivity requests this injection from onCreate before calling super.onCreate,
   * so both fields are set before the activity's own onCreate body continues. Eleven of the 13
   * activity Impls write exactly these two fields.
   */
  private final class LoginActivitySubcomponentImpl
      implements BindingModule_BindLoginActivity.LoginActivitySubcomponent {
    private LoginActivitySubcomponentImpl(LoginActivity activity) {}

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      // The injector written here lets fragments attached to this activity find their own
      // factories in the same 71-class map.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      // Activity_MembersInjector accepts each activity handled here, so its parameter type is
      // shared by all of them. DaggerAppComponent.this names the enclosing component's field, the
      // same one the fragment Impls read without qualification.
      Activity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * MainActivity receives the android injector and the Activity-level view-model factory.
   */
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

  /**
   * OrderActivity's Impl makes four writes, more than any other activity here: android injector,
   * Activity-level view-model factory, order repository and OrderActivity's own view-model
   * factory.
   */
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
      // Of the activities, only OrderActivity receives the order repository. No other activity reads
      // provideOrderRepositoryProvider, so a new screen that needs it must add its own line like
      // this one.
      OrderActivity_MembersInjector.injectOrderRepository(
          instance, DaggerAppComponent.this.provideOrderRepositoryProvider.get());
      // A second view-model factory is written through OrderActivity's own injector, from a
      // separate get() call made after the Activity-level one.
      OrderActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * OrderChildActivity receives only the two standard activity fields, and no repository, unlike
   * OrderChildFragment.
   */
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

  /**
   * SettingsActivity receives the android injector and the Activity-level view-model factory.
   */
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

  /**
   * StockActivity receives the two standard activity fields.
   */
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

  /**
   * StockCheckItemActivity receives the two standard activity fields.
   */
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

  /**
   * StockCheckItemListActivity receives three writes: android injector, the Activity-level
   * view-model factory and its own view-model factory.
   */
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
      // This second write uses its own get() call, so the base-class field and the subclass field
      // each receive whatever the provider returned at that moment.
      StockCheckItemListActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * StockCheckLocationActivity receives the two standard activity fields.
   */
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

  /**
   * StockSearchActivity receives the two standard activity fields.
   */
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

  /**
   * AssetActivity receives the two standard activity fields.
   */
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

  /**
   * BatchScanSubmitActivity receives the two standard activity fields.
   */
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

  /**
   * DynamicFormActivity receives the two standard activity fields.
   */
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

  /**
   * AssetAssetFragment is a DaggerFragment and receives only the android injector, even though its
   * Impl is placed after the activity Impls.
   */
  private final class AssetAssetFragmentSubcomponentImpl
      implements BindingModule_BindAssetAssetFragment.AssetAssetFragmentSubcomponent {
    private AssetAssetFragmentSubcomponentImpl(AssetAssetFragment fragment) {}

    @Override
    public void inject(AssetAssetFragment fragment) {
      injectAssetAssetFragment(fragment);
    }

    private AssetAssetFragment injectAssetAssetFragment(AssetAssetFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Static, unlike the subcomponent classes, because it runs before any DaggerAppComponent exists.
   * It is the one caller of the private constructor.
   */
  private static final class Builder extends AppComponent.Builder {
    /**
     * Stays null until seedInstance() is called, and build() refuses to proceed while it is null.
     */
    private Application seedInstance;

    /**
     * Rejects null immediately with NullPointerException, so a bad argument fails here rather than
     * in build(). Calling it again replaces the stored Application.
     */
    @Override
    public void seedInstance(Application instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    /**
     * Each call builds a separate component from the stored Application. Calling build() twice
     * yields two graphs with separate executors and order repositories.
     */
    @Override
    public AppComponent build() {
      // Throws IllegalStateException naming Application when seedInstance() was never called, as
      // in builder().build() with no seed.
      Preconditions.checkBuilderRequirement(seedInstance, Application.class);
      return new DaggerAppComponent(seedInstance);
    }
  }
}
