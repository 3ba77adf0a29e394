/*
 * Maps Laser2DFragment's class to the factory of a subcomponent declared here, which is how the
 * dispatching injector finds an injector for that fragment.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.scan.Laser2DFragment;

@dagger.Module(subcomponents = BindingModule_BindLaser2DFragment.Laser2DFragmentSubcomponent.class)
public abstract class BindingModule_BindLaser2DFragment {
    private BindingModule_BindLaser2DFragment() {
    }

    /**
     * Lookup is by exact class, so a subclass is not covered by this entry.
     */
    @Binds
    @IntoMap
    @ClassKey(Laser2DFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(Laser2DFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface Laser2DFragmentSubcomponent extends AndroidInjector<Laser2DFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<Laser2DFragment> {
        }
    }
}
