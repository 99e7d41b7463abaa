package unnamed

/**
 * The rule that only saved contacts may call, when the user so chose; incoming calls are screened
 * by it once the caller has identified itself.
 */
class CallsFromContactsGate(val settings: CallGateSettings)
