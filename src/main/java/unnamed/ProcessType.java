package unnamed;

/** Which process the graph is built in: the UI, the backend's ":reticulum" process, or a test run. */
public enum ProcessType {
    UI,
    RETICULUM,
    TEST
}
