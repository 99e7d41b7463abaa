package unnamed

/** The local backend's listener, over its settings and context stores; no caller asks it more yet. */
class IndexStore(val settings: SettingsStore2, val contextStore: ContextStore)
