/*
 * Registers an injector for AuthorisedFragment: a subcomponent whose factory is put into the
 * class-keyed injector map, so the dispatching injector can inject that fragment's fields.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.setup.AuthorisedFragment;

@dagger.Module(subcomponents = BindingModule_BindAuthorisedFragment.AuthorisedFragmentSubcomponent.class)
public abstract class BindingModule_BindAuthorisedFragment {
    private BindingModule_BindAuthorisedFragment() {
    }

    /**
     * Has no body; Dagger supplies the subcomponent factory wherever this map entry is requested.
     */
    @Binds
    @IntoMap
    @ClassKey(AuthorisedFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AuthorisedFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface AuthorisedFragmentSubcomponent extends AndroidInjector<AuthorisedFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AuthorisedFragment> {
        }
    }
}
