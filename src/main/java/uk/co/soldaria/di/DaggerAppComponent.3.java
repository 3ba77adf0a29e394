package uk.co.soldaria.di;

import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import uk.co.soldaria.PhotoFragment;
import uk.co.soldaria.PinFragment;
import uk.co.soldaria.goodsin.PurchaseOrderListFragment;
import uk.co.soldaria.goodsin.PurchaseOrderListFragment_MembersInjector;
import uk.co.soldaria.orders.OrderManualOverrideAuthorisationDialogFragment;
import uk.co.soldaria.orders.OrderRepository;
import uk.co.soldaria.orders.OrderReturnFragment;
import uk.co.soldaria.orders.OrderSaveAuthorisationDialogFragment;
import uk.co.soldaria.orders.ScanSerialNoFragment;
import uk.co.soldaria.orders.ScanToteFragment;
import uk.co.soldaria.orders.ScanToteFragment_MembersInjector;
import uk.co.soldaria.scan.RFIDFragment;
import uk.co.soldaria.scan.ScanFragment;
import uk.co.soldaria.scan.ScanFragment_MembersInjector;
import uk.co.soldaria.scan.ScanTabFragment;
import uk.co.soldaria.stockcheck.StockCheckFragment;
import uk.co.soldaria.stockcheck.StockCheckFragment_MembersInjector;
import uk.co.soldaria.stockcheck.StockCheckItemFragment;
import uk.co.soldaria.stockcheck.StockCheckItemListFragment;
import uk.co.soldaria.stockcheck.StockCheckItemListFragment_MembersInjector;
import uk.co.soldaria.stockcheck.StockCheckLocationContextMenuDialog;

