/*
 * Binds StockFragment into dagger.android injection. Its subcomponent is declared here, and the
 * subcomponent's factory is added to the injector map under StockFragment's class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stock.StockFragment;

@Module(
        subcomponents = {BindingModule_BindStockFragment.StockFragmentSubcomponent.class}
)
public abstract class BindingModule_BindStockFragment {
    private BindingModule_BindStockFragment() {
    }

    // The parameter type tells Dagger which existing binding to reuse as the map value.
    @Binds
    @IntoMap
    @ClassKey(StockFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockFragment.StockFragmentSubcomponent.Factory factory);

    @Subcomponent
    public interface StockFragmentSubcomponent extends AndroidInjector<StockFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockFragment> {
        }
    }
}
