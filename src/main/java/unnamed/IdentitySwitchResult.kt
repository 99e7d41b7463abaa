package unnamed

/** The outcome of an identity switch, as the identity manager shows it: [message] for the user. */
class IdentitySwitchResult(val message: String)
