/*
 * Provides OrderChildActivity's injector: a subcomponent declared for it, whose factory is added
 * to the map the dispatching injector searches by runtime class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderChildActivity;

@dagger.Module(subcomponents = BindingModule_BindOrderChildActivity.OrderChildActivitySubcomponent.class)
public abstract class BindingModule_BindOrderChildActivity {
    private BindingModule_BindOrderChildActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(OrderChildActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderChildActivitySubcomponent.Factory builder);

    /**
     * Created anew for each activity instance passed to its factory, then used to inject that
     * instance.
     */
    @Subcomponent
    public interface OrderChildActivitySubcomponent extends AndroidInjector<OrderChildActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderChildActivity> {
        }
    }
}
