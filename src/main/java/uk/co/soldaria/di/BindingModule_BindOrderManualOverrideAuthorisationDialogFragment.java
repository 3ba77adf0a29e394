/*
 * Registers a members injector for OrderManualOverrideAuthorisationDialogFragment, so the dialog's
 * @Inject fields can be filled through the dispatching Android injector once it requests
 * injection.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderManualOverrideAuthorisationDialogFragment;

@dagger.Module(subcomponents = BindingModule_BindOrderManualOverrideAuthorisationDialogFragment.OrderManualOverrideAuthorisationDialogFragmentSubcomponent.class)
public abstract class BindingModule_BindOrderManualOverrideAuthorisationDialogFragment {
    /**
     * Private because the module only carries abstract declarations and is never created.
     */
    private BindingModule_BindOrderManualOverrideAuthorisationDialogFragment() {
    }

    /**
     * Contributes the subcomponent factory under the dialog's class key; Dagger rejects a second
     * contribution with the same key in one component.
     */
    @Binds
    @IntoMap
    @ClassKey(OrderManualOverrideAuthorisationDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderManualOverrideAuthorisationDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface OrderManualOverrideAuthorisationDialogFragmentSubcomponent extends AndroidInjector<OrderManualOverrideAuthorisationDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderManualOverrideAuthorisationDialogFragment> {
        }
    }
}
