package unnamed

// Moved out of ActionRunnerCoroutine.kt, left out of the build: the anchored drag's body, which
// sets the drag target and loops through restartable, both private in the served libraries.
private suspend fun ActionOwner.runAction(
    value: Any?,
    handler: ActionHandler,
) {
    setPendingValue(value)
    runWhile({ isPending }) { handler.handle(this@runAction) }
}
