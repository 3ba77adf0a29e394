/*
 * Registers the activities, fragments and dialogs that receive members injection through
 * dagger.android. Each abstract method carries @ContributesAndroidInjector, which makes Dagger
 * create a subcomponent for the method's return type and put that subcomponent's factory into a
 * map keyed by the class; per-type modules such as BindingModule_BindAssetActivity hold exactly
 * such an entry. At inject time the injector looks up the instance's class in that map, builds a
 * fresh subcomponent around the instance and fills its @Inject members from the bindings of the
 * component that installs this module.
 */
package uk.co.soldaria.di;

import dagger.android.ContributesAndroidInjector;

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

@dagger.Module
public abstract class BindingModule {

    /**
     * The method is never implemented or called; only the annotation and the return type matter,
     * and the return type alone decides which class the injector is registered for.
     */
    @ContributesAndroidInjector
    public abstract LoginActivity bindLoginActivity();

    /**
     * Method order carries no meaning, because entries land in a map keyed by class, so screens
     * can be listed in any order.
     */
    @ContributesAndroidInjector
    public abstract DeviceCodeFragment bindDeviceCodeFragment();

    /**
     * The method name plays no part in lookup at inject time, so renaming it is harmless, while
     * changing the return type moves the entry to another class.
     */
    @ContributesAndroidInjector
    public abstract PinFragment bindPinFragment();

    @ContributesAndroidInjector
    public abstract AuthorisedFragment bindAuthorisedFragment();

    @ContributesAndroidInjector
    public abstract UnauthorisedFragment bindUnauthorisedFragment();

    @ContributesAndroidInjector
    public abstract AuthorisationFragment bindAuthorisationFragment();

    @ContributesAndroidInjector
    public abstract SyncDataFragment bindSyncDataFragment();

    /**
     * Lookup uses the exact runtime class of the instance, so a subclass of MainActivity would not
     * match this entry and would need its own method.
     */
    @ContributesAndroidInjector
    public abstract MainActivity bindMainActivity();

    /**
     * Fragments and activities share this one flat map, and none of these subcomponents declares
     * child modules, so a fragment is not nested under its hosting activity's graph.
     */
    @ContributesAndroidInjector
    public abstract OrderListTabFragment bindOrderListTabFragment();

    @ContributesAndroidInjector
    public abstract OrderListFragment bindOrderListFragment();

    /**
     * Because the annotation lists no modules, the OrderActivity subcomponent can only supply
     * bindings inherited from its parent component plus the instance itself.
     */
    @ContributesAndroidInjector
    public abstract OrderActivity bindOrderActivity();

    @ContributesAndroidInjector
    public abstract AssetActivity bindAssetActivity();

    @ContributesAndroidInjector
    public abstract OrderFragment bindOrderFragment();

    @ContributesAndroidInjector
    public abstract OrderChildActivity bindOrderChildActivity();

    @ContributesAndroidInjector
    public abstract AssetAssetFragment bindAssetAssetFragment();

    @ContributesAndroidInjector
    public abstract OrderChildFragment bindOrderChildFragment();

    @ContributesAndroidInjector
    public abstract OrderCorrectFragment bindOrderCorrectFragment();

    @ContributesAndroidInjector
    public abstract OrderReturnFragment bindOrderReturnFragment();

    @ContributesAndroidInjector
    public abstract SettingsActivity bindSettingsActivity();

    /**
     * Each injection of OrderLineFragment, for example after a configuration change recreates it,
     * builds a fresh subcomponent, and nothing is carried over from the previous instance.
     */
    @ContributesAndroidInjector
    public abstract OrderLineFragment bindOrderLineFragment();

    /**
     * Dialog fragments are registered the same way as plain fragments; the map makes no
     * distinction by kind.
     */
    @ContributesAndroidInjector
    public abstract FirebaseSignInDialogFragment bindFirebaseSignInDialogFragment();

    @ContributesAndroidInjector
    public abstract ScanTabFragment bindScanTabFragment();

    @ContributesAndroidInjector
    public abstract DataWedgeFragment bindDataWedgeFragment();

    @ContributesAndroidInjector
    public abstract PhotoFragment bindPhotoFragment();

    @ContributesAndroidInjector
    public abstract LaserFragment bindLaserFragment();

    /**
     * RFIDFragment and UHFFragment each need their own entry even if they share a base class,
     * since the key is the concrete class.
     */
    @ContributesAndroidInjector
    public abstract RFIDFragment bindRFIDFragment();

    @ContributesAndroidInjector
    public abstract UHFFragment bindUHFFragment();

    @ContributesAndroidInjector
    public abstract OrderLabelInputDialogFragment bindOrderLabelInputDialogFragment();

    @ContributesAndroidInjector
    public abstract OrderLineContextMenuDialogFragment bindOrderLineContextMenuDialogFragment();

    @ContributesAndroidInjector
    public abstract OrderLineInputDialogFragment bindOrderLineInputDialogFragment();

    @ContributesAndroidInjector
    public abstract StockInputDialogFragment bindStockInputDialogFragment();

    @ContributesAndroidInjector
    public abstract StockStockFragment bindStockStockFragment();

    @ContributesAndroidInjector
    public abstract StockImagesFragment bindStockImagesFragment();

    @ContributesAndroidInjector
    public abstract StockFragment bindStockFragment();

