/*
 * Runs one of five coroutine jobs against a SettingsController, picked by caseIndex: mirroring
 * formatted log events into logs, tracking call states, answering a call, preparing and starting
 * the call service, or counting elapsed seconds. Cases 0 and 1 suspend for as long as their flows
 * keep emitting, and the default case loops until its coroutine is cancelled.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class CallViewModelWork(private val viewModel: SettingsController, private val caseIndex: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                val t = viewModel.logEvents
                val collector = object : FlowCollector<Any?> {
                    override suspend fun emit(value: Any?) {
                        // A null event is formatted as an empty list, so logs is still updated.
                        val modifiedLogs = LogUtils.format(value ?: emptyList<Any>())
                        viewModel.logs.value = modifiedLogs
                    }
                }
                t.collect(collector)
            }
            1 -> {
                val flow = viewModel.callService.callStates()
                val collector = object : FlowCollector<Any?> {
                    override suspend fun emit(value: Any?) {
                        viewModel.callState = value
                        // callState is always updated first, but only the Ended state resets
                        // callStartTime to 0.
                        if (value == SettingsController.CallState.Ended) {
                            viewModel.callStartTime.value = 0L
                        }
                    }
                }
                flow.collect(collector)
            }
            2 -> {
                // runCatching keeps a failed answer from reaching the caller; the failure is only
                // logged.
                val rnsResult = runCatching { viewModel.callService.answerCall() }
                if (rnsResult.isFailure) {
                    Logger.log("Failed to answer call: ", rnsResult.exceptionOrNull()?.message, "CallViewModel")
                }
            }
            3 -> {
                // prepare must finish before start; if prepare throws, start is never called.
                viewModel.callService.prepare()
                viewModel.callService.start()
            }
            else -> {
                // Counts the elapsed seconds, starting from zero
                viewModel.elapsedSeconds.value = 0L
                // The first increment lands after a full second, so the value reads 1 at about one
                // second and 2 at about two.
                delay(1000L)
                while (true) {
                    viewModel.elapsedSeconds.value = viewModel.elapsedSeconds.value + 1L
                    delay(1000L)
                }
            }
        }
    }
}
