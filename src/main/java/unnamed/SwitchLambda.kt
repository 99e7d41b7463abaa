/*
 * Picks one of thirteen behaviours by caseIndex and casts the single captured value to whatever
 * that case needs. Most cases are Compose content slots: the first argument is the Composer and
 * the second an Int of change flags. They either render text or an icon button, skipping the group
 * when the composer allows, or forward to a captured object's render. Other cases pass a byte or
 * byte array and a second value to static helpers on a captured server or TCP interface. Case 2
 * handles an identified inbound call link with a contacts-only gate, a busy check, then transport
 * wiring and ringing the telephone.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.runtime.InternalComposeApi::class)

package unnamed

import android.app.RemoteAction
import android.content.Context
import android.util.Log
import android.view.textclassifier.TextClassification
import network.columba.app.rns.ipc.callback.IRnsMessageCallback
import network.columba.app.rns.ipc.server.ServerRnsLxmf
import network.reticulum.identity.Identity
import network.reticulum.interfaces.Interface
import network.reticulum.interfaces.tcp.TCPClientInterface
import network.reticulum.interfaces.tcp.TCPServerClientInterface
import network.reticulum.interfaces.tcp.TCPServerInterface
import network.reticulum.link.Link
import kotlinx.coroutines.Job
import androidx.compose.runtime.Composer
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CancellableContinuation

/**
 * caseIndex fixes which branch of invoke runs for the object's whole life, and captured is the one
 * value every branch reads, with a different expected type per branch.
 */
final class SwitchLambda(val caseIndex: Int, val captured: Any?) : Function2<Any?, Any?, Any?> {
    /**
     * Takes captured first and ignores the middle Int, so SwitchLambda(x, 0, 3) builds the same
     * object as SwitchLambda(3, x).
     */
    constructor(captured: Any?, unused: Int, caseIndex: Int) : this(caseIndex, captured)

