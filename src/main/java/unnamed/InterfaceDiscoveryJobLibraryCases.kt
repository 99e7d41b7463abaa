package unnamed

import kotlin.coroutines.Continuation

/**
 * InterfaceDiscoveryJob's kind 5, compose-foundation's text-field selection copy (collapse the
 * selection, hand the selected text to the clipboard), which needs the library's internal members;
 * no app caller constructs it. Kept here as it stood, out of the build; the receiver is the hub
 * instance whose fields it uses.
 */
internal object InterfaceDiscoveryJobLibraryCases {
	fun InterfaceDiscoveryJob.createLibraryCase(completion: Continuation<*>): Continuation<Unit> = when (this.kind) {
			else -> InterfaceDiscoveryJob(this.data as InterfaceEntry, this.flag, completion, 5)
	}

	fun InterfaceDiscoveryJob.invokeLibraryCase(result: Any?): Any? {
				val interfaceEntry = this.data as InterfaceEntry
				return when {
					this.label != 0 -> {
						if (this.label == 1) {
							ResultKt.throwOnFailure(result)
							Unit
						} else {
							CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
							null
						}
					}
					else -> {
						ResultKt.throwOnFailure(result)
						// Acts only on a non-empty range and a format other than BleInterfaceBase.
						// The selection is taken before the state is replaced below.
						if (!BitUtils.isEmpty(interfaceEntry.current().range) && interfaceEntry.format !is BleInterfaceBase) {
							val okTcpServer = ExceptionUtils.extractSelection(interfaceEntry.current())
							if (this.flag) {
								val end = BitUtils.endOf(interfaceEntry.current().range)
								// Collapses the range to its end, so an end of 12 gives a range
								// from 12 to 12, then clears the scan mode.
								val connectionConfig = MathUtils.pack(end, end)
								val installedInterface = InterfaceEntry.buildState(interfaceEntry.current().text, connectionConfig)
								interfaceEntry.onChange.invoke(installedInterface)
								interfaceEntry.setMode(ScanMode.None)
							}
							if (okTcpServer != null) {
								val sink = interfaceEntry.sink
								if (sink != null) {
									val entry = ButtonFrame.wrap(okTcpServer)
									this.label = 1
									(sink as ResultSink).put(entry)
								}
							}
						}
						Unit
					}
				}
	}
}
