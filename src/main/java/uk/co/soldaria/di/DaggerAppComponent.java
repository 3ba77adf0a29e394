package uk.co.soldaria.di;

import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import java.util.Map;

import javax.inject.Provider;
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
import uk.co.soldaria.assets.AssetInfoFragment;
import uk.co.soldaria.batchscan.BatchScanFragment;
import uk.co.soldaria.batchscan.BatchScanLineContextMenuDialogFragment;
import uk.co.soldaria.batchscan.BatchScanLineInputDialogFragment;
import uk.co.soldaria.batchscan.BatchScanSubmitActivity;
import uk.co.soldaria.batchscan.BatchScanSubmitFragment;
import uk.co.soldaria.dynamicforms.DynamicFormActivity;
import uk.co.soldaria.dynamicforms.DynamicFormFragment;
import uk.co.soldaria.dynamicforms.SupervisorApprovalDialog;
import uk.co.soldaria.goodsin.PurchaseOrderListFragment;
import uk.co.soldaria.orders.OrderActivity;
import uk.co.soldaria.orders.OrderChildActivity;
import uk.co.soldaria.orders.OrderChildFragment;
import uk.co.soldaria.orders.OrderCorrectFragment;
import uk.co.soldaria.orders.OrderFeedbackDialogFragment;
import uk.co.soldaria.orders.OrderFragment;
import uk.co.soldaria.orders.OrderLabelInputDialogFragment;
import uk.co.soldaria.orders.OrderLineContextMenuDialogFragment;
import uk.co.soldaria.orders.OrderLineFragment;
import uk.co.soldaria.orders.OrderLineInputDialogFragment;
import uk.co.soldaria.orders.OrderListFragment;
import uk.co.soldaria.orders.OrderListTabFragment;
import uk.co.soldaria.orders.OrderManualOverrideAuthorisationDialogFragment;
import uk.co.soldaria.orders.OrderReturnFragment;
import uk.co.soldaria.orders.OrderSaveAuthorisationDialogFragment;
import uk.co.soldaria.orders.ScanSerialNoFragment;
import uk.co.soldaria.orders.ScanToteFragment;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;
import uk.co.soldaria.scan.DataWedgeFragment;
import uk.co.soldaria.scan.Laser1DFragment;
import uk.co.soldaria.scan.Laser2DFragment;
import uk.co.soldaria.scan.RFIDFragment;
import uk.co.soldaria.scan.ScanFragment;
import uk.co.soldaria.scan.ScanTabFragment;
import uk.co.soldaria.scan.UHFFragment;
import uk.co.soldaria.setup.AuthorisationFragment;
import uk.co.soldaria.setup.AuthorisedFragment;
import uk.co.soldaria.setup.DeviceCodeFragment;
import uk.co.soldaria.setup.SyncDataFragment;
import uk.co.soldaria.setup.UnauthorisedFragment;
import uk.co.soldaria.stock.StockActivity;
import uk.co.soldaria.stock.StockFragment;
import uk.co.soldaria.stock.StockImagesFragment;
import uk.co.soldaria.stock.StockInfoFragment;
import uk.co.soldaria.stock.StockInputDialogFragment;
import uk.co.soldaria.stock.StockSearchActivity;
import uk.co.soldaria.stock.StockSearchDialogFragment;
import uk.co.soldaria.stock.StockSearchListFragment;
import uk.co.soldaria.stock.StockStockFragment;
import uk.co.soldaria.stockcheck.StockCheckFragment;
import uk.co.soldaria.stockcheck.StockCheckItemActivity;
import uk.co.soldaria.stockcheck.StockCheckItemFragment;
import uk.co.soldaria.stockcheck.StockCheckItemListActivity;
import uk.co.soldaria.stockcheck.StockCheckItemListFragment;
import uk.co.soldaria.stockcheck.StockCheckLocationActivity;
import uk.co.soldaria.stockcheck.StockCheckLocationContextMenuDialog;
import uk.co.soldaria.stockcheck.StockCheckLocationEnterCountDialog;
import uk.co.soldaria.stockcheck.StockCheckLocationListFragment;
import uk.co.soldaria.stockcheck.StockCheckMultipleItemsFragment;
import uk.co.soldaria.stockcheck.StockCountInputDialogFragment;

