package unnamed

// The top-level routes of the navigation graph (NavRoutes); the other routes are spelled where
// they are registered.

/** The onboarding, the first screen until it is completed. */
object StartRoute {
    @JvmField val route = "onboarding"
}

object ConversationsRoute {
    @JvmField val route = "chats"
}

object ContactsRoute {
    @JvmField val route = "contacts"
}

/** The announces heard, optionally filtered by type ("?filterType=..."). */
object FilteredListRoute {
    @JvmField val route = "announces"
}

object MapRoute {
    @JvmField val route = "map"
}

object InterfacesRoute {
    @JvmField val route = "interfaces"
}

object IdentityRoute {
    @JvmField val route = "identity"
}

object SettingsRoute {
    @JvmField val route = "settings"
}
