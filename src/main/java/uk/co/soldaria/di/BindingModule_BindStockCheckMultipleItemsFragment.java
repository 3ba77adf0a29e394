/*
 * Provides dagger.android injection for StockCheckMultipleItemsFragment. It declares a
 * subcomponent that injects the fragment and binds the subcomponent's factory into the multibound
 * map, keyed by the fragment's class, that the enclosing component aggregates.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stockcheck.StockCheckMultipleItemsFragment;

@Module(
        subcomponents = {BindingModule_BindStockCheckMultipleItemsFragment.StockCheckMultipleItemsFragmentSubcomponent.class}
)
public abstract class BindingModule_BindStockCheckMultipleItemsFragment {
    private BindingModule_BindStockCheckMultipleItemsFragment() {
    }

    // This contributes one entry; Dagger rejects the graph at build time if another module binds
    // the same class key into this map.
    @Binds
    @IntoMap
    @ClassKey(StockCheckMultipleItemsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockCheckMultipleItemsFragment.StockCheckMultipleItemsFragmentSubcomponent.Factory factory);

    @Subcomponent
    public interface StockCheckMultipleItemsFragmentSubcomponent extends AndroidInjector<StockCheckMultipleItemsFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockCheckMultipleItemsFragment> {
        }
    }
}
