/*
 * Lets dagger.android inject StockCheckItemActivity. A component that includes this module can
 * create the subcomponent below, and the map entry lets the dispatching injector find that
 * subcomponent's factory by the activity's class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stockcheck.StockCheckItemActivity;

@Module(
        subcomponents = {BindingModule_BindStockCheckItemActivity.StockCheckItemActivitySubcomponent.class}
)
public abstract class BindingModule_BindStockCheckItemActivity {
    private BindingModule_BindStockCheckItemActivity() {
    }

    // The key is this exact class, so a subclass of the activity would need its own entry.
    @Binds
    @IntoMap
    @ClassKey(StockCheckItemActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockCheckItemActivity.StockCheckItemActivitySubcomponent.Factory factory);

    @Subcomponent
    public interface StockCheckItemActivitySubcomponent extends AndroidInjector<StockCheckItemActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockCheckItemActivity> {
        }
    }
}
