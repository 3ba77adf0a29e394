/*
 * Makes LaserFragment injectable by the dispatching injector: a subcomponent is declared for it
 * and its factory is stored in the class-keyed map.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.LaserFragment;

@dagger.Module(subcomponents = BindingModule_BindLaserFragment.LaserFragmentSubcomponent.class)
public abstract class BindingModule_BindLaserFragment {
    private BindingModule_BindLaserFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(LaserFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LaserFragmentSubcomponent.Factory builder);

    /**
     * Declares no modules of its own; the fragment's dependencies resolve in the parent component.
     */
    @Subcomponent
    public interface LaserFragmentSubcomponent extends AndroidInjector<LaserFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LaserFragment> {
        }
    }
}
