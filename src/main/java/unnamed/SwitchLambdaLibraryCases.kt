/*
 * Dispatches an integer case index to one of many unrelated lambda bodies. Each case casts the
 * captured value and its two arguments to the types it needs, and returns Unit, a Boolean, an Int,
 * a Pair, a PackedValue or null, so callers read the result by case. Cases share no state beyond
 * the objects passed in. Case 5 updates its captured object under that object's stateLock, and
 * case 14 updates its captured object with a compare-and-set loop.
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
 * SwitchLambda's cases that copy library internals: the Compose runtime's snapshot apply observers
 * and recomposer (5, 13, 14), foundation's text context menu (10, 20, 21, 22), pointer input (9),
 * scroll semantics (7), focus ordering (11), layout alignment (27, 28 and the old default),
 * material3's bottom sheet anchors (1), kotlin's string search (15, 16) and the flow context
 * check of kotlinx-coroutines (6). They can't compile against the real libraries and no app
 * caller builds them, so they are kept here verbatim, out of the build.
 */
internal object SwitchLambdaLibraryCases {
    /**
     * An argument of the wrong type for the chosen case fails its cast with ClassCastException.
     */
    fun invoke(caseIndex: Int, captured: Any?, first: Any?, last: Any?): Any? {
        when (caseIndex) {
            22 -> {
                val s = captured as MainViewModel

                val resultWrapper = first as ResultWrapper

                val options = last as SessionOptions

                // Both the view model's selection and its selectionState are cleared, whatever the
                // result holds.
                s.clearSelection()
                s.selectionState.clear()

                // The message starts as ResultText's text for the wrapper; an owner found next can
                // replace it or drop it.
                var errorMessage: String? = ResultText.describe(resultWrapper)

                val owner = ButtonComposable.findOwner(s)

                // With an owner, its interceptor decides: an answer whose payload is a
                // ResultWrapper is described instead, while a null answer or null payload
                // suppresses the message. Without an owner, the first text stands.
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

                // A snackbar appears only when a message is left.
                if (errorMessage != null) {
                    SnackbarController.show(s.snackbarHost, errorMessage, null, false, 14)
                }

                // The case reports true whether or not a snackbar was shown.
                return true
            }

            13 -> {
                val s = captured as MutableSignal
                val changes = first as Set<*>
                val ref = last as CollectionContext
                // A packed set is walked slot by slot, and any other Set is iterated plainly
                // below. Either way, onChanged gets the whole change set once, at the first
                // element that isn't a Filterable or reads true for isReadIn(4). If no element
                // qualifies, onChanged is not called.
                if (changes is ObjectSetWrapper) {
                    val scatter = changes.set
                    val elements = scatter.elements
                    val metadata = scatter.metadata
                    // Words 0 through lastIndex are walked; a metadata array of size 1 or less
                    // gives a negative lastIndex, and the case returns without calling onChanged.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        // Walk the occupied slots of the packed set, eight per metadata word.
                        while (true) {
                            var slot = metadata[i]
                            // A word failing this mask test is skipped without reading any of its
                            // slots.
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // count is 8 for each word before lastIndex and 7 for the word at
                                // lastIndex: there (0).inv() is -1, and -1 ushr 31 is 1.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    // A slot byte below 128 marks an element to read; shifting by
                                    // 8 brings the next slot's byte into the low bits.
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        if (element !is Filterable || element.isReadIn(4)) {
                                            s.onChanged(changes)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                // Only the word at lastIndex has fewer than eight slots, so the
                                // walk ends after it.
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
                // An empty collection returns at once; a non-Collection iterable with no elements
                // also falls through to Unit.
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

            11 -> {
                val s = captured as Rect2
                val scene = first as RectSource
                val childLayout = last as RectSource

                // Each rectangle's left and top come from positionOf as float bits packed high and
                // low. Adding the integer width and height packed in size() gives right and
                // bottom, repacked the same way.
                val sceneCoordinates = scene.coordinates()
                val childCoordinates = childLayout.coordinates()
                var childOffset = 0L
                val sceneEnd: Long
                val sceneOffset: Long
                // Null coordinates leave both corners 0, a zero-size rectangle at the origin.
                if (sceneCoordinates != null) {
                    sceneOffset = s.positionOf(sceneCoordinates, 0L)
                    // For example, a left of 10 with a width of 40 gives a right of 50.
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

                // The overlap of the two rectangles is clamped to 0 when they don't meet. Tops 0
                // and 30 with bottoms 100 and 60 overlap by 60 - 30 = 30 in height.
                val weight = Math.max(top1, top2)
                val height = Math.max(0.0f, Math.min(bottom1, bottom2) - weight)
                val weight_x = Math.max(left1, left2)
                val width = Math.max(0.0f, Math.min(right1, right2) - weight_x)

                // The rectangles are ordered by left edge when the vertical overlap is at least
                // half of either height and the horizontal overlap is under half of both widths;
                // otherwise they are ordered by top. With heights 100 and 30, an overlap of 30
                // reaches 15, so a small horizontal overlap gives left-to-right order.
                return if ((height >= height_dp1 * 0.5f || height >= height_dp2 * 0.5f) && (width < width_dp1 * 0.5f && width < width_dp2 * 0.5f)) {
                    ButtonFrame.compareValues(left1, left2)
                } else {
                    ButtonFrame.compareValues(top1, top2)
                }
            }

            1 -> {
                val s = captured as SheetState
                val sheetSize = first as LongWrapper
                // spec is the constraints' maximum height as a float; Hidden is always anchored at
                // that offset.
                val spec = SizeConstraints.maxHeight((last as SizeConstraints).value).toFloat()

                val sVar2 = LinkedHashMap<SheetValue, Float>()
                var sheetValue = SheetValue.Hidden
                sVar2[sheetValue] = spec
                // The low 32 bits of the packed size are taken as the sheet's height.
                val result = (sheetSize.value and 0xffffffffL).toInt().toFloat()
                val value = spec / 2.0f

                // PartiallyExpanded is anchored at half of spec only when the sheet is taller than
                // that half and s.a is false. For example, spec 800 with a height of 500 gives an
                // anchor at 400.
                if (result > value && !s.a) {
                    sVar2[SheetValue.PartiallyExpanded] = value
                }

                val position = (sheetSize.value and 0xffffffffL).toInt()

                // Expanded sits at spec minus the height, but not below 0; a zero height adds no
                // Expanded anchor. With 800 and 500 it sits at 300.
                if (position != 0) {
                    sVar2[SheetValue.Expanded] = Math.max(0.0f, spec - position)
                }

                val sVar3 = MapDraggableAnchors(sVar2)

                // The target keeps the current value when that value has an anchor.
                // PartiallyExpanded falls back to Expanded, and with neither anchor the target
                // stays Hidden.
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

                // The Pair holds the anchors built from the filled map and the chosen target
                // value.
                return Pair(sVar3, sheetValue)
            }

            20 -> {
                val s = captured as TextClassification
                val optional = first as Composer?
                last as Int
                // The trailing Int is only cast; the menu item is built from the classification
                // and the optional composer.
                return TextActionComposables.classificationItem(s, optional)
            }

            16 -> {
                val strings = captured as List<*>
                val sequence = first as CharSequence
                var index = last as Int
                val result: Pair<Int, String>? = run search@{
                    // With exactly one candidate, a case-sensitive indexOf from index finds it,
                    // and the result pairs the position with that string.
                    if (strings.size == 1) {
                        val otherString = CollectionUtils.single(strings) as String
                        val found = StringUtils.indexOf(sequence, otherString, index, false, 4)
                        return@search if (found >= 0) Pair(found, otherString) else null
                    }
                    // A negative start becomes 0. The range runs from the start to sequence.length
                    // inclusive in steps of 1; a start past the end leaves it empty, and the
                    // search yields null.
                    index = if (index < 0) 0 else index
                    val range: IntProgression = IntProgression.fromClosedRange(index, sequence.length, 1)
                    val step = range.step
                    val lastIndex = range.last
                    // A String is matched with String.regionMatches and any other CharSequence
                    // through StringUtils; both are case-sensitive.
                    if (sequence is String) {
                        // At each position the candidates are tried in list order, and the first
                        // one matching in full wins. For example, searching "abc" from 0 for
                        // ["bc", "b"] finds "bc" at 1.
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
                // The caller gets the position and the matched length, (1, 2) in the example, or
                // null when nothing matched.
                if (result != null) {
                    return Pair(result.first, result.second.length)
                }
                return null
            }

            6 -> {
                val builder = captured as ContextElement
                val opt = first as Int
                val it = last as CoroutineContextElement

                // The emitting element is compared with the element under the same key in
                // collectContext; the returned count is opt, raised by one on a match or replaced
                // by Int.MIN_VALUE on a mismatch.
                val sVar1 = it.key
                val sVar2 = builder.collectContext.get(sVar1)
                var id = opt

                // For the job key, the emitter's parent chain is climbed past ScopedCoroutine
                // links until it reaches the collector's job, a job of another kind, or the end.
                // Stopping anywhere but the collector's job throws.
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
                    // When the collector's job is null and the chain runs out, nothing throws, and
                    // id stays as it was.
                    if (parent != null) {
                        id++
                    }
                } else {
                    // Other keys must hold the very same instance; any other element yields
                    // Int.MIN_VALUE.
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

            10 -> {
                val s = captured as SheetOwner
                val pair = first as ViewHolderRef
                val bottomSheetContent = last as Context

                // With no current selection, both the scan result and the second value passed on
                // are null.
                val entry = s.currentSelection()
                val bleScanResult = if (entry != null) entry.first as BleScanResult? else null
                var entry_: BitUtils? = null
                if (entry != null) {
                    entry_ = entry.second as BitUtils?
                }
                val onFileSelected = s.callback
                val onAppInfoClick = LambdaAction(s, 20, bottomSheetContent)

                // The sheet gets the pair, the context, false, the selection's two parts, the
                // owner's callback and a LambdaAction over the owner and context.
                SheetLauncher.show(pair, bottomSheetContent, false, bleScanResult, entry_, onFileSelected, onAppInfoClick)

                return Unit
            }

            9 -> {
                val replayCache = captured as ValueHolder3
                val cache = first as InputChange
                val id = last as TimeValue

                // The change is marked consumed, and the captured holder keeps the time value.
                cache.consume()
                replayCache.value = id.value
                return Unit
            }

            14 -> {
                val s = captured as ObservableSet
                val set = first as Set<*>
                val mOnBackPressedDispatcher = last as CollectionContext

                // pendingChanges holds null, one Set or a List of Sets. The new set is merged in:
                // null becomes the set, a Set becomes a two-item list, and a List gets the set
                // appended.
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

                    // The merged value is stored only while pendingChanges still holds current. If
                    // another writer changed it first, the outer loop merges again from the new
                    // value, so no set is dropped.
                    while (!it.compareAndSet(current, invoker)) {
                        if (it.get() !== current) {
                            continue@loop
                        }
                    }

                    // A NotifyAction reaches the executor only when drainChanges returns true.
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
                // The high 32 bits of the packed size are the width; the aligned result returns in
                // the high half, with the low half 0.
                return PackedValue(
                    s.align(0, (widthOut.value shr 32).toInt(), heightOut).toLong() shl 32
                )
            }

            15 -> {
                val chars =
                    captured as CharArray

                // The first of the chars at or after the start index, matched case-sensitively, is
                // returned with length 1; no match gives null.
                val index = StringUtils.indexOfAny(
                    first as CharSequence,
                    chars,
                    last as Int,
                    false
                )
                return if (index >= 0) Pair(index, 1) else null
            }

            28 -> {
                val s = captured as SizeReducer
                val widthOut = first as LongWrapper
                val heightOut = last as Direction
                // The low 32 bits are the height, and the aligned result fills only the low half.
                return PackedValue(
                    s.align(0, (widthOut.value and 0xffffffffL).toInt()).toLong() and 0xffffffffL
                )
            }

            7 -> {
                val s = captured as FloatPairHandler
                val offsetX = first as Float
                val first_ = last as Float
                // The two floats go to a coroutine launched in the handler's scope; true is
                // returned at once, without waiting for that coroutine.
                CoroutineLauncher.launch(s.coroutineScope(), null, null, FloatPairAction(s, offsetX, first_, null), 3)
                return true
            }

            5 -> {
                val s = captured as FlowCollectorState
                val changes = first as Set<*>
                val continuations = last as CollectionContext

                var continuationParam: Any? = null
                // Under stateLock, and only while the state compares at or above Idle, each
                // element that isn't a Filterable, or reads true for isReadIn(1), is added to
                // snapshotInvalidations.
                synchronized(s.stateLock) {
                    if ((s.state.value as LifecycleState).compareTo(LifecycleState.Idle) >= 0) {
                        val invalidations = s.snapshotInvalidations

                        // Packed sets are walked as in case 13, but every qualifying element is
                        // added instead of stopping at the first.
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

                        // The continuation is taken while the lock is held, so only one change
                        // pass can claim it.
                        continuationParam = s.nextContinuation()
                    }
                }

                // It is resumed after the lock is released, so stateLock is not held while the
                // waiter resumes. When the state was below Idle, nothing was recorded and nothing
                // is resumed.
                if (continuationParam != null) {
                    (continuationParam as CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
                }

                return Unit
            }

            else -> {
                val s = captured as SizeCombiner
                val sizeMap = first as LongWrapper
                val caller = last as Direction

                // The whole packed size and the direction go to align with offset 0, and the long
                // result is wrapped unchanged.
                return PackedValue(s.align(0L, sizeMap.value, caller))
            }
        }
    }
}
