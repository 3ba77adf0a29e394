/*
 * Makes ScanSerialNoFragment injectable by contributing its subcomponent factory, keyed by class,
 * to the dispatching Android injector's map.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.ScanSerialNoFragment;

@dagger.Module(subcomponents = BindingModule_BindScanSerialNoFragment.ScanSerialNoFragmentSubcomponent.class)
public abstract class BindingModule_BindScanSerialNoFragment {
    private BindingModule_BindScanSerialNoFragment() {
    }

    /**
     * Dagger reports a build error if another module installed in the same component also binds
     * this class key.
     */
    @Binds
    @IntoMap
    @ClassKey(ScanSerialNoFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScanSerialNoFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface ScanSerialNoFragmentSubcomponent extends AndroidInjector<ScanSerialNoFragment> {
        /**
         * Builds an injector around one fragment instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ScanSerialNoFragment> {
        }
    }
}
