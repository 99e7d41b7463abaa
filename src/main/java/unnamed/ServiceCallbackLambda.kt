/*
 * A suspend block run in a coroutine scope, with two behaviours chosen by the constructor. Kind 0
 * polls an RNode interface once a second. On a transition from online to offline it logs,
 * notifies, and calls recovery once, then stops. Kind 1 reads a payload from a file descriptor on
 * the IO dispatcher and sends a message with it. It then reports either a receipt bundle or an
 * error description through the result callback.
 */
package unnamed

import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.server.ServerRnsLxmf
import network.reticulum.interfaces.Interface
import network.reticulum.interfaces.rnode.RNodeInterface

class ServiceCallbackLambda private constructor(
	val kind: Int,
	val callback: IRnsResultCallback?,
	val host: Any?,
	val subject: Any?,
	val target: Any?,
	val handler: Any?,
	val extra: Any?,
) : suspend (CoroutineScope) -> Unit {

	constructor(
		callback: IRnsResultCallback,
		lxmf: ServerRnsLxmf,
		content: ByteArray,
		name: String,
		identity: IdentityData,
		descriptor: ParcelFileDescriptor,
	) : this(1, callback, lxmf, content, name, identity, descriptor)

	@Suppress("UNCHECKED_CAST")
	override suspend fun invoke(scope: CoroutineScope) {
		when (kind) {
			0 -> {
				val rnode: Interface = target as RNodeInterface
				val spec = subject as InterfaceSpec
				// An interface that has not yet been seen online never triggers recovery; it is
				// simply polled again.
				var wasOnline = false
				// Poll once a second; recover when an interface that was online goes offline.
				while (scope.isActive && (host as ConcurrentHashMap<*, *>)[spec.name] === rnode && !rnode.detached.get()) {
					if (rnode.online.value) {
						wasOnline = true
					} else if (wasOnline) {
						Log.w(
							"NativeInterfaceFactory",
							"RNode interface " + spec.name + " went offline; starting recovery",
						)
						(handler as OfflineNotifier).notifyOffline()
						(extra as RecoveryCallback).invoke(spec)
						// Breaking here means recovery runs at most once per block.
						break
					}
					delay(1000L)
				}
			}

			else -> {
				val resultCallback = callback as IRnsResultCallback
				try {
					val payload = withContext(Dispatchers.IO, DescriptorReader(extra as ParcelFileDescriptor, null, 0))
					val impl = (host as ServerRnsLxmf).impl
					val content = subject as ByteArray
					val name = target as String
					val identity = handler as IdentityData
					val entries = payload.entries
					val receipt = impl.sendMessage(
						content,
						name,
						identity,
						payload.data,
						payload.label,
						if (entries.isNotEmpty()) entries else null,
					).getOrThrow()
					val bundle = Bundle()
					bundle.putParcelable("receipt", receipt)
					CallbackUtils.sendSuccess(resultCallback, bundle)
				} catch (e: Throwable) {
					CallbackUtils.sendError(resultCallback, CallbackUtils.describeError(e))
				}
			}
		}
	}

	constructor(
		map: ConcurrentHashMap<*, *>,
		spec: InterfaceSpec,
		rni: RNodeInterface,
		notifier: OfflineNotifier,
		recovery: RecoveryCallback,
	) : this(0, null, map, spec, rni, notifier, recovery)
}
