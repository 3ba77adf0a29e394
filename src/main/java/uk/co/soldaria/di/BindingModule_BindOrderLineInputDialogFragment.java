/*
 * Registers OrderLineInputDialogFragment with the dispatching Android injector through a
 * class-keyed subcomponent factory.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderLineInputDialogFragment;

/**
 * The subcomponent named here becomes a child of any component that installs this module.
 */
@dagger.Module(subcomponents = BindingModule_BindOrderLineInputDialogFragment.OrderLineInputDialogFragmentSubcomponent.class)
public abstract class BindingModule_BindOrderLineInputDialogFragment {
    private BindingModule_BindOrderLineInputDialogFragment() {
    }

    /**
     * Each map entry pairs one class with one factory; a second entry for this class in the same
     * component is a build error.
     */
    @Binds
    @IntoMap
    @ClassKey(OrderLineInputDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderLineInputDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface OrderLineInputDialogFragmentSubcomponent extends AndroidInjector<OrderLineInputDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderLineInputDialogFragment> {
        }
    }
}
