/*
 * Connects StockCheckLocationActivity to dagger.android. Including this module in a component
 * installs the subcomponent below, whose factory is stored under the activity's class in the
 * multibound map of injector factories.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stockcheck.StockCheckLocationActivity;

@Module(
        subcomponents = {BindingModule_BindStockCheckLocationActivity.StockCheckLocationActivitySubcomponent.class}
)
public abstract class BindingModule_BindStockCheckLocationActivity {
    private BindingModule_BindStockCheckLocationActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(StockCheckLocationActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockCheckLocationActivity.StockCheckLocationActivitySubcomponent.Factory factory);

    @Subcomponent
    public interface StockCheckLocationActivitySubcomponent extends AndroidInjector<StockCheckLocationActivity> {
        /**
         * Its create method receives the activity instance and returns the injector that fills
         * that activity's injected members.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockCheckLocationActivity> {
        }
    }
}
