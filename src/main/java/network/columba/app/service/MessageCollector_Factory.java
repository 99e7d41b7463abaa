/*
 * Builds MessageCollector instances for Dagger out of nine dependencies: the CoreApi and LxmfApi,
 * the message, announce, contact and identity repositories, a notification helper, the peer icon
 * DAO and a ConversationLinkManager. create() only stores the providers. get() resolves every
 * provider in parameter order, casts each result and hands the set to newInstance, which
 * constructs a new collector on each call. The ConversationLinkManager argument is itself a class
 * with a factory in this package.
 */
package network.columba.app.service;

import unnamed.ContactRepository;
import unnamed.CoreApi;
import unnamed.IdentityRepository;
import unnamed.LxmfApi;
import unnamed.MessageRepository;
import unnamed.NotificationHelper;
import unnamed.PeerIconDao;
import unnamed.Repository;
import dagger.internal.Provider;

public final class MessageCollector_Factory implements Provider {
  private final Provider rnsCoreProvider;

  private final Provider rnsLxmfProvider;

  /**
   * Named for conversations, but get() casts its value to MessageRepository, the type newInstance
   * expects.
   */
  private final Provider conversationRepositoryProvider;

  /**
   * Cast to the plain Repository type, not MessageRepository, which keeps it apart from
   * conversationRepositoryProvider.
   */
  private final Provider announceRepositoryProvider;

  private final Provider contactRepositoryProvider;

  private final Provider identityRepositoryProvider;

  private final Provider notificationHelperProvider;

  private final Provider peerIconDaoProvider;

  /**
   * Supplies the ConversationLinkManager; this factory cannot tell whether the provider returns
   * one shared instance or a new one.
   */
  private final Provider conversationLinkManagerProvider;

  /**
   * All nine parameters are Provider, so the compiler cannot check their order. It must match
   * newInstance, or get() throws ClassCastException.
   */
  private MessageCollector_Factory(Provider rnsCoreProvider, Provider rnsLxmfProvider,
      Provider conversationRepositoryProvider, Provider announceRepositoryProvider,
      Provider contactRepositoryProvider, Provider identityRepositoryProvider,
      Provider notificationHelperProvider, Provider peerIconDaoProvider,
      Provider conversationLinkManagerProvider) {
    this.rnsCoreProvider = rnsCoreProvider;
    this.rnsLxmfProvider = rnsLxmfProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.announceRepositoryProvider = announceRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.identityRepositoryProvider = identityRepositoryProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.peerIconDaoProvider = peerIconDaoProvider;
    this.conversationLinkManagerProvider = conversationLinkManagerProvider;
  }

  /**
   * Only wraps the nine providers; no dependency is resolved until get() runs.
   */
  public static MessageCollector_Factory create(Provider rnsCoreProvider,
      Provider rnsLxmfProvider, Provider conversationRepositoryProvider,
      Provider announceRepositoryProvider, Provider contactRepositoryProvider,
      Provider identityRepositoryProvider, Provider notificationHelperProvider,
      Provider peerIconDaoProvider, Provider conversationLinkManagerProvider) {
    return new MessageCollector_Factory(rnsCoreProvider, rnsLxmfProvider, conversationRepositoryProvider, announceRepositoryProvider, contactRepositoryProvider, identityRepositoryProvider, notificationHelperProvider, peerIconDaoProvider, conversationLinkManagerProvider);
  }

  /**
   * Builds a collector straight from ready objects, bypassing the providers; each call constructs
   * a new MessageCollector.
   */
  public static MessageCollector newInstance(CoreApi rnsCore, LxmfApi rnsLxmf,
      MessageRepository conversationRepository, Repository announceRepository,
      ContactRepository contactRepository, IdentityRepository identityRepository,
      NotificationHelper notificationHelper, PeerIconDao peerIconDao,
      ConversationLinkManager conversationLinkManager) {
    return new MessageCollector(rnsCore, rnsLxmf, conversationRepository, announceRepository, contactRepository, identityRepository, notificationHelper, peerIconDao, conversationLinkManager);
  }

  @Override
  public MessageCollector get() {
    // Providers are called left to right, from rnsCoreProvider to conversationLinkManagerProvider.
    // If one throws, the rest are skipped and no collector is made. A null result passes its cast.
    return newInstance((CoreApi) rnsCoreProvider.get(), (LxmfApi) rnsLxmfProvider.get(), (MessageRepository) conversationRepositoryProvider.get(), (Repository) announceRepositoryProvider.get(), (ContactRepository) contactRepositoryProvider.get(), (IdentityRepository) identityRepositoryProvider.get(), (NotificationHelper) notificationHelperProvider.get(), (PeerIconDao) peerIconDaoProvider.get(), (ConversationLinkManager) conversationLinkManagerProvider.get());
  }
}
