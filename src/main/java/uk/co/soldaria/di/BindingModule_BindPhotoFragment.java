/*
 * Adds PhotoFragment to the classes the dispatching Android injector can inject, via a class-keyed
 * subcomponent factory.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.PhotoFragment;

@dagger.Module(subcomponents = BindingModule_BindPhotoFragment.PhotoFragmentSubcomponent.class)
public abstract class BindingModule_BindPhotoFragment {
    private BindingModule_BindPhotoFragment() {
    }

    /**
     * Without this entry, injecting a PhotoFragment finds no factory for its class and fails.
     */
    @Binds
    @IntoMap
    @ClassKey(PhotoFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PhotoFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface PhotoFragmentSubcomponent extends AndroidInjector<PhotoFragment> {
        /**
         * Returns an injector built around one PhotoFragment instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PhotoFragment> {
        }
    }
}
