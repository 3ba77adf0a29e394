/*
 * Lets the dispatching Android injector inject BarcodeInputDialogFragment by declaring a dedicated
 * subcomponent and adding its factory to the map of injector factories keyed by class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.scan.BarcodeInputDialogFragment;

@dagger.Module(subcomponents = BindingModule_BindBarcodeInputDialogFragment.BarcodeInputDialogFragmentSubcomponent.class)
public abstract class BindingModule_BindBarcodeInputDialogFragment {
    private BindingModule_BindBarcodeInputDialogFragment() {
    }

    /**
     * The map key must be unique across the included modules; a second entry for the same class
     * fails the Dagger build.
     */
    @Binds
    @IntoMap
    @ClassKey(BarcodeInputDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BarcodeInputDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface BarcodeInputDialogFragmentSubcomponent extends AndroidInjector<BarcodeInputDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BarcodeInputDialogFragment> {
        }
    }
}
