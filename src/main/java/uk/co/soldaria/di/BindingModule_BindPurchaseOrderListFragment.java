/*
 * Lets PurchaseOrderListFragment from the goods-in package receive members injection through the
 * dispatching Android injector, using a subcomponent factory keyed by its class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.goodsin.PurchaseOrderListFragment;

@dagger.Module(subcomponents = BindingModule_BindPurchaseOrderListFragment.PurchaseOrderListFragmentSubcomponent.class)
public abstract class BindingModule_BindPurchaseOrderListFragment {
    private BindingModule_BindPurchaseOrderListFragment() {
    }

    /**
     * Keys on the exact class; the injector looks up the instance's runtime class, so a subclass
     * needs its own entry.
     */
    @Binds
    @IntoMap
    @ClassKey(PurchaseOrderListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PurchaseOrderListFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface PurchaseOrderListFragmentSubcomponent extends AndroidInjector<PurchaseOrderListFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PurchaseOrderListFragment> {
        }
    }
}
