/*
 * Lets StockCheckLocationListFragment be injected via dagger.android. The module declares a child
 * subcomponent for the fragment and binds that subcomponent's factory into the injector map under
 * the fragment's class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stockcheck.StockCheckLocationListFragment;

@Module(
        subcomponents = {BindingModule_BindStockCheckLocationListFragment.StockCheckLocationListFragmentSubcomponent.class}
)
public abstract class BindingModule_BindStockCheckLocationListFragment {
    private BindingModule_BindStockCheckLocationListFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(StockCheckLocationListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockCheckLocationListFragment.StockCheckLocationListFragmentSubcomponent.Factory factory);

    // Each call to the factory creates a fresh subcomponent for the instance being injected.
    @Subcomponent
    public interface StockCheckLocationListFragmentSubcomponent extends AndroidInjector<StockCheckLocationListFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockCheckLocationListFragment> {
        }
    }
}
