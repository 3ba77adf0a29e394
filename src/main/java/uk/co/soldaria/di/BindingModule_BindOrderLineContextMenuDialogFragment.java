/*
 * Makes OrderLineContextMenuDialogFragment injectable by adding its subcomponent factory to the
 * map read by the dispatching Android injector.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderLineContextMenuDialogFragment;

@dagger.Module(subcomponents = BindingModule_BindOrderLineContextMenuDialogFragment.OrderLineContextMenuDialogFragmentSubcomponent.class)
public abstract class BindingModule_BindOrderLineContextMenuDialogFragment {
    private BindingModule_BindOrderLineContextMenuDialogFragment() {
    }

    /**
     * Injection looks the factory up by the instance's class, which must match this key.
     */
    @Binds
    @IntoMap
    @ClassKey(OrderLineContextMenuDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderLineContextMenuDialogFragmentSubcomponent.Factory builder);

    /**
     * Declares no modules, so the injected fragment can only receive what the parent graph
     * provides.
     */
    @Subcomponent
    public interface OrderLineContextMenuDialogFragmentSubcomponent extends AndroidInjector<OrderLineContextMenuDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderLineContextMenuDialogFragment> {
        }
    }
}
