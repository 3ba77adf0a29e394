/*
 * Registers StockCountInputDialogFragment with dagger.android. It declares the subcomponent that
 * performs the dialog's member injection and stores that subcomponent's factory in the class-keyed
 * map the dispatching injector consults.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stockcheck.StockCountInputDialogFragment;

@Module(
        subcomponents = {BindingModule_BindStockCountInputDialogFragment.StockCountInputDialogFragmentSubcomponent.class}
)
public abstract class BindingModule_BindStockCountInputDialogFragment {
    private BindingModule_BindStockCountInputDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(StockCountInputDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockCountInputDialogFragment.StockCountInputDialogFragmentSubcomponent.Factory factory);

    // Because it extends AndroidInjector, its inject method fills the dialog's injected fields and
    // methods from this subcomponent's bindings and those of its parent.
    @Subcomponent
    public interface StockCountInputDialogFragmentSubcomponent extends AndroidInjector<StockCountInputDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockCountInputDialogFragment> {
        }
    }
}
