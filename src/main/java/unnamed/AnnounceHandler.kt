package unnamed

/** The announce handler as the graph builds it, over the identity repository; no caller asks it anything yet. */
class AnnounceHandler(val identityRepository: IdentityRepository)
