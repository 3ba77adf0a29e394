/*
 * Wires StockSearchListFragment into dagger.android. The declared subcomponent injects the
 * fragment, and the binding below maps the fragment's class to the subcomponent's factory in the
 * installing component's injector map.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stock.StockSearchListFragment;

/**
 * Naming the subcomponent here is required for the parent component to be able to create it.
 */
@Module(
        subcomponents = {BindingModule_BindStockSearchListFragment.StockSearchListFragmentSubcomponent.class}
)
public abstract class BindingModule_BindStockSearchListFragment {
    private BindingModule_BindStockSearchListFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(StockSearchListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockSearchListFragment.StockSearchListFragmentSubcomponent.Factory factory);

    @Subcomponent
    public interface StockSearchListFragmentSubcomponent extends AndroidInjector<StockSearchListFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockSearchListFragment> {
        }
    }
}
