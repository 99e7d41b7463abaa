/*
 * Runs one of five small coroutine bodies, chosen by the kind fixed in the constructor. invoke
 * casts its arguments, builds a fresh instance through create with the same kind, flag, label and
 * data, and starts that instance with invokeSuspend. invokeSuspend uses label as the resume point:
 * a body stores the next label before calling a suspending method, returns the suspended marker if
 * that method suspends, and continues from the stored label when resumed with the result. data
 * holds the one object each body works on, cast according to kind.
 */
package unnamed

import android.util.Log
import network.reticulum.interfaces.ble.BLEInterface
import kotlinx.coroutines.CoroutineScope
import unnamed.Results as ResultKt
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation

class InterfaceDiscoveryJob : SuspendLambdaBase, SuspendFunction2 {
	/**
	 * Selects the body: 0 sets conversation activity on a connection's service, 1 applies and then
	 * saves a preference flag, 2 loads discovered interface counts into UI state, 3 may raise a
	 * state value, 4 sets BLE low-power scanning.
	 */
	val kind: Int
	/**
	 * For kind 2 this is overwritten with the discovery-enabled answer, which is later written
	 * into the UI state.
	 */
	var flag: Boolean = false
	/**
	 * Resume point for kinds 0, 1, 2 and 4; kind 3 never suspends and uses it as the candidate
	 * value instead.
	 */
	var label: Int = 0
	val data: Any

	/**
	 * Used for kinds 0, 1 and 4, where i is the kind and holder must fit the cast that create
	 * applies for that kind.
	 */
	constructor(holder: Any, flag: Boolean, completion: Continuation<*>?, i: Int) : super(2, completion) {
		this.kind = i
		this.flag = flag
		this.data = holder
	}

	constructor(holder: RepositoryHolder, completion: Continuation<*>) : super(2, completion) {
		this.kind = 2
		this.data = holder
	}

	/**
	 * Kind 3 keeps the candidate value in label and the enabling condition in flag.
	 */
	constructor(value: Int, completion: Continuation<*>, holder: MutableState<Any?>, enabled: Boolean) : super(2, completion) {
		this.kind = 3
		this.flag = enabled
		this.label = value
		this.data = holder
	}

