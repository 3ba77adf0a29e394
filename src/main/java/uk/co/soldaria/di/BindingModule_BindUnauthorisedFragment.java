/*
 * Registers a Dagger subcomponent that injects UnauthorisedFragment. The module installs the
 * subcomponent, and the subcomponent's factory is bound into the class-keyed map of injector
 * factories under UnauthorisedFragment.class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.setup.UnauthorisedFragment;

@Module(subcomponents = BindingModule_BindUnauthorisedFragment.UnauthorisedFragmentSubcomponent.class)
public abstract class BindingModule_BindUnauthorisedFragment {

    /**
     * Exposes the subcomponent's factory as a map entry, so a class-keyed injector lookup for
     * UnauthorisedFragment can create its injector.
     */
    @Binds
    @IntoMap
    @ClassKey(UnauthorisedFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            UnauthorisedFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface UnauthorisedFragmentSubcomponent extends AndroidInjector<UnauthorisedFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UnauthorisedFragment> {}
    }

    private BindingModule_BindUnauthorisedFragment() {}
}
