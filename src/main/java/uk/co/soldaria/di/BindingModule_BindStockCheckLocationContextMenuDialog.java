/*
 * Makes StockCheckLocationContextMenuDialog injectable through dagger.android by pairing a
 * dedicated subcomponent with a map entry keyed by the dialog's class. The dispatching injector
 * uses that entry to find the right factory for each instance.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stockcheck.StockCheckLocationContextMenuDialog;

@Module(
        subcomponents = {BindingModule_BindStockCheckLocationContextMenuDialog.StockCheckLocationContextMenuDialogSubcomponent.class}
)
public abstract class BindingModule_BindStockCheckLocationContextMenuDialog {
    private BindingModule_BindStockCheckLocationContextMenuDialog() {
    }

    // If no installed module contributes this key, injecting the dialog through the dispatching
    // injector throws an exception at runtime.
    @Binds
    @IntoMap
    @ClassKey(StockCheckLocationContextMenuDialog.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockCheckLocationContextMenuDialog.StockCheckLocationContextMenuDialogSubcomponent.Factory factory);

    @Subcomponent
    public interface StockCheckLocationContextMenuDialogSubcomponent extends AndroidInjector<StockCheckLocationContextMenuDialog> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockCheckLocationContextMenuDialog> {
        }
    }
}