	/**
	 * Copying label matters for kind 3, whose candidate lives there; for the other kinds it is
	 * still 0 at this point, so the copy starts from the beginning. An unknown kind throws.
	 */
	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		return when (this.kind) {
			0 -> InterfaceDiscoveryJob(this.data as ConnectionProvider, this.flag, completion, 0)
			1 -> InterfaceDiscoveryJob(this.data as SettingsController, this.flag, completion, 1)
			2 -> InterfaceDiscoveryJob(this.data as RepositoryHolder, completion)
			3 -> InterfaceDiscoveryJob(this.label, completion, this.data as MutableState<Any?>, this.flag)
			4 -> InterfaceDiscoveryJob(this.data as BLEInterface, this.flag, completion, 4)
			else -> throw IllegalStateException("InterfaceDiscoveryJob has no kind " + this.kind)
		}
	}

	/**
	 * Kind 3 returns Unit itself; the other kinds return whatever invokeSuspend gives, which can
	 * be the suspended marker.
	 */
	override fun invoke(p1: Any?, p2: Any?): Any? {
		val unit = Unit
		val p1Cast = p1 as CoroutineScope
		val completion = p2 as Continuation<*>
		return when (this.kind) {
			3 -> {
				(this.create(p1Cast, completion) as InterfaceDiscoveryJob).invokeSuspend(Result.success(unit))
				unit
			}
			else -> (this.create(p1Cast, completion) as InterfaceDiscoveryJob).invokeSuspend(Result.success(unit))
		}
	}

	override fun invokeSuspend(boxed: Result<Any?>): Any? { val result = ResultBox.raw(boxed)
		when (this.kind) {
			0 -> {
				val coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED
				return when {
					// A resume with label 1 carries the connection as result and finishes the same
					// way as the path that did not suspend.
					this.label != 0 -> {
						when (this.label) {
							1 -> {
								ResultKt.throwOnFailure(result)
								(result as ConnectionResult).getService().setConversationActive(this.flag)
								Unit
							}
							else -> {
								CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
								null
							}
						}
					}
					else -> {
						ResultKt.throwOnFailure(result)
						val provider = this.data as ConnectionProvider
						// Set before the call so that a resume after suspension takes the label 1
						// branch above.
						this.label = 1
						val connection = provider.getConnection(this)
						if (connection === coroutine_suspended) return coroutine_suspended else {
							(connection as ConnectionResult).getService().setConversationActive(this.flag)
							Unit
						}
					}
				}
			}
			1 -> {
				val controller = this.data as SettingsController
				val iPreferenceManager = controller.sampler
				val coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED
				when (this.label) {
					0 -> {
						ResultKt.throwOnFailure(result)
						this.label = 1
						// When label 1 resumes it falls through to saveFlag, so the flag is saved
						// only after applyFlag has completed.
						val applied = iPreferenceManager.applyFlag(this.flag, this)
						if (applied === coroutine_suspended) return coroutine_suspended
					}
					1 -> ResultKt.throwOnFailure(result)
					2 -> {
						ResultKt.throwOnFailure(result)
						return Unit
					}
					else -> {
						CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
						return null
					}
				}
				// Label 2 marks the save step; resuming there only checks the result and returns.
				this.label = 2
				val saved = iPreferenceManager.saveFlag(this.flag, this)
				return if (saved === coroutine_suspended) coroutine_suspended else Unit
			}
			2 -> {
				val holder = this.data as RepositoryHolder
				val interfaceRepository = holder
				val coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED
				// An unknown state is reported outside the error handling below
				if (this.label != 0 && this.label != 1 && this.label != 2) {
					CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
					return null
				}
				// Any exception from either suspending call or from the counting ends at the error
				// log below, and the job still returns Unit.
				var e: Exception? = null
				try {
					if (this.label == 0) {
						ResultKt.throwOnFailure(result)
						this.label = 1
						val enabled = interfaceRepository.isDiscoveryEnabled(this)
						if (enabled === coroutine_suspended) return coroutine_suspended
						// Kept in flag because the value must survive the later suspension in
						// getDiscoveredInterfaces.
						this.flag = enabled as Boolean
					} else if (this.label == 1) {
						ResultKt.throwOnFailure(result)
						this.flag = result as Boolean
					} else if (this.label == 2) {
						ResultKt.throwOnFailure(result)
						// Resume after getDiscoveredInterfaces suspended; the counting matches the
						// non-suspended path below.
						result as List<InterfaceInfo>
						var available = 0
						var unknownCount = 0
						var staleCount = 0
						// Each status gets its own pass; entries with any other status count only
						// toward the total. Example: statuses available, stale, offline give total
						// 3, available 1, unknown 0, stale 1.
						if (!result.isEmpty()) {
							for (info in result) {
								if (info.status == "available" && ++available < 0) CollectionChecks.throwCountOverflow()
							}
						}
						if (!result.isEmpty()) {
							for (info in result) {
								if (info.status == "unknown" && ++unknownCount < 0) CollectionChecks.throwCountOverflow()
							}
						}
						if (!result.isEmpty()) {
							for (info in result) {
								if (info.status == "stale" && ++staleCount < 0) CollectionChecks.throwCountOverflow()
							}
						}
						val state = holder.uiState
						// Rereads and copies again whenever another writer changed the state in
						// between, so fields other than these five are not lost.
						while (true) {
							val old = state.value
							val update = (old as InterfaceUiState).copy(
								discoveredInterfaceCount = result.size,
								availableInterfaceCount = available,
								unknownInterfaceCount = unknownCount,
								staleInterfaceCount = staleCount,
								isDiscoveryEnabled = this.flag
							)
							if (state.compareAndSet(old, update)) break
						}
						Log.d("InterfaceMgmtVM", "Discovered interfaces: " + result.size + " (available=" + available + ", unknown=" + unknownCount + ", stale=" + staleCount + "), discovery enabled=" + this.flag)
						return Unit
					}
					// Reached when label 0 or 1 finished without suspending; label moves to 2
					// before the fetch.
					if (this.label == 1 || this.label == 0) {
						this.label = 2
						val fetched = interfaceRepository.getDiscoveredInterfaces(this)
						if (fetched === coroutine_suspended) return coroutine_suspended
						val interfaces = fetched as List<InterfaceInfo>
						var available = 0
						var unknownCount = 0
						var staleCount = 0
						if (!interfaces.isEmpty()) {
							for (info in interfaces) {
								if (info.status == "available" && ++available < 0) CollectionChecks.throwCountOverflow()
							}
						}
						if (!interfaces.isEmpty()) {
							for (info in interfaces) {
								if (info.status == "unknown" && ++unknownCount < 0) CollectionChecks.throwCountOverflow()
							}
						}
						if (!interfaces.isEmpty()) {
							for (info in interfaces) {
								if (info.status == "stale" && ++staleCount < 0) CollectionChecks.throwCountOverflow()
							}
						}
						val state = holder.uiState
						while (true) {
							val old = state.value
							val update = (old as InterfaceUiState).copy(
								discoveredInterfaceCount = interfaces.size,
								availableInterfaceCount = available,
								unknownInterfaceCount = unknownCount,
								staleInterfaceCount = staleCount,
								isDiscoveryEnabled = this.flag
							)
							if (state.compareAndSet(old, update)) break
						}
						Log.d("InterfaceMgmtVM", "Discovered interfaces: " + interfaces.size + " (available=" + available + ", unknown=" + unknownCount + ", stale=" + staleCount + "), discovery enabled=" + this.flag)
						return Unit
					}
				} catch (exception: Exception) {
					e = exception
				}
				// Reached only through the catch, so e is the caught exception.
				Log.e("InterfaceMgmtVM", "Failed to load discovered interfaces count", e)
				return Unit
			}
			3 -> {
				val m = this.data as MutableState<Any?>
				ResultKt.throwOnFailure(result)
				// Only raises the value: with m at 3 and flag true, label 5 sets m to 5 while
				// label 2 leaves it at 3. m.value must be a Number.
				if (this.flag && this.label > (m.value as Number).toInt()) {
					m.value = this.label
				}
				return Unit
			}
			4 -> {
				val coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED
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
						this.label = 1
						// Label is set first so that a resume with label 1 only checks the result.
						val scanResult = (this.data as BLEInterface).setScanLowPower(this.flag, this)
						if (scanResult === coroutine_suspended) return coroutine_suspended else Unit
					}
				}
			}
			else -> throw IllegalStateException("InterfaceDiscoveryJob has no kind " + this.kind)
		}
	}
}
