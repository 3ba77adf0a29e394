/*
 * Supplies MessageViewModel instances for dependency injection. It resolves the REST client
 * provider on each get(), so every call builds a new view model, and newInstance calls the
 * package-private constructor directly.
 */
package uk.co.soldaria.viewmodels;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.soldaria.rest.RestClient;

public final class MessageViewModel_Factory implements Factory<MessageViewModel> {
  private final Provider<RestClient> restClientProvider;

  public MessageViewModel_Factory(Provider<RestClient> restClientProvider) {
    this.restClientProvider = restClientProvider;
  }

  @Override
  public MessageViewModel get() {
    return newInstance(restClientProvider.get());
  }

  public static MessageViewModel_Factory create(Provider<RestClient> restClientProvider) {
    return new MessageViewModel_Factory(restClientProvider);
  }

  public static MessageViewModel newInstance(RestClient restClient) {
    return new MessageViewModel(restClient);
  }
}
