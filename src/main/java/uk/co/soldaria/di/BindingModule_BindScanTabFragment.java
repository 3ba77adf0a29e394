/*
 * Registers ScanTabFragment with the dispatching Android injector through a subcomponent factory
 * keyed by the fragment's class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.scan.ScanTabFragment;

/**
 * Installing this module gives its component the subcomponent below as a child.
 */
@dagger.Module(subcomponents = BindingModule_BindScanTabFragment.ScanTabFragmentSubcomponent.class)
public abstract class BindingModule_BindScanTabFragment {
    private BindingModule_BindScanTabFragment() {
    }

    /**
     * Exposes the Factory under the wider AndroidInjector.Factory<?> type that the map's values
     * use.
     */
    @Binds
    @IntoMap
    @ClassKey(ScanTabFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScanTabFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface ScanTabFragmentSubcomponent extends AndroidInjector<ScanTabFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ScanTabFragment> {
        }
    }
}
