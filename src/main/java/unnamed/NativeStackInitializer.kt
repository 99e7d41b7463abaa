package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import network.reticulum.Reticulum
import network.reticulum.android.BatteryMonitor
import network.reticulum.android.DozeStateObserver
import network.reticulum.identity.Identity
import network.reticulum.transport.Transport

/**
 * Bring-up sequence of [NativeReticulumProtocol]: starts Reticulum, resolves the
 * identity, registers interfaces, known aspects and the announce handler, starts
 * the LXMRouter and the battery and Doze observers. Steps delegate to the
 * protocol's helpers ([NativeReticulumProtocol.resolveIdentity],
 * [NativeReticulumProtocol.applyPropagation], [NativeReticulumProtocol.startBatteryWork],
 * [NativeReticulumProtocol.storeIdentity]). On failure, whatever was started is
 * torn down and the protocol status is set to an error.
 */
internal class NativeStackInitializer(
  private val scope: CoroutineScope,
  private val protocol: NativeReticulumProtocol,
  private val config: ReticulumConfig,
) {
  /**
   * Any exception from these steps becomes a failed Result, after the cleanup in onFailure has
   * run.
   */
  fun run(): kotlin.Result<Unit> = runCatching {
    protocol.status.value = NetworkStatusConnecting.INSTANCE
    // Replace the protocol scope with a fresh one.
    protocol.scope.cancel()
    // The old scope is cancelled first, so jobs from a previous cycle stop. SupervisorJob keeps
    // one failed child from cancelling its siblings.
    protocol.scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // Remember the storage path and the config of this cycle.
    protocol.storagePath = config.storagePath
    protocol.activeConfig = config
    // Cache the configured log level.
    protocol.logLevel = config.logLevel
    // Start at nominal battery scale.
    protocol.batteryScale = 1.0f

    Log.i("NativeReticulumProtocol", "Initializing native Reticulum stack")

    // Warn when another RNS instance already holds the shared-instance port;
    // reticulum-kt has no shared-instance RPC to attach to it.
    if (isSharedInstanceRunning(config)) {
      // This only warns; initialization continues even if the port is taken.
      Log.w("NativeReticulumProtocol",
        "Another RNS instance detected on 127.0.0.1:37428; " +
        "reticulum-kt doesn't currently speak shared-instance RPC, so native interfaces " +
        "may collide. Consider preferOwnInstance=true or stopping the other RNS app.")
    }

    // Initialize storage path
    protocol.setStoragePath(config.storagePath)

    // Start reticulum-kt via its companion object
    Reticulum.start(
      configDir = config.storagePath,
      enableTransport = config.enableTransport,
      identity = Identity.create()
    )

    // Load or create identity
    val resolvedIdentity = protocol.resolveIdentity(config)

    // Clear consumed identity entry from in-memory config copy
    protocol.activeConfig = protocol.activeConfig?.copy(identityPath = null)

    // Register interfaces from config
    InterfaceRegistry.context = protocol.context
    InterfaceRegistry.dataDir = protocol.dataDir
    // Added here and removed again in the failure cleanup, so a failed start does not leave the
    // provider registered.
    InterfaceRegistry.activeServices.add(protocol.serviceProvider)
    InterfaceRegistry.registerInterfaces(config.interfaces)

    // Register known LXMF aspects with Transport.
    for (aspect in KnownAspects.ALL) {
      Transport.registerKnownAspect(aspect)
    }

    // Register for announce callbacks
    Transport.registerAnnounceHandler(NativeAnnounceHandler(protocol))

    // Apply propagation node configuration
    protocol.announceEnabled = config.preferredPropagationNode

    if (config.usePropagation) {
      protocol.applyPropagation(config)
    }

    // Start LXMRouter for LXMF protocol handling.
    protocol.router.start()

    // Re-apply saved propagation node to the router.
    protocol.savedPropagationNode?.let { bytes ->
      val nodeHashHex = bytes.toHex()
      // The result is only logged; a rejected node does not abort initialization.
      val ok = protocol.router.setActivePropagationNode(nodeHashHex)
      Log.d("NativeReticulumProtocol", "Forwarded saved propagation node to router: ${nodeHashHex.take(16)} (success=$ok)")
    }

    // Start battery + power-save monitor.
    val batteryMonitor = BatteryMonitor(protocol.context)
    // The listener is set before start() so that no battery callback is missed.
    batteryMonitor.setListener(NativeBatteryListener(protocol))

    protocol.isPowerSave = batteryMonitor.isPowerSaveMode()

    batteryMonitor.start()
    // Stored only after start() returns, so the failure cleanup stops this monitor only once it
    // has started.
    protocol.batteryMonitor = batteryMonitor

    // Start Doze state observer.
    val dozeObserver = DozeStateObserver(protocol.context)
    dozeObserver.start()
    protocol.dozeObserver = dozeObserver

    protocol.scope.launch {
      // The collector runs in protocol.scope, so cancelling that scope on failure or on the next
      // run ends it.
      dozeObserver.isDeviceIdle.collect { isIdle ->
        if (isIdle) protocol.outboundQueue.leaseHareta()
      }
    }

    // Start battery-dependent background work and the announce job.
    protocol.startBatteryWork()
    protocol.scope.launch { protocol.announceScheduler.announceJob.start() }

    // Store the identity
    protocol.storeIdentity(resolvedIdentity)

    // Running is set only after every step above has succeeded.
    protocol.status.value = NetworkStatusConnected.INSTANCE
    Log.i("NativeReticulumProtocol", "Native Reticulum stack initialized")
    Unit
  }.onFailure { e ->
    Log.e("NativeReticulumProtocol", "Failed to initialize native Reticulum", e)
    // Clean up partially-initialized resources before propagating
    InterfaceRegistry.activeServices.remove(protocol.serviceProvider)
    protocol.batteryMonitor?.stop()
    protocol.batteryMonitor = null
    protocol.isPowerSave = false
    // Each cleanup step is guarded on its own, so one failure does not skip the rest or hide the
    // original error.
    try {
      InterfaceRegistry.shutdownInterfaces()
    } catch (cleanupErr: Exception) {
      Log.w("NativeReticulumProtocol", "Error shutting down interfaces during init failure cleanup", cleanupErr)
    }
    try {
      Reticulum.stop()
    } catch (cleanupErr: Exception) {
      Log.w("NativeReticulumProtocol", "Error stopping Reticulum during init failure cleanup", cleanupErr)
    }
    protocol.resetState()
    protocol.scope.cancel()
    // A null exception message falls back to "Unknown error".
    protocol.status.value = NetworkStatusError(e.message ?: "Unknown error")
  }

}
