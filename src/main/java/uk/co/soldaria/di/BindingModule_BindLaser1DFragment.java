/*
 * Registers Laser1DFragment for member injection: a subcomponent for it, with its factory mapped
 * from the fragment's class for the dispatching injector.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.scan.Laser1DFragment;

@dagger.Module(subcomponents = BindingModule_BindLaser1DFragment.Laser1DFragmentSubcomponent.class)
public abstract class BindingModule_BindLaser1DFragment {
    private BindingModule_BindLaser1DFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(Laser1DFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(Laser1DFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface Laser1DFragmentSubcomponent extends AndroidInjector<Laser1DFragment> {
        /**
         * Takes the fragment instance in create and returns an injector bound to it; the instance
         * is then injectable inside the subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<Laser1DFragment> {
        }
    }
}
