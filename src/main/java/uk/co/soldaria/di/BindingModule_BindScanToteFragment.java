/*
 * Adds ScanToteFragment, from the orders package, to the classes the dispatching Android injector
 * can inject.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.ScanToteFragment;

@dagger.Module(subcomponents = BindingModule_BindScanToteFragment.ScanToteFragmentSubcomponent.class)
public abstract class BindingModule_BindScanToteFragment {
    private BindingModule_BindScanToteFragment() {
    }

    /**
     * Without this entry, injecting a ScanToteFragment fails because no factory is found for its
     * class.
     */
    @Binds
    @IntoMap
    @ClassKey(ScanToteFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScanToteFragmentSubcomponent.Factory builder);

    /**
     * Empty subcomponent that takes all its bindings from its parent.
     */
    @Subcomponent
    public interface ScanToteFragmentSubcomponent extends AndroidInjector<ScanToteFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ScanToteFragment> {
        }
    }
}