/**
 * Implements AppComponent by keeping one provider per injectable activity, fragment or dialog
 * type. Each provider yields the factory for that type's own subcomponent, and that subcomponent
 * performs the member injection.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each of these fields is read when the injector map is built, so it must be assigned before
   * mapOfClassOfAndProviderOfAndroidInjectorFactoryOf runs. ImmutableMap rejects null values with
   * a NullPointerException, so an unset field fails the whole build, not just the one lookup.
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

  /**
   * Builds the class-keyed table that the dispatching injector uses to pick a subcomponent factory
   * for an instance. A fresh map is built on every call and reads the provider fields as they are
   * at that moment.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // The expected size of 71 matches the 71 put calls below; if entries are added or removed,
    // keep it in step. It only presizes the builder, so a wrong value costs memory or resizing,
    // never correctness. Each key must be unique: ImmutableMap.Builder.build throws
    // IllegalArgumentException on a duplicate key, which rules out registering one class twice.
    // Lookups go by the instance's exact runtime class, so a subclass of a listed type is not
    // found unless it has its own entry. The nested
    // OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment is keyed by its own class,
    // separate from its enclosing fragment. The raw (Provider) casts are needed because Provider
    // is invariant in its type argument: a provider of a specific subcomponent factory is not a
    // Provider<AndroidInjector.Factory<?>>. The casts are unchecked, so a field placed under the
    // wrong key compiles but fails with a ClassCastException when that instance is injected.
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(71).put(AssetActivity.class, (Provider) assetActivitySubcomponentFactoryProvider).put(BatchScanSubmitActivity.class, (Provider) batchScanSubmitActivitySubcomponentFactoryProvider).put(DynamicFormActivity.class, (Provider) dynamicFormActivitySubcomponentFactoryProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(OrderActivity.class, (Provider) orderActivitySubcomponentFactoryProvider).put(OrderChildActivity.class, (Provider) orderChildActivitySubcomponentFactoryProvider).put(SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider).put(StockActivity.class, (Provider) stockActivitySubcomponentFactoryProvider).put(StockCheckItemActivity.class, (Provider) stockCheckItemActivitySubcomponentFactoryProvider).put(StockCheckItemListActivity.class, (Provider) stockCheckItemListActivitySubcomponentFactoryProvider).put(StockCheckLocationActivity.class, (Provider) stockCheckLocationActivitySubcomponentFactoryProvider).put(StockSearchActivity.class, (Provider) stockSearchActivitySubcomponentFactoryProvider).put(AssetAssetFragment.class, (Provider) assetAssetFragmentSubcomponentFactoryProvider).put(AssetFragment.class, (Provider) assetFragmentSubcomponentFactoryProvider).put(AssetInfoFragment.class, (Provider) assetInfoFragmentSubcomponentFactoryProvider).put(AuthorisationFragment.class, (Provider) authorisationFragmentSubcomponentFactoryProvider).put(AuthorisedFragment.class, (Provider) authorisedFragmentSubcomponentFactoryProvider).put(BarcodeInputDialogFragment.class, (Provider) barcodeInputDialogFragmentSubcomponentFactoryProvider).put(BatchScanFragment.class, (Provider) batchScanFragmentSubcomponentFactoryProvider).put(BatchScanLineContextMenuDialogFragment.class, (Provider) batchScanLineContextMenuDialogFragmentSubcomponentFactoryProvider).put(BatchScanLineInputDialogFragment.class, (Provider) batchScanLineInputDialogFragmentSubcomponentFactoryProvider).put(BatchScanSubmitFragment.class, (Provider) batchScanSubmitFragmentSubcomponentFactoryProvider).put(DataWedgeFragment.class, (Provider) dataWedgeFragmentSubcomponentFactoryProvider).put(DeviceCodeFragment.class, (Provider) deviceCodeFragmentSubcomponentFactoryProvider).put(DynamicFormFragment.class, (Provider) dynamicFormFragmentSubcomponentFactoryProvider).put(FirebaseSignInDialogFragment.class, (Provider) firebaseSignInDialogFragmentSubcomponentFactoryProvider).put(LaserFragment.class, (Provider) laserFragmentSubcomponentFactoryProvider).put(Laser1DFragment.class, (Provider) laser1DFragmentSubcomponentFactoryProvider).put(Laser2DFragment.class, (Provider) laser2DFragmentSubcomponentFactoryProvider).put(OrderChildFragment.class, (Provider) orderChildFragmentSubcomponentFactoryProvider).put(OrderCorrectFragment.class, (Provider) orderCorrectFragmentSubcomponentFactoryProvider).put(OrderFeedbackDialogFragment.class, (Provider) orderFeedbackDialogFragmentSubcomponentFactoryProvider).put(OrderFragment.class, (Provider) orderFragmentSubcomponentFactoryProvider).put(OrderLabelInputDialogFragment.class, (Provider) orderLabelInputDialogFragmentSubcomponentFactoryProvider).put(OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment.class, (Provider) orderLabelPrintFeedbackDialogFragmentSubcomponentFactoryProvider).put(OrderLineContextMenuDialogFragment.class, (Provider) orderLineContextMenuDialogFragmentSubcomponentFactoryProvider).put(OrderLineFragment.class, (Provider) orderLineFragmentSubcomponentFactoryProvider).put(OrderLineInputDialogFragment.class, (Provider) orderLineInputDialogFragmentSubcomponentFactoryProvider).put(OrderListFragment.class, (Provider) orderListFragmentSubcomponentFactoryProvider).put(OrderListTabFragment.class, (Provider) orderListTabFragmentSubcomponentFactoryProvider).put(OrderManualOverrideAuthorisationDialogFragment.class, (Provider) orderManualOverrideAuthorisationDialogFragmentSubcomponentFactoryProvider).put(OrderReturnFragment.class, (Provider) orderReturnFragmentSubcomponentFactoryProvider).put(OrderSaveAuthorisationDialogFragment.class, (Provider) orderSaveAuthorisationDialogFragmentSubcomponentFactoryProvider).put(PhotoFragment.class, (Provider) photoFragmentSubcomponentFactoryProvider).put(PinFragment.class, (Provider) pinFragmentSubcomponentFactoryProvider).put(PurchaseOrderListFragment.class, (Provider) purchaseOrderListFragmentSubcomponentFactoryProvider).put(RFIDFragment.class, (Provider) rFIDFragmentSubcomponentFactoryProvider).put(ScanFragment.class, (Provider) scanFragmentSubcomponentFactoryProvider).put(ScanSerialNoFragment.class, (Provider) scanSerialNoFragmentSubcomponentFactoryProvider).put(ScanTabFragment.class, (Provider) scanTabFragmentSubcomponentFactoryProvider).put(ScanToteFragment.class, (Provider) scanToteFragmentSubcomponentFactoryProvider).put(StockCheckFragment.class, (Provider) stockCheckFragmentSubcomponentFactoryProvider).put(StockCheckItemFragment.class, (Provider) stockCheckItemFragmentSubcomponentFactoryProvider).put(StockCheckItemListFragment.class, (Provider) stockCheckItemListFragmentSubcomponentFactoryProvider).put(StockCheckLocationContextMenuDialog.class, (Provider) stockCheckLocationContextMenuDialogSubcomponentFactoryProvider).put(StockCheckLocationEnterCountDialog.class, (Provider) stockCheckLocationEnterCountDialogSubcomponentFactoryProvider).put(StockCheckLocationListFragment.class, (Provider) stockCheckLocationListFragmentSubcomponentFactoryProvider).put(StockCheckMultipleItemsFragment.class, (Provider) stockCheckMultipleItemsFragmentSubcomponentFactoryProvider).put(StockCountInputDialogFragment.class, (Provider) stockCountInputDialogFragmentSubcomponentFactoryProvider).put(StockFragment.class, (Provider) stockFragmentSubcomponentFactoryProvider).put(StockImagesFragment.class, (Provider) stockImagesFragmentSubcomponentFactoryProvider).put(StockInfoFragment.class, (Provider) stockInfoFragmentSubcomponentFactoryProvider).put(StockInputDialogFragment.class, (Provider) stockInputDialogFragmentSubcomponentFactoryProvider).put(StockSearchDialogFragment.class, (Provider) stockSearchDialogFragmentSubcomponentFactoryProvider).put(StockSearchListFragment.class, (Provider) stockSearchListFragmentSubcomponentFactoryProvider).put(StockStockFragment.class, (Provider) stockStockFragmentSubcomponentFactoryProvider).put(SupervisorApprovalDialog.class, (Provider) supervisorApprovalDialogSubcomponentFactoryProvider).put(SyncDataFragment.class, (Provider) syncDataFragmentSubcomponentFactoryProvider).put(UHFFragment.class, (Provider) uHFFragmentSubcomponentFactoryProvider).put(UnauthorisedFragment.class, (Provider) unauthorisedFragmentSubcomponentFactoryProvider).build();
  }

  /**
   * Returns a new DispatchingAndroidInjector on every call; nothing here caches it. Injecting a
   * type with no entry in the map throws IllegalArgumentException rather than silently skipping
   * injection.
   */
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    // The second argument is an empty map, so it adds no bindings. Only the classes registered in
    // the first map can be injected through this injector.
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>of());
  }

}
