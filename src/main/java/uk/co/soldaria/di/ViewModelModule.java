/*
 * Collects view models into a map keyed by class through Dagger multibinding, and binds
 * ViewModelFactory as the ViewModelProvider.Factory. Each @Binds @IntoMap method adds one entry:
 * the key is the @ViewModelKey class and the value is the concrete view model. Whatever receives
 * that map can then find a view model by its class. Adding a view model means adding one such
 * method, and Dagger rejects two methods with the same key at compile time.
 */
package uk.co.soldaria.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.goodsin.PurchaseOrderListFragment;
import uk.co.soldaria.orders.OrderCorrectFragment;
import uk.co.soldaria.orders.OrderFragment;
import uk.co.soldaria.orders.OrderLineFragment;
import uk.co.soldaria.orders.OrderListFragment;
import uk.co.soldaria.orders.ScanToteFragment;
import uk.co.soldaria.scan.ScanFragment;
import uk.co.soldaria.setup.AuthorisationFragment;
import uk.co.soldaria.setup.SyncDataFragment;
import uk.co.soldaria.stock.StockStockFragment;
import uk.co.soldaria.stockcheck.StockCheckFragment;
import uk.co.soldaria.stockcheck.StockCheckItemListActivity;
import uk.co.soldaria.stockcheck.StockCheckItemListFragment;
import uk.co.soldaria.viewmodels.BarcodeViewModel;
import uk.co.soldaria.viewmodels.FirebaseViewModel;
import uk.co.soldaria.viewmodels.MessageViewModel;

@Module
public abstract class ViewModelModule {

    // view models
    @Binds
    @IntoMap @ViewModelKey(AuthorisationFragment.ViewModel.class)
    public abstract ViewModel bindAuthorisationFragmentViewModel(AuthorisationFragment.ViewModel viewModel);

    /**
     * Top-level view models are keyed by their own class, just as the ones nested in screen
     * classes are.
     */
    @Binds
    @IntoMap @ViewModelKey(BarcodeViewModel.class)
    public abstract ViewModel bindBarcodeViewModel(BarcodeViewModel viewModel);

    @Binds
    @IntoMap @ViewModelKey(FirebaseViewModel.class)
    public abstract ViewModel bindFirebaseViewModel(FirebaseViewModel viewModel);

    @Binds
    @IntoMap @ViewModelKey(MessageViewModel.class)
    public abstract ViewModel bindMessageViewModel(MessageViewModel viewModel);

    @Binds
    @IntoMap @ViewModelKey(OrderCorrectFragment.ViewModel.class)
    public abstract ViewModel bindOrderCorrectFragmentViewModel(OrderCorrectFragment.ViewModel viewModel);

    @Binds
    @IntoMap @ViewModelKey(OrderFragment.ViewModel.class)
    public abstract ViewModel bindOrderFragmentViewModel(OrderFragment.ViewModel viewModel);

    @Binds
    @IntoMap @ViewModelKey(OrderLineFragment.ViewModel.class)
    public abstract ViewModel bindOrderLineFragmentViewModel(OrderLineFragment.ViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(OrderListFragment.ViewModel.class)
    public abstract ViewModel bindOrderListFragmentViewModel(OrderListFragment.ViewModel viewModel);

    /**
     * The key must be the exact class that is looked up later, because a map lookup by a subclass
     * would not find an entry keyed by its superclass.
     */
    @Binds
    @IntoMap @ViewModelKey(PurchaseOrderListFragment.ViewModel.class)
    public abstract ViewModel bindPurchaseOrderListFragmentViewModel(PurchaseOrderListFragment.ViewModel viewModel);

    @Binds
    @IntoMap @ViewModelKey(ScanFragment.ViewModel.class)
    public abstract ViewModel bindScanFragmentViewModel(ScanFragment.ViewModel viewModel);

    @Binds
    @IntoMap @ViewModelKey(ScanToteFragment.ViewModel.class)
    public abstract ViewModel bindScanToteFragmentViewModel(ScanToteFragment.ViewModel viewModel);

    @Binds
    @IntoMap @ViewModelKey(StockCheckFragment.ViewModel.class)
    public abstract ViewModel bindStockCheckFragmentViewModel(StockCheckFragment.ViewModel viewModel);

    /**
     * This key is a view model nested in an activity rather than a fragment. The map does not tell
     * owners apart; it only matches the key class.
     */
    @Binds
    @IntoMap @ViewModelKey(StockCheckItemListActivity.ViewModel.class)
    public abstract ViewModel bindStockCheckItemListActivityViewModel(StockCheckItemListActivity.ViewModel viewModel);

    @Binds
    @IntoMap @ViewModelKey(StockCheckItemListFragment.ViewModel.class)
    public abstract ViewModel bindStockCheckItemListFragmentViewModel(StockCheckItemListFragment.ViewModel viewModel);

    @Binds
    @IntoMap @ViewModelKey(StockStockFragment.ViewModel.class)
    public abstract ViewModel bindStockStockFragmentViewModel(StockStockFragment.ViewModel viewModel);

    /**
     * This is the last map entry. A view model class with no entry in this list has no value in
     * the map.
     */
    @Binds
    @IntoMap @ViewModelKey(SyncDataFragment.ViewModel.class)
    public abstract ViewModel bindSyncDataFragmentViewModel(SyncDataFragment.ViewModel viewModel);

    // binds view model factory
    @Binds
    public abstract ViewModelProvider.Factory bindViewModelFactory(ViewModelFactory factory);

}
