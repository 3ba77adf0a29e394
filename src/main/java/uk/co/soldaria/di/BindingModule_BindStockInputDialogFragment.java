/*
 * Sets up injection for StockInputDialogFragment. The module owns a subcomponent for the dialog,
 * and that subcomponent's factory is registered in the injector map under the dialog's class for
 * the dispatching injector to find.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stock.StockInputDialogFragment;

@Module(
        subcomponents = {BindingModule_BindStockInputDialogFragment.StockInputDialogFragmentSubcomponent.class}
)
public abstract class BindingModule_BindStockInputDialogFragment {
    private BindingModule_BindStockInputDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(StockInputDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockInputDialogFragment.StockInputDialogFragmentSubcomponent.Factory factory);

    // This is a child of the component that includes this module, so it sees that component's
    // bindings.
    @Subcomponent
    public interface StockInputDialogFragmentSubcomponent extends AndroidInjector<StockInputDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockInputDialogFragment> {
        }
    }
}
