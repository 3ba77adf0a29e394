/*
 * Gives StockCheckLocationEnterCountDialog its own injection subcomponent and adds that
 * subcomponent's factory to the class-keyed map of injector factories that dagger.android
 * dispatches through.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stockcheck.StockCheckLocationEnterCountDialog;

/**
 * Listing the subcomponent here is what lets a component that includes this module create it.
 */
@Module(
        subcomponents = {BindingModule_BindStockCheckLocationEnterCountDialog.StockCheckLocationEnterCountDialogSubcomponent.class}
)
public abstract class BindingModule_BindStockCheckLocationEnterCountDialog {
    private BindingModule_BindStockCheckLocationEnterCountDialog() {
    }

    // The entry is keyed by the dialog's own class and is matched exactly.
    @Binds
    @IntoMap
    @ClassKey(StockCheckLocationEnterCountDialog.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockCheckLocationEnterCountDialog.StockCheckLocationEnterCountDialogSubcomponent.Factory factory);

    @Subcomponent
    public interface StockCheckLocationEnterCountDialogSubcomponent extends AndroidInjector<StockCheckLocationEnterCountDialog> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockCheckLocationEnterCountDialog> {
        }
    }
}
