/*
 * Builds AttachmentStorageService instances for Dagger. create() keeps one provider for the
 * Context and one for the MessageRepository. Each get() pulls both and passes them to newInstance,
 * which constructs a new service every time.
 */
package network.columba.app.service;

import android.content.Context;

import unnamed.MessageRepository;
import dagger.internal.Provider;

public final class AttachmentStorageService_Factory implements Provider {
  private final Provider contextProvider;

  private final Provider conversationRepositoryProvider;

  private AttachmentStorageService_Factory(Provider contextProvider,
      Provider conversationRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
  }

  public static AttachmentStorageService_Factory create(Provider contextProvider,
      Provider conversationRepositoryProvider) {
    return new AttachmentStorageService_Factory(contextProvider, conversationRepositoryProvider);
  }

  public static AttachmentStorageService newInstance(Context context,
      MessageRepository conversationRepository) {
    return new AttachmentStorageService(context, conversationRepository);
  }

  @Override
  public AttachmentStorageService get() {
    // Both parameters are Provider, so a swapped pair still compiles and only fails here as a
    // ClassCastException. The arguments are fetched left to right, context first.
    return newInstance((Context) contextProvider.get(), (MessageRepository) conversationRepositoryProvider.get());
  }
}
