/*
 * Creates view models for ViewModelProvider from a map of providers keyed by view model class,
 * which Dagger injects whole.
 */
package uk.co.soldaria.di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Builds each view model from the provider that ViewModelModule binds under its class.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Keys are exact classes, so a subclass or superclass of a bound class finds no entry.
     */
    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> mCreators;

    @Inject
    public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        mCreators = creators;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        Provider<ViewModel> creator = mCreators.get(modelClass);
        // A class with no provider in the map fails here instead of returning null from a @NonNull
        // method.
        if (creator == null) {
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }
        // The unchecked cast holds only while each provider is bound under the class of the object
        // it builds.
        return (T) creator.get();
    }
}
