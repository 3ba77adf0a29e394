/*
 * Declares the subcomponent that injects StockCheckItemListFragment and binds its factory into the
 * class-keyed injector map, so that a fragment of this class can be injected through the
 * dispatching injector of the enclosing component.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stockcheck.StockCheckItemListFragment;

@Module(
        subcomponents = {BindingModule_BindStockCheckItemListFragment.StockCheckItemListFragmentSubcomponent.class}
)
public abstract class BindingModule_BindStockCheckItemListFragment {
    private BindingModule_BindStockCheckItemListFragment() {
    }

    // A @Binds method needs no body; Dagger supplies the subcomponent's factory as the map value.
    @Binds
    @IntoMap
    @ClassKey(StockCheckItemListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockCheckItemListFragment.StockCheckItemListFragmentSubcomponent.Factory factory);

    @Subcomponent
    public interface StockCheckItemListFragmentSubcomponent extends AndroidInjector<StockCheckItemListFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockCheckItemListFragment> {
        }
    }
}