    /**
     * An instance whose class has no entry in the map makes the injector throw
     * IllegalArgumentException at the inject call, so a screen missing here fails at runtime, not
     * at build time.
     */
    @ContributesAndroidInjector
    public abstract PurchaseOrderListFragment bindPurchaseOrderListFragment();

    @ContributesAndroidInjector
    public abstract StockActivity bindStockActivity();

    @ContributesAndroidInjector
    public abstract AssetFragment bindAssetFragment();

    @ContributesAndroidInjector
    public abstract StockInfoFragment bindStockInfoFragment();

    @ContributesAndroidInjector
    public abstract DynamicFormActivity bindDynamicFormActivity();

    @ContributesAndroidInjector
    public abstract AssetInfoFragment bindAssetInfoFragment();

    @ContributesAndroidInjector
    public abstract DynamicFormFragment bindDynamicFormFragment();

    /**
     * Declaring the same return type in two methods would put two values under one class key,
     * which Dagger rejects at build time as a duplicate map key.
     */
    @ContributesAndroidInjector
    public abstract ScanFragment bindScanFragment();

    @ContributesAndroidInjector
    public abstract SupervisorApprovalDialog bindSupervisorApprovalDialog();

    @ContributesAndroidInjector
    public abstract BatchScanFragment bindBatchScanFragment();

    @ContributesAndroidInjector
    public abstract BatchScanSubmitActivity bindBatchScanSubmitActivity();

    @ContributesAndroidInjector
    public abstract BatchScanSubmitFragment bindBatchScanSubmitFragment();

    @ContributesAndroidInjector
    public abstract BatchScanLineInputDialogFragment bindBatchScanLineInputDialogFragment();

    @ContributesAndroidInjector
    public abstract BatchScanLineContextMenuDialogFragment bindBatchScanLineContextMenuDialogFragment();

    @ContributesAndroidInjector
    public abstract ScanToteFragment bindScanToteFragment();

    @ContributesAndroidInjector
    public abstract ScanSerialNoFragment bindScanSerialNoFragment();

    /**
     * Listing StockSearchActivity does not cover StockSearchDialogFragment or
     * StockSearchListFragment, since activities and the fragments they host are separate keys,
     * each with its own entry.
     */
    @ContributesAndroidInjector
    public abstract StockSearchActivity bindStockSearchActivity();

    @ContributesAndroidInjector
    public abstract StockSearchDialogFragment bindStockSearchDialogFragment();

    @ContributesAndroidInjector
    public abstract StockSearchListFragment bindStockSearchListFragment();

    /**
     * The key is the nested class OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment,
     * distinct from the OrderCorrectFragment entry, so registering the outer class does not cover
     * it.
     */
    @ContributesAndroidInjector
    public abstract OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment bindOrderLabelPrintFeedbackDialogFragment();

    @ContributesAndroidInjector
    public abstract OrderManualOverrideAuthorisationDialogFragment bindOrderManualOverrideAuthorisationDialogFragment();

    @ContributesAndroidInjector
    public abstract OrderFeedbackDialogFragment bindOrderFeedbackDialogFragment();

    @ContributesAndroidInjector
    public abstract OrderSaveAuthorisationDialogFragment bindOrderSaveAuthorisationDialogFragment();

    @ContributesAndroidInjector
    public abstract StockCheckFragment bindStockCheckFragment();

    @ContributesAndroidInjector
    public abstract StockCheckItemListFragment bindStockCheckItemListFragment();

    /**
     * StockCheckItemListActivity and StockCheckItemListFragment are looked up independently, so
     * the activity's entry never injects the fragment it hosts.
     */
    @ContributesAndroidInjector
    public abstract StockCheckItemListActivity bindStockCheckItemListActivity();

    @ContributesAndroidInjector
    public abstract StockCheckItemFragment bindStockCheckItemFragment();

    @ContributesAndroidInjector
    public abstract StockCheckItemActivity bindStockCheckItemActivity();

    @ContributesAndroidInjector
    public abstract StockCheckLocationActivity bindStockCheckLocationActivity();

    @ContributesAndroidInjector
    public abstract StockCheckLocationListFragment bindStockCheckLocationListFragment();

    @ContributesAndroidInjector
    public abstract StockCheckLocationContextMenuDialog bindStockCheckLocationContextMenuDialog();

    @ContributesAndroidInjector
    public abstract StockCheckMultipleItemsFragment bindStockCheckMultipleItemsFragment();

    @ContributesAndroidInjector
    public abstract StockCountInputDialogFragment bindStockCountInputDialogFragment();

    @ContributesAndroidInjector
    public abstract Laser1DFragment bindLaser1DFragment();

    /**
     * Laser1DFragment and Laser2DFragment are separate keys, each resolved by its own class.
     */
    @ContributesAndroidInjector
    public abstract Laser2DFragment bindLaser2DFragment();

    @ContributesAndroidInjector
    public abstract BarcodeInputDialogFragment bindBarcodeInputDialogFragment();

    /**
     * The last entry has no special role; a new screen is added by declaring another abstract
     * method with this annotation and the screen's class as return type.
     */
    @ContributesAndroidInjector
    public abstract StockCheckLocationEnterCountDialog bindStockCheckLocationEnterCountDialog();

}