/**
 * Root component for the app's fragments and dialogs. Each screen has a factory/impl pair: the
 * factory rejects a null instance, and the impl fills the fields that screen declares for
 * injection. The nested classes are non-static so they can reach the shared providers and
 * dispatchingAndroidInjectorOfObject() on this object.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Read with get() inside ScanToteFragment injection, not when a subcomponent is built. It must
   * be assigned before the first ScanToteFragment is injected, or injection fails with a
   * NullPointerException.
   */
  private Provider<OrderRepository> provideOrderRepositoryProvider;
  /**
   * Read with get() by the stock check, stock check item list, scan, scan tote and purchase order
   * list injectors. It must be set before any of those inject calls runs. Whether each get()
   * returns a new factory or a shared one depends on how the provider was built, not on these call
   * sites.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Builds the injector for one dialog instance. The same factory-then-impl pattern repeats for
   * every screen below.
   */
  private final class StockCheckLocationContextMenuDialogSubcomponentFactory implements BindingModule_BindStockCheckLocationContextMenuDialog.StockCheckLocationContextMenuDialogSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckLocationContextMenuDialog.StockCheckLocationContextMenuDialogSubcomponent create(StockCheckLocationContextMenuDialog dialog) {
      // A null dialog stops here with a NullPointerException rather than failing later inside
      // inject.
      Preconditions.checkNotNull(dialog);
      return new StockCheckLocationContextMenuDialogSubcomponentImpl(dialog);
    }
  }

  /**
   * Holds no state of its own. Every dependency is looked up on the outer component each time
   * inject runs.
   */
  private final class StockCheckLocationContextMenuDialogSubcomponentImpl implements BindingModule_BindStockCheckLocationContextMenuDialog.StockCheckLocationContextMenuDialogSubcomponent {
    private StockCheckLocationContextMenuDialogSubcomponentImpl(StockCheckLocationContextMenuDialog dialog) {

    }

    /**
     * Fills the dialog's fields in place. The caller keeps its own reference, so the helper's
     * return value is not needed here.
     */
    @Override
    public void inject(StockCheckLocationContextMenuDialog stockCheckLocationContextMenuDialog) {
      injectStockCheckLocationContextMenuDialog(stockCheckLocationContextMenuDialog);
    }

    /**
     * Returns the same instance it was given, after its fields are set.
     */
    private StockCheckLocationContextMenuDialog injectStockCheckLocationContextMenuDialog(StockCheckLocationContextMenuDialog instance) {
      // Uses the dialog-fragment injector because this screen is a dialog. The plain fragment
      // injector is used only for the non-dialog screens, and the two are not interchangeable for
      // a given class.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class StockCheckItemListFragmentSubcomponentFactory implements BindingModule_BindStockCheckItemListFragment.StockCheckItemListFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckItemListFragment.StockCheckItemListFragmentSubcomponent create(StockCheckItemListFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new StockCheckItemListFragmentSubcomponentImpl(fragment);
    }
  }

  private final class StockCheckItemListFragmentSubcomponentImpl implements BindingModule_BindStockCheckItemListFragment.StockCheckItemListFragmentSubcomponent {
    private StockCheckItemListFragmentSubcomponentImpl(StockCheckItemListFragment fragment) {

    }

    @Override
    public void inject(StockCheckItemListFragment stockCheckItemListFragment) {
      injectStockCheckItemListFragment(stockCheckItemListFragment);
    }

    /**
     * Sets two separate fields. Neither call reads what the other wrote, so their order only
     * decides which dependency is resolved first.
     */
    private StockCheckItemListFragment injectStockCheckItemListFragment(StockCheckItemListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // get() runs on every injection. A fragment the system re-creates asks the provider again
      // rather than inheriting the value an earlier instance held.
      StockCheckItemListFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class StockCheckItemFragmentSubcomponentFactory implements BindingModule_BindStockCheckItemFragment.StockCheckItemFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckItemFragment.StockCheckItemFragmentSubcomponent create(StockCheckItemFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new StockCheckItemFragmentSubcomponentImpl(fragment);
    }
  }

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

  private final class StockCheckFragmentSubcomponentFactory implements BindingModule_BindStockCheckFragment.StockCheckFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckFragment.StockCheckFragmentSubcomponent create(StockCheckFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new StockCheckFragmentSubcomponentImpl(fragment);
    }
  }

  private final class StockCheckFragmentSubcomponentImpl implements BindingModule_BindStockCheckFragment.StockCheckFragmentSubcomponent {
    private StockCheckFragmentSubcomponentImpl(StockCheckFragment fragment) {

    }

    @Override
    public void inject(StockCheckFragment stockCheckFragment) {
      injectStockCheckFragment(stockCheckFragment);
    }

    private StockCheckFragment injectStockCheckFragment(StockCheckFragment instance) {
      // Every screen in this component, dialog or not, receives the same dispatching injector from
      // the outer component.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      StockCheckFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class ScanToteFragmentSubcomponentFactory implements BindingModule_BindScanToteFragment.ScanToteFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindScanToteFragment.ScanToteFragmentSubcomponent create(ScanToteFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ScanToteFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ScanToteFragmentSubcomponentImpl implements BindingModule_BindScanToteFragment.ScanToteFragmentSubcomponent {
    private ScanToteFragmentSubcomponentImpl(ScanToteFragment fragment) {

    }

    @Override
    public void inject(ScanToteFragment scanToteFragment) {
      injectScanToteFragment(scanToteFragment);
    }

    /**
     * ScanToteFragment is the only screen here that also receives the order repository, so it
     * depends on both provider fields being set.
     */
    private ScanToteFragment injectScanToteFragment(ScanToteFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // If the repository provider cannot supply a value, the view model factory on the next line
      // is never injected either, since the calls run in sequence.
      ScanToteFragment_MembersInjector.injectOrderRepository(instance, provideOrderRepositoryProvider.get());
      ScanToteFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class ScanTabFragmentSubcomponentFactory implements BindingModule_BindScanTabFragment.ScanTabFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindScanTabFragment.ScanTabFragmentSubcomponent create(ScanTabFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ScanTabFragmentSubcomponentImpl(fragment);
    }
  }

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

  private final class ScanSerialNoFragmentSubcomponentFactory implements BindingModule_BindScanSerialNoFragment.ScanSerialNoFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindScanSerialNoFragment.ScanSerialNoFragmentSubcomponent create(ScanSerialNoFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ScanSerialNoFragmentSubcomponentImpl(fragment);
    }
  }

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

  private final class ScanFragmentSubcomponentFactory implements BindingModule_BindScanFragment.ScanFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindScanFragment.ScanFragmentSubcomponent create(ScanFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ScanFragmentSubcomponentImpl(fragment);
    }
  }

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

  private final class RFIDFragmentSubcomponentFactory implements BindingModule_BindRFIDFragment.RFIDFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindRFIDFragment.RFIDFragmentSubcomponent create(RFIDFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new RFIDFragmentSubcomponentImpl(fragment);
    }
  }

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

  private final class PurchaseOrderListFragmentSubcomponentFactory implements BindingModule_BindPurchaseOrderListFragment.PurchaseOrderListFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindPurchaseOrderListFragment.PurchaseOrderListFragmentSubcomponent create(PurchaseOrderListFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PurchaseOrderListFragmentSubcomponentImpl(fragment);
    }
  }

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

  private final class PinFragmentSubcomponentFactory implements BindingModule_BindPinFragment.PinFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindPinFragment.PinFragmentSubcomponent create(PinFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PinFragmentSubcomponentImpl(fragment);
    }
  }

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

  private final class PhotoFragmentSubcomponentFactory implements BindingModule_BindPhotoFragment.PhotoFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindPhotoFragment.PhotoFragmentSubcomponent create(PhotoFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PhotoFragmentSubcomponentImpl(fragment);
    }
  }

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

  private final class OrderSaveAuthorisationDialogFragmentSubcomponentFactory implements BindingModule_BindOrderSaveAuthorisationDialogFragment.OrderSaveAuthorisationDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderSaveAuthorisationDialogFragment.OrderSaveAuthorisationDialogFragmentSubcomponent create(OrderSaveAuthorisationDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new OrderSaveAuthorisationDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class OrderSaveAuthorisationDialogFragmentSubcomponentImpl implements BindingModule_BindOrderSaveAuthorisationDialogFragment.OrderSaveAuthorisationDialogFragmentSubcomponent {
    private OrderSaveAuthorisationDialogFragmentSubcomponentImpl(OrderSaveAuthorisationDialogFragment fragment) {

    }

    @Override
    public void inject(OrderSaveAuthorisationDialogFragment orderAuthorisationDialogFragment) {
      injectOrderSaveAuthorisationDialogFragment(orderAuthorisationDialogFragment);
    }

    /**
     * Like the other dialog classes, this goes through the dialog-fragment injector. Only the
     * dispatching injector is set; no view model factory is passed in.
     */
    private OrderSaveAuthorisationDialogFragment injectOrderSaveAuthorisationDialogFragment(
        OrderSaveAuthorisationDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class OrderReturnFragmentSubcomponentFactory implements BindingModule_BindOrderReturnFragment.OrderReturnFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindOrderReturnFragment.OrderReturnFragmentSubcomponent create(OrderReturnFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new OrderReturnFragmentSubcomponentImpl(fragment);
    }
  }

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
   * Implementation for the manual override dialog. Like the others, it holds nothing itself and
   * takes every dependency from the outer component at inject time.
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
      // Dialog injector, matching the other two dialog classes in this component.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
