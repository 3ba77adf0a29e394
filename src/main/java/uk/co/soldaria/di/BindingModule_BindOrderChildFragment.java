/*
 * Registers OrderChildFragment with the dispatching injector by pairing its class key with the
 * factory of a subcomponent declared here.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderChildFragment;

@dagger.Module(subcomponents = BindingModule_BindOrderChildFragment.OrderChildFragmentSubcomponent.class)
public abstract class BindingModule_BindOrderChildFragment {
    private BindingModule_BindOrderChildFragment() {
    }

    /**
     * Without this entry, injecting the fragment finds no factory and throws at runtime.
     */
    @Binds
    @IntoMap
    @ClassKey(OrderChildFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderChildFragmentSubcomponent.Factory builder);

    /**
     * Has no modules, so its bindings come from the parent component.
     */
    @Subcomponent
    public interface OrderChildFragmentSubcomponent extends AndroidInjector<OrderChildFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderChildFragment> {
        }
    }
}
