/*
 * Four inline collectors each forward every value from updates() to one FlowSink recorder: press,
 * focus, hover or drag. Each call suspends until the flow completes.
 */
package unnamed

private suspend inline fun FlowProvider.collectWithSink(sink: FlowSink) {
    updates().collect { sink.recordPress(values = it) }
}

private suspend inline fun FlowProvider.collectSecondSink(sink: FlowSink) {
    updates().collect { sink.recordFocus(values = it) }
}

private suspend inline fun FlowProvider.collectThirdSink(sink: FlowSink) {
    updates().collect { sink.recordHover(values = it) }
}

private suspend inline fun FlowProvider.collectFourthSink(sink: FlowSink) {
    updates().collect { sink.recordDrag(values = it) }
}