    /**
     * Arguments are cast unchecked per case, so a caseIndex paired with the wrong captured or
     * argument types fails with a cast exception, and in the render cases a null Composer fails at
     * the second cast.
     */
    override fun invoke(first: Any?, last: Any?): Any? {
        val captured = this.captured
        when (caseIndex) {
            24 -> {
                val serverPort = captured as Long?
                val opt = first as Composer?
                val serverPort_ = last as Int
                // The low two bits of the flags drive skipping. With flags 2, 2 and 3 is 2, so
                // shouldRender is false and force is 0, letting the composer skip. With flags 3,
                // shouldRender is true and force is 1.
                val shouldRender = (serverPort_ and 3) != 2
                val force = serverPort_ and 1
                val composer = opt as Composer
                if (composer.shouldExecute(shouldRender, force)) {
                    // Only null picks the creation title; any non-null Long, including 0, picks
                    // the edit title.
                    TextComposable.text(
                        if (serverPort == null) "Create Theme" else "Edit Theme",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    // Taken when shouldExecute returns false, so the previously composed text is
                    // kept instead of re-emitted.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            0 -> {
                val s = captured as ActionHandler3
                val fontFamily = first as Composer?
                last as Int
                // The Int flags are read only for the cast; render always receives
                // updateChangedFlags(1) together with this Composer.
                s.render(ComposeUtils.updateChangedFlags(1), fontFamily)
                return Unit
            }

            12 -> {
                val s = captured as ServerRnsLxmf
                val param1 = first as IRnsMessageCallback
                val param2 = last as ChatMessage
                // Returns dispatchMessage's own result, with the server, callback and message
                // passed through unchanged.
                return ServerRnsLxmf.dispatchMessage(s, param1, param2)
            }

            19 -> {
                val s = captured as TCPServerInterface
                // The pair destructuring only performs the two casts, so a wrong argument type
                // throws before e is called.
                val (param1, param2) = first as ByteArray to last as Interface
                return TCPServerInterface.e(s, param1, param2)
            }

            18 -> {
                val s = captured as TCPServerClientInterface
                val (param1, param2) = first as Byte to last as ByteArray
                return TCPServerClientInterface.d(s, param1, param2)
            }

            23 -> {
                val builder = captured as ThemeEditorAction
                val it = first as Composer?
                last as Int
                builder.render(ComposeUtils.updateChangedFlags(1), it)
                return Unit
            }

            8 -> {
                val slot = captured as ComposableSlot
                val s = first as Composer?
                last as Int
                // Same forwarding as case 0, but the flags passed on come from
                // updateChangedFlags(7).
                slot.render(ComposeUtils.updateChangedFlags(7), s)
                return Unit
            }

            17 -> {
                val s = captured as TCPClientInterface
                val (byte, byteArray) = first as Byte to last as ByteArray
                return TCPClientInterface.d(s, byte, byteArray)
            }

            2 -> {
                val s = captured as NativeCallManager
                val link = first as Link
                val identity = last as Identity

                val hexHash = identity.hexHash

                // Only the first 16 characters of the caller's hash are logged here and below.
                Log.i(
                    "NativeCallManager",
                    "Caller identified: ".plus(StringUtils.take(16, hexHash))
                )

                val settings = s.contactsGate.settings
                // flag true means the call is dropped. It stays false when the contacts-only
                // preference is off or the gate throws.
                var flag: Boolean
                try {
                    if (settings.preferenceStore.preferences().getBoolean("allow_calls_from_contacts_only", false)) {
                        val ioDispatcher = DispatcherRegistry.io
                        // Blocks the calling thread until the suspend lambda built from the hash
                        // and settings finishes, and its result, cast to Boolean, becomes the drop
                        // decision.
                        flag = CoroutineLauncher.runBlocking(
                            IoDispatcher2.instance,
                            SwitchSuspendLambda(hexHash, settings, null, 3)
                        ) as Boolean
                    } else {
                        flag = false
                    }
                } catch (callsFromContactsGate: Exception) {
                    Log.w(
                        "CallsFromContactsGate",
                        "Contact gate failed, allowing call: ".plus(callsFromContactsGate.message),
                        callsFromContactsGate
                    )
                    // The gate fails open: any exception inside the try, including a failed
                    // Boolean cast, leaves the call allowed.
                    flag = false
                }

                if (flag) {
                    // Contact gate: the caller isn't one of our contacts.
                    Log.i(
                        "NativeCallManager",
                        "Calls-only-from-contacts: dropping ".plus(StringUtils.take(16, hexHash))
                    )
                    // A gated caller is torn down without any busy signal being sent first.
                    link.teardown()
                } else if (s.telephone.isInCall()) {
                    // Another call is live — reject so the caller gets BUSY.
                    Log.w(
                        "NativeCallManager",
                        "Line became busy after identify \u2014 signalling busy"
                    )
                    // The busy signal is put on the link before teardown, so it is issued while
                    // the link is still open.
                    link.send(NativeCallManager.buildSignal(0))
                    link.teardown()
                } else {
                    val transport = s.transport
                    Log.i(
                        "NativeNetworkTransport",
                        "Accepting inbound call link: ".plus(StringUtils.take(16, HexUtils.toHexString(link.linkId)))
                    )
                    // The transport adopts this link as its current one, and both callbacks are
                    // bound to that transport. Later packets and the close event on this link
                    // therefore reach it.
                    transport.link = link
                    link.setPacketCallback(TransportPacketCallback(transport, 0))
                    link.setLinkClosedCallback(TransportClosedCallback(transport, link, 0))

                    val telephone = s.telephone
                    Log.i("Columba:Telephone", "Incoming call from " + StringUtils.take(16, hexHash) + "...")
                    // Checked again on the telephone itself; when already in a call, a busy status
                    // goes out over the transport instead of ringing.
                    if (telephone.isInCall()) {
                        Log.w("Columba:Telephone", "Already in call, signalling busy")
                        (telephone.transport as NativeNetworkTransport).sendStatus(0)
                    } else {
                        // Incoming flag, caller hash and status are all set before updateState and
                        // the listener call, so both see the new call's state together.
                        telephone.incoming = true
                        telephone.remoteIdentityHash = hexHash
                        telephone.status = 4
                        telephone.updateState()
                        telephone.prepareCall()
                        telephone.listener.onIncomingCall(hexHash)
                        // Any earlier incoming job is cancelled before a new TelephoneTask is
                        // launched in the telephone's scope, so incomingJob holds at most one live
                        // job from this path.
                        val previousJob = telephone.incomingJob
                        if (previousJob != null) {
                            previousJob.cancel(null)
                        }
                        telephone.incomingJob = CoroutineLauncher.launch(
                            telephone.scope, null, null, TelephoneTask(telephone, null, 1), 3
                        )
                    }
                    s.transport.sendStatus(4)
                }

                return Unit
            }

            3 -> {
                val s = captured as TextLayoutMode

                val it = first as Composer?
                val it_ = last as Int
                val shouldRender = (it_ and 3) != 2
                val force = it_ and 1
                val composer = it as Composer
                if (composer.shouldExecute(shouldRender, force)) {
                    // Maps each of the three layout modes to its label. Any other value calls
                    // Fail.unreachable and makes invoke return null rather than Unit.
                    val text = when (s) {
                        TextLayoutMode.MONOSPACE_ZOOM -> "Monospace (zoom)"
                        TextLayoutMode.MONOSPACE_SCROLL -> "Monospace (scroll)"
                        TextLayoutMode.PROPORTIONAL_WRAP -> "Proportional (wrap)"
                        else -> {
                            Fail.unreachable()
                            return null
                        }
                    }

                    TextComposable.text(
                        text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            4 -> {
                val propValueMapKeyMapEntry =
                    captured as ThemeHolder

                val c = first as Composer?
                val i = last as Int
                val shouldRender = (i and 3) != 2
                val force = i and 1
                val composer = c as Composer
                if (composer.shouldExecute(shouldRender, force)) {
                    // The click action is remembered across recompositions. It is rebuilt only
                    // when the ThemeHolder compares unequal to the last one or nothing was
                    // remembered yet (Composer.Empty).
                    val key = composer.changed(propValueMapKeyMapEntry)
                    var value = composer.rememberedValue()

                    if (key || value === Composer.Empty) {
                        value = ClickAction(propValueMapKeyMapEntry, 0)
                        composer.updateRememberedValue(value)
                    }

                    // The remembered value is cast to ActionCallback2, so whatever was stored in
                    // this slot must be a ClickAction of that type.
                    ButtonComposable.iconButton(value as ActionCallback2, null, false, null, null, null, CloseableUtils.iconContent, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            25 -> {
                val builder = captured as DeleteConfirm

                val it = first as Composer?
                val it_ = last as Int
                val shouldRender = (it_ and 3) != 2
                val force = it_ and 1
                val composer = it as Composer
                if (composer.shouldExecute(shouldRender, force)) {
                    TextComposable.text(
                        TextJoin.concat("Are you sure you want to delete \"", builder.name, "\"? This action cannot be undone."),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            26 -> {
                val s = captured as TitleProvider
                val invoker = first as Composer?
                val childLayout = last as Int
                val shouldRender = (childLayout and 3) != 2
                val force = childLayout and 1
                val composer = invoker as Composer
                if (composer.shouldExecute(shouldRender, force)) {
                    // title() is called on each executed composition; its result is not remembered
                    // here.
                    TextComposable.text(
                        s.title(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> throw IllegalStateException("SwitchLambda case $caseIndex")
        }
    }
}
