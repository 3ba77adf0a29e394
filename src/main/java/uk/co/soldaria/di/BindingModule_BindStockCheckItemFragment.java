/*
 * Wires StockCheckItemFragment into dagger.android injection by declaring a subcomponent for it
 * and publishing that subcomponent's factory in the class-keyed map that a parent component
 * gathers from its modules.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stockcheck.StockCheckItemFragment;

@Module(
        subcomponents = {BindingModule_BindStockCheckItemFragment.StockCheckItemFragmentSubcomponent.class}
)
public abstract class BindingModule_BindStockCheckItemFragment {
    // The constructor is private and empty because the module holds only abstract binding methods
    // and is not instantiated.
    private BindingModule_BindStockCheckItemFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(StockCheckItemFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockCheckItemFragment.StockCheckItemFragmentSubcomponent.Factory factory);

    @Subcomponent
    public interface StockCheckItemFragmentSubcomponent extends AndroidInjector<StockCheckItemFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockCheckItemFragment> {
        }
    }
}
