/*
 * Gives StockSearchDialogFragment a dedicated injection subcomponent. That subcomponent's factory
 * is placed under the dialog's class in the multibound injector map, which dagger.android consults
 * when a dialog requests injection.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stock.StockSearchDialogFragment;

@Module(
        subcomponents = {BindingModule_BindStockSearchDialogFragment.StockSearchDialogFragmentSubcomponent.class}
)
public abstract class BindingModule_BindStockSearchDialogFragment {
    private BindingModule_BindStockSearchDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(StockSearchDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockSearchDialogFragment.StockSearchDialogFragmentSubcomponent.Factory factory);

    // The subcomponent's inject method populates the dialog's injected members.
    @Subcomponent
    public interface StockSearchDialogFragmentSubcomponent extends AndroidInjector<StockSearchDialogFragment> {
        /**
         * Its create method takes the dialog instance that is about to be injected.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockSearchDialogFragment> {
        }
    }
}
