/*
 * Gives DynamicFormFragment an injector: the module's subcomponent targets that fragment, and its
 * factory sits in the map the dispatching injector indexes by class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.dynamicforms.DynamicFormFragment;

@dagger.Module(subcomponents = BindingModule_BindDynamicFormFragment.DynamicFormFragmentSubcomponent.class)
public abstract class BindingModule_BindDynamicFormFragment {
    private BindingModule_BindDynamicFormFragment() {
    }

    /**
     * Removing this entry leaves the fragment with no factory, and injecting it then throws at
     * runtime rather than failing the build.
     */
    @Binds
    @IntoMap
    @ClassKey(DynamicFormFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DynamicFormFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface DynamicFormFragmentSubcomponent extends AndroidInjector<DynamicFormFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DynamicFormFragment> {
        }
    }
}
