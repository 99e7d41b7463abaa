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

final class SwitchLambda(val caseIndex: Int, val captured: Any?) : Function2<Any?, Any?, Any?> {
    constructor(captured: Any?, unused: Int, caseIndex: Int) : this(caseIndex, captured)

    override fun invoke(first: Any?, last: Any?): Any? {
        val captured = this.captured
        when (caseIndex) {
            22 -> {
                val s = captured as MainViewModel

                val resultWrapper = first as ResultWrapper

                val options = last as SessionOptions

                s.clearSelection()
                s.selectionState.clear()

                var errorMessage: String? = ResultText.describe(resultWrapper)

                val owner = ButtonComposable.findOwner(s)

                if (owner != null) {
                    val query = MessageQuery(resultWrapper, options, 0)
                    val answer = owner.interceptor.intercept(query)
                    if (answer != null) {
                        val payload = answer.payload as ResultWrapper?
                        if (payload != null) {
                            errorMessage = ResultText.describe(payload)
                        } else {
                            errorMessage = null
                        }
                    } else {
                        errorMessage = null
                    }
                }

                if (errorMessage != null) {
                    SnackbarController.show(s.snackbarHost, errorMessage, null, false, 14)
                }

                return true
            }

            13 -> {
                val s = captured as MutableSignal
                val changes = first as Set<*>
                val ref = last as CollectionContext
                if (changes is ObjectSetWrapper) {
                    val scatter = changes.set
                    val elements = scatter.elements
                    val metadata = scatter.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        // Walk the occupied slots of the packed set, eight per metadata word.
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        if (element !is Filterable || element.isReadIn(4)) {
                                            s.onChanged(changes)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    return Unit
                }
                val iterable: Iterable<*> = changes
                if (iterable is Collection<*> && iterable.isEmpty()) {
                    return Unit
                }
                for (element in iterable) {
                    if (element is Filterable && !element.isReadIn(4)) {
                        continue
                    }
                    s.onChanged(changes)
                    return Unit
                }
                return Unit
            }

            24 -> {
                val serverPort = captured as Long?
                val opt = first as Composer?
                val serverPort_ = last as Int
                val shouldRender = (serverPort_ and 3) != 2
                val force = serverPort_ and 1
                val composer = opt as Composer
                if (composer.shouldExecute(shouldRender, force)) {
                    TextComposable.text(
                        if (serverPort == null) "Create Theme" else "Edit Theme",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            11 -> {
                val s = captured as Rect2
                val scene = first as RectSource
                val childLayout = last as RectSource

                val sceneCoordinates = scene.coordinates()
                val childCoordinates = childLayout.coordinates()
                var childOffset = 0L
                val sceneEnd: Long
                val sceneOffset: Long
                if (sceneCoordinates != null) {
                    sceneOffset = s.positionOf(sceneCoordinates, 0L)
                    val right = Float.fromBits((sceneOffset shr 32).toInt()) + (sceneCoordinates.size() shr 32).toInt()
                    val bottom = Float.fromBits((sceneOffset and 0xffffffffL).toInt()) + (sceneCoordinates.size() and 0xffffffffL).toInt()
                    sceneEnd = (bottom.toRawBits().toLong() and 0xffffffffL) or (right.toRawBits().toLong() shl 32)
                } else {
                    sceneEnd = 0L
                    sceneOffset = 0L
                }
                val childEnd: Long
                if (childCoordinates != null) {
                    childOffset = s.positionOf(childCoordinates, 0L)
                    val right = Float.fromBits((childOffset shr 32).toInt()) + (childCoordinates.size() shr 32).toInt()
                    val bottom = Float.fromBits((childOffset and 0xffffffffL).toInt()) + (childCoordinates.size() and 0xffffffffL).toInt()
                    childEnd = (bottom.toRawBits().toLong() and 0xffffffffL) or (right.toRawBits().toLong() shl 32)
                } else {
                    childEnd = 0L
                }

                val bottom1 = Float.fromBits((sceneEnd and 0xffffffffL).toInt())
                val top1 = Float.fromBits((sceneOffset and 0xffffffffL).toInt())
                val height_dp1 = bottom1 - top1
                val right1 = Float.fromBits((sceneEnd shr 32).toInt())
                val left1 = Float.fromBits((sceneOffset shr 32).toInt())
                val width_dp1 = right1 - left1
                val bottom2 = Float.fromBits((childEnd and 0xffffffffL).toInt())
                val top2 = Float.fromBits((childOffset and 0xffffffffL).toInt())
                val height_dp2 = bottom2 - top2
                val right2 = Float.fromBits((childEnd shr 32).toInt())
                val left2 = Float.fromBits((childOffset shr 32).toInt())
                val width_dp2 = right2 - left2

                val weight = Math.max(top1, top2)
                val height = Math.max(0.0f, Math.min(bottom1, bottom2) - weight)
                val weight_x = Math.max(left1, left2)
                val width = Math.max(0.0f, Math.min(right1, right2) - weight_x)

                return if ((height >= height_dp1 * 0.5f || height >= height_dp2 * 0.5f) && (width < width_dp1 * 0.5f && width < width_dp2 * 0.5f)) {
                    ButtonFrame.compareValues(left1, left2)
                } else {
                    ButtonFrame.compareValues(top1, top2)
                }
            }

            0 -> {
                val s = captured as ActionHandler3
                val fontFamily = first as Composer?
                last as Int
                s.render(ComposeUtils.updateChangedFlags(1), fontFamily)
                return Unit
            }

            12 -> {
                val s = captured as ServerRnsLxmf
                val param1 = first as IRnsMessageCallback
                val param2 = last as ChatMessage
                return ServerRnsLxmf.dispatchMessage(s, param1, param2)
            }

            1 -> {
                val s = captured as SheetState
                val sheetSize = first as LongWrapper
                val spec = SizeConstraints.maxHeight((last as SizeConstraints).value).toFloat()

                val sVar2 = LinkedHashMap<SheetValue, Float>()
                var sheetValue = SheetValue.Hidden
                sVar2[sheetValue] = spec
                val result = (sheetSize.value and 0xffffffffL).toInt().toFloat()
                val value = spec / 2.0f

                if (result > value && !s.a) {
                    sVar2[SheetValue.PartiallyExpanded] = value
                }

                val position = (sheetSize.value and 0xffffffffL).toInt()

                if (position != 0) {
                    sVar2[SheetValue.Expanded] = Math.max(0.0f, spec - position)
                }

                val sVar3 = MapDraggableAnchors(sVar2)

                when (s.d.h.value as SheetValue) {
                    SheetValue.Hidden -> {
                    }
                    SheetValue.PartiallyExpanded -> {
                        if (sVar2.containsKey(SheetValue.PartiallyExpanded)) {
                            sheetValue = SheetValue.PartiallyExpanded
                        } else if (sVar2.containsKey(SheetValue.Expanded)) {
                            sheetValue = SheetValue.Expanded
                        }
                    }
                    SheetValue.Expanded -> {
                        if (sVar2.containsKey(SheetValue.Expanded)) {
                            sheetValue = SheetValue.Expanded
                        }
                    }
                    else -> {
                        Fail.unreachable()
                        return null
                    }
                }

                return Pair(sVar3, sheetValue)
            }

            19 -> {
                val s = captured as TCPServerInterface
                val (param1, param2) = first as ByteArray to last as Interface
                return TCPServerInterface.e(s, param1, param2)
            }

            20 -> {
                val s = captured as TextClassification
                val optional = first as Composer?
                last as Int
                return TextActionComposables.classificationItem(s, optional)
            }

            18 -> {
                val s = captured as TCPServerClientInterface
                val (param1, param2) = first as Byte to last as ByteArray
                return TCPServerClientInterface.d(s, param1, param2)
            }

            16 -> {
                val strings = captured as List<*>
                val sequence = first as CharSequence
                var index = last as Int
                val result: Pair<Int, String>? = run search@{
                    if (strings.size == 1) {
                        val otherString = CollectionUtils.single(strings) as String
                        val found = StringUtils.indexOf(sequence, otherString, index, false, 4)
                        return@search if (found >= 0) Pair(found, otherString) else null
                    }
                    index = if (index < 0) 0 else index
                    val range: IntProgression = IntProgression.fromClosedRange(index, sequence.length, 1)
                    val step = range.step
                    val lastIndex = range.last
                    if (sequence is String) {
                        if (step > 0 && index <= lastIndex || step < 0 && lastIndex <= index) {
                            while (true) {
                                var match: String? = null
                                for (candidate in strings) {
                                    val text = candidate as String
                                    if (text.regionMatches(0, sequence, index, text.length)) {
                                        match = text
                                        break
                                    }
                                }
                                if (match != null) {
                                    return@search Pair(index, match)
                                }
                                if (index == lastIndex) {
                                    break
                                }
                                index += step
                            }
                        }
                        null
                    } else {
                        if (step > 0 && index <= lastIndex || step < 0 && lastIndex <= index) {
                            while (true) {
                                var match: String? = null
                                for (candidate in strings) {
                                    val text = candidate as String
                                    if (StringUtils.regionMatches(text, 0, sequence, index, text.length, false)) {
                                        match = text
                                        break
                                    }
                                }
                                if (match != null) {
                                    return@search Pair(index, match)
                                }
                                if (index == lastIndex) {
                                    break
                                }
                                index += step
                            }
                        }
                        null
                    }
                }
                if (result != null) {
                    return Pair(result.first, result.second.length)
                }
                return null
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
                slot.render(ComposeUtils.updateChangedFlags(7), s)
                return Unit
            }

            6 -> {
                val builder = captured as ContextElement
                val opt = first as Int
                val it = last as CoroutineContextElement

                val sVar1 = it.key
                val sVar2 = builder.collectContext.get(sVar1)
                var id = opt

                if (sVar1 === CoroutineKeys.job) {
                    val parent = sVar2 as Job?
                    var second = it as Job?
                    var emissionParent: Job? = null

                    while (second != null) {
                        if (second === parent || second !is ScopedCoroutine) {
                            emissionParent = second
                            break
                        }
                        val handle = CoroutineJob.parentHandleUpdater.get(second) as JobHandle?
                        if (handle != null) {
                            second = handle.parent
                            continue
                        }
                        second = null
                    }

                    if (emissionParent !== parent) {
                        throw IllegalStateException(
                            ("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParent + ", expected child of " + parent +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                                .toString()
                        )
                    }
                    if (parent != null) {
                        id++
                    }
                } else {
                    id = if (it !== sVar2) Int.MIN_VALUE else ++id
                }

                return id
            }

            21 -> {
                val s = captured as RemoteAction
                val optional = first as Composer?
                last as Int
                return TextActionComposables.remoteActionItem(s, optional)
            }

            17 -> {
                val s = captured as TCPClientInterface
                val (byte, byteArray) = first as Byte to last as ByteArray
                return TCPClientInterface.d(s, byte, byteArray)
            }

            10 -> {
                val s = captured as SheetOwner
                val pair = first as ViewHolderRef
                val bottomSheetContent = last as Context

                val entry = s.currentSelection()
                val bleScanResult = if (entry != null) entry.first as BleScanResult? else null
                var entry_: BitUtils? = null
                if (entry != null) {
                    entry_ = entry.second as BitUtils?
                }
                val onFileSelected = s.callback
                val onAppInfoClick = LambdaAction(s, 20, bottomSheetContent)

                SheetLauncher.show(pair, bottomSheetContent, false, bleScanResult, entry_, onFileSelected, onAppInfoClick)

                return Unit
            }

            9 -> {
                val replayCache = captured as ValueHolder3
                val cache = first as InputChange
                val id = last as TimeValue

                cache.consume()
                replayCache.value = id.value
                return Unit
            }

            2 -> {
                val s = captured as NativeCallManager
                val link = first as Link
                val identity = last as Identity

                val hexHash = identity.hexHash

                Log.i(
                    "NativeCallManager",
                    "Caller identified: ".plus(StringUtils.take(16, hexHash))
                )

                val settings = s.contactsGate.settings
                var flag: Boolean
                try {
                    if (settings.preferenceStore.preferences().getBoolean("allow_calls_from_contacts_only", false)) {
                        val ioDispatcher = DispatcherRegistry.io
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
                    flag = false
                }

                if (flag) {
                    // Contact gate: the caller isn't one of our contacts.
                    Log.i(
                        "NativeCallManager",
                        "Calls-only-from-contacts: dropping ".plus(StringUtils.take(16, hexHash))
                    )
                    link.teardown()
                } else if (s.telephone.isInCall()) {
                    // Another call is live — reject so the caller gets BUSY.
                    Log.w(
                        "NativeCallManager",
                        "Line became busy after identify \u2014 signalling busy"
                    )
                    link.send(NativeCallManager.buildSignal(0))
                    link.teardown()
                } else {
                    val transport = s.transport
                    Log.i(
                        "NativeNetworkTransport",
                        "Accepting inbound call link: ".plus(StringUtils.take(16, HexUtils.toHexString(link.linkId)))
                    )
                    transport.link = link
                    link.setPacketCallback(TransportPacketCallback(transport, 0))
                    link.setLinkClosedCallback(TransportClosedCallback(transport, link, 0))

                    val telephone = s.telephone
                    Log.i("Columba:Telephone", "Incoming call from " + StringUtils.take(16, hexHash) + "...")
                    if (telephone.isInCall()) {
                        Log.w("Columba:Telephone", "Already in call, signalling busy")
                        (telephone.transport as NativeNetworkTransport).sendStatus(0)
                    } else {
                        telephone.incoming = true
                        telephone.remoteIdentityHash = hexHash
                        telephone.status = 4
                        telephone.updateState()
                        telephone.prepareCall()
                        telephone.listener.onIncomingCall(hexHash)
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

            14 -> {
                val s = captured as ObservableSet
                val set = first as Set<*>
                val mOnBackPressedDispatcher = last as CollectionContext

                val it = s.pendingChanges
                loop@ while (true) {
                    val current = it.get()
                    val invoker: Collection<*>

                    when {
                        current == null -> {
                            invoker = set
                        }

                        current is Set<*> -> {
                            invoker = ListFactory.of(arrayOf<Set<*>>(current, set))
                        }

                        current is List<*> -> {
                            invoker = CollectionUtils.plus(current, ListFactory.single(set))
                        }

                        else -> {
                            Logger.fail("Unexpected notification")
                            RuntimeErrors.nothingValue()
                            return null
                        }
                    }

                    while (!it.compareAndSet(current, invoker)) {
                        if (it.get() !== current) {
                            continue@loop
                        }
                    }

                    if (s.drainChanges()) {
                        s.onChangedExecutor.invoke(NotifyAction(13, s))
                    }

                    return Unit
                }
            }

            27 -> {
                val s = captured as SizeMeasurer
                val widthOut = first as LongWrapper
                val heightOut = last as Direction
                return PackedValue(
                    s.align(0, (widthOut.value shr 32).toInt(), heightOut).toLong() shl 32
                )
            }

            3 -> {
                val s = captured as TextLayoutMode

                val it = first as Composer?
                val it_ = last as Int
                val shouldRender = (it_ and 3) != 2
                val force = it_ and 1
                val composer = it as Composer
                if (composer.shouldExecute(shouldRender, force)) {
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
                    val key = composer.changed(propValueMapKeyMapEntry)
                    var value = composer.rememberedValue()

                    if (key || value === Composer.Empty) {
                        value = ClickAction(propValueMapKeyMapEntry, 0)
                        composer.updateRememberedValue(value)
                    }

                    ButtonComposable.iconButton(value as ActionCallback2, null, false, null, null, null, CloseableUtils.iconContent, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            15 -> {
                val chars =
                    captured as CharArray

                val index = StringUtils.indexOfAny(
                    first as CharSequence,
                    chars,
                    last as Int,
                    false
                )
                return if (index >= 0) Pair(index, 1) else null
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

            28 -> {
                val s = captured as SizeReducer
                val widthOut = first as LongWrapper
                val heightOut = last as Direction
                return PackedValue(
                    s.align(0, (widthOut.value and 0xffffffffL).toInt()).toLong() and 0xffffffffL
                )
            }

            7 -> {
                val s = captured as FloatPairHandler
                val offsetX = first as Float
                val first_ = last as Float
                CoroutineLauncher.launch(s.coroutineScope(), null, null, FloatPairAction(s, offsetX, first_, null), 3)
                return true
            }

            5 -> {
                val s = captured as FlowCollectorState
                val changes = first as Set<*>
                val continuations = last as CollectionContext

                var continuationParam: Any? = null
                synchronized(s.stateLock) {
                    if ((s.state.value as LifecycleState).compareTo(LifecycleState.Idle) >= 0) {
                        val invalidations = s.snapshotInvalidations

                        if (changes is ObjectSetWrapper) {
                            val scatter = changes.set
                            val elements = scatter.elements
                            val metadata = scatter.metadata
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                // Walk the occupied slots of the packed set, eight per metadata word.
                                while (true) {
                                    var slot = metadata[i]
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            if ((slot and 0xffL) < 128L) {
                                                val element = elements[(i shl 3) + j]
                                                if (element !is Filterable || element.isReadIn(1)) {
                                                    invalidations.add(element)
                                                }
                                            }
                                            slot = slot shr 8
                                        }
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            for (element in changes) {
                                if (element is Filterable && !element.isReadIn(1)) {
                                    continue
                                }
                                invalidations.add(element)
                            }
                        }

                        continuationParam = s.nextContinuation()
                    }
                }

                if (continuationParam != null) {
                    (continuationParam as CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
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
                    TextComposable.text(
                        s.title(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val s = captured as SizeCombiner
                val sizeMap = first as LongWrapper
                val caller = last as Direction

                return PackedValue(s.align(0L, sizeMap.value, caller))
            }
        }
    }
}
