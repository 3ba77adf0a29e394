/*
 * Builds the nested authorisation ViewModel for dependency injection. Each get call asks the
 * provider for a RestClient and constructs a new ViewModel with it.
 */
package uk.co.soldaria.setup;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.soldaria.rest.RestClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AuthorisationFragment_ViewModel_Factory implements Factory<AuthorisationFragment.ViewModel> {
  private final Provider<RestClient> restClientProvider;

  public AuthorisationFragment_ViewModel_Factory(Provider<RestClient> restClientProvider) {
    this.restClientProvider = restClientProvider;
  }

  @Override
  public AuthorisationFragment.ViewModel get() {
    return newInstance(restClientProvider.get());
  }

  public static AuthorisationFragment_ViewModel_Factory create(
      Provider<RestClient> restClientProvider) {
    return new AuthorisationFragment_ViewModel_Factory(restClientProvider);
  }

  // Lets callers supply a RestClient directly. It must sit in the same package because the
  // ViewModel constructor is package-private.
  public static AuthorisationFragment.ViewModel newInstance(RestClient restClient) {
    return new AuthorisationFragment.ViewModel(restClient);
  }
}
