/*
 * Lets the dispatching Android injector find and run a members injector for
 * OrderLabelInputDialogFragment, keyed by that class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderLabelInputDialogFragment;

/**
 * Naming the subcomponent here makes Dagger expose its Factory to this module's bindings.
 */
@dagger.Module(subcomponents = BindingModule_BindOrderLabelInputDialogFragment.OrderLabelInputDialogFragmentSubcomponent.class)
public abstract class BindingModule_BindOrderLabelInputDialogFragment {
    private BindingModule_BindOrderLabelInputDialogFragment() {
    }

    /**
     * Binds the factory into the class-keyed map; a second entry with the same key in one
     * component fails the build.
     */
    @Binds
    @IntoMap
    @ClassKey(OrderLabelInputDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderLabelInputDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface OrderLabelInputDialogFragmentSubcomponent extends AndroidInjector<OrderLabelInputDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderLabelInputDialogFragment> {
        }
    }
}
