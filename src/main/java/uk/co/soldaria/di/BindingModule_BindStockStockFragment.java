/*
 * Lets StockStockFragment be injected through dagger.android by declaring its subcomponent and
 * contributing that subcomponent's factory to the class-keyed injector map of the including
 * component.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stock.StockStockFragment;

@Module(
        subcomponents = {BindingModule_BindStockStockFragment.StockStockFragmentSubcomponent.class}
)
public abstract class BindingModule_BindStockStockFragment {
    private BindingModule_BindStockStockFragment() {
    }

    // This is an exact-class key, so a subclass of StockStockFragment is not matched by this
    // entry.
    @Binds
    @IntoMap
    @ClassKey(StockStockFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockStockFragment.StockStockFragmentSubcomponent.Factory factory);

    @Subcomponent
    public interface StockStockFragmentSubcomponent extends AndroidInjector<StockStockFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockStockFragment> {
        }
    }
}
