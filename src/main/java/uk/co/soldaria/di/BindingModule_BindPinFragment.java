/*
 * Registers PinFragment's members-injector factory in the map used by the dispatching Android
 * injector.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.PinFragment;

@dagger.Module(subcomponents = BindingModule_BindPinFragment.PinFragmentSubcomponent.class)
public abstract class BindingModule_BindPinFragment {
    private BindingModule_BindPinFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(PinFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PinFragmentSubcomponent.Factory builder);

    /**
     * A fresh subcomponent instance serves each PinFragment injected.
     */
    @Subcomponent
    public interface PinFragmentSubcomponent extends AndroidInjector<PinFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PinFragment> {
        }
    }
}
