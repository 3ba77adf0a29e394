/*
 * Enables injection of FirebaseSignInDialogFragment by declaring its subcomponent and contributing
 * that subcomponent's factory to the injector map under the dialog's class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.FirebaseSignInDialogFragment;

@dagger.Module(subcomponents = BindingModule_BindFirebaseSignInDialogFragment.FirebaseSignInDialogFragmentSubcomponent.class)
public abstract class BindingModule_BindFirebaseSignInDialogFragment {
    private BindingModule_BindFirebaseSignInDialogFragment() {
    }

    /**
     * The parameter type decides what is bound: Dagger passes the subcomponent's Factory, exposed
     * through the wider AndroidInjector.Factory type.
     */
    @Binds
    @IntoMap
    @ClassKey(FirebaseSignInDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FirebaseSignInDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface FirebaseSignInDialogFragmentSubcomponent extends AndroidInjector<FirebaseSignInDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<FirebaseSignInDialogFragment> {
        }
    }
}
