/*
 * Adds ScanFragment's injector factory to the class-keyed map consulted during Android members
 * injection.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.scan.ScanFragment;

@dagger.Module(subcomponents = BindingModule_BindScanFragment.ScanFragmentSubcomponent.class)
public abstract class BindingModule_BindScanFragment {
    /**
     * No instances: the module is abstract and holds only a binding declaration.
     */
    private BindingModule_BindScanFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(ScanFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScanFragmentSubcomponent.Factory builder);

    /**
     * Declares no modules, so ScanFragment's injected values come from the parent graph.
     */
    @Subcomponent
    public interface ScanFragmentSubcomponent extends AndroidInjector<ScanFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ScanFragment> {
        }
    }
}
