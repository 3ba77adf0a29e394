/*
 * Registers a subcomponent factory for OrderSaveAuthorisationDialogFragment with the dispatching
 * Android injector, keyed by the dialog's class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderSaveAuthorisationDialogFragment;

/**
 * Listing the subcomponent ties it to whatever component installs this module, making its Factory
 * injectable there.
 */
@dagger.Module(subcomponents = BindingModule_BindOrderSaveAuthorisationDialogFragment.OrderSaveAuthorisationDialogFragmentSubcomponent.class)
public abstract class BindingModule_BindOrderSaveAuthorisationDialogFragment {
    private BindingModule_BindOrderSaveAuthorisationDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(OrderSaveAuthorisationDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderSaveAuthorisationDialogFragmentSubcomponent.Factory builder);

    /**
     * Has no modules of its own, so anything the dialog injects must already be bound in the
     * parent graph.
     */
    @Subcomponent
    public interface OrderSaveAuthorisationDialogFragmentSubcomponent extends AndroidInjector<OrderSaveAuthorisationDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderSaveAuthorisationDialogFragment> {
        }
    }
}
