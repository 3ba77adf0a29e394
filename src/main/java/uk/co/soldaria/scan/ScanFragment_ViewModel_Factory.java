/*
 * Dagger factory that builds ScanFragment.ViewModel objects: get() pulls a RestClient from the
 * held provider on every call and passes it to newInstance, so each call yields a new ViewModel,
 * while create() only wraps the provider.
 */
package uk.co.soldaria.scan;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.soldaria.rest.RestClient;

@SuppressWarnings("unchecked")
public final class ScanFragment_ViewModel_Factory implements Factory<ScanFragment.ViewModel> {

    private final Provider<RestClient> restClientProvider;

    public ScanFragment_ViewModel_Factory(Provider<RestClient> restClientProvider) {

        this.restClientProvider = restClientProvider;
    }

    @Override
    public ScanFragment.ViewModel get() {
        // No caching happens here; any sharing of the RestClient depends on the provider.
        return newInstance(restClientProvider.get());
    }

    public static ScanFragment_ViewModel_Factory create(Provider<RestClient> restClientProvider) {
        return new ScanFragment_ViewModel_Factory(restClientProvider);
    }

    public static ScanFragment.ViewModel newInstance(RestClient restClient) {
        return new ScanFragment.ViewModel(restClient);
    }
}
