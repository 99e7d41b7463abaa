/*
 * Each function runs one call on core.impl and reports through the receiving callback. Success
 * carries a Bundle, and any Throwable caught is turned into an error by
 * CallbackUtils.describeError.
 */
package unnamed

import android.os.Bundle

import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.server.ServerRnsCore

suspend fun IRnsResultCallback.rnsCallIdentityCoroutine(core: ServerRnsCore) {
  try {
    // getOrThrow turns a failed result into an exception, which the catch below reports as an
    // error.
    val ret = core.impl.identity().getOrThrow()
    val data = Bundle().apply {
    putParcelable("identity", ret)
    }
    CallbackUtils.sendSuccess(this, data)
  } catch (t: Throwable) {
    CallbackUtils.sendError(this, CallbackUtils.describeError(t))
  }
}

suspend fun IRnsResultCallback.rnsCallStartCoroutine(core: ServerRnsCore) {
  try {
    // Only an exception thrown here leads to sendError.
    core.impl.start()
    CallbackUtils.sendSuccess(this, Bundle.EMPTY)
  } catch (t: Throwable) {
    CallbackUtils.sendError(this, CallbackUtils.describeError(t))
  }
}

suspend fun IRnsResultCallback.rnsCallPingCoroutine(core: ServerRnsCore) {
  try {
    core.impl.ping().getOrThrow()
    CallbackUtils.sendSuccess(this, Bundle.EMPTY)
  } catch (t: Throwable) {
    CallbackUtils.sendError(this, CallbackUtils.describeError(t))
  }
}
