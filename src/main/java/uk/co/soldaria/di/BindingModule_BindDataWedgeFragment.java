/*
 * Registers DataWedgeFragment with the dispatching Android injector through a subcomponent whose
 * factory is stored under the fragment's class key.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.scan.DataWedgeFragment;

@dagger.Module(subcomponents = BindingModule_BindDataWedgeFragment.DataWedgeFragmentSubcomponent.class)
public abstract class BindingModule_BindDataWedgeFragment {
    private BindingModule_BindDataWedgeFragment() {
    }

    /**
     * The wildcard return type lets factories for different classes share one map of
     * AndroidInjector.Factory values.
     */
    @Binds
    @IntoMap
    @ClassKey(DataWedgeFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DataWedgeFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface DataWedgeFragmentSubcomponent extends AndroidInjector<DataWedgeFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DataWedgeFragment> {
        }
    }
}
