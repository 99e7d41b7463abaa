/*
 * A Flow whose collect wraps the downstream collector in an adapter and collects the upstream flow
 * into that adapter. caseIndex, fixed at construction, picks both the adapter type
 * (MappingCollector or ConvertingCollector) and the integer passed to it. The upstream's
 * suspension marker is passed back unchanged, and a finished collection returns Unit. One class
 * thus serves many transforms, each picked by a number.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class MappedFlow implements Flow {

    /**
     * Read on every collect call. Values 0 to 28 have their own case; any other value, including a
     * negative one, falls to default.
     */
    public final int caseIndex;
    /**
     * Collected exactly once per collect call on this object, with no buffering in between.
     */
    public final Flow upstream;

    public MappedFlow(Flow upstream, int caseIndex) {
        this.caseIndex = caseIndex;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // The case number and the adapter number do not track each other. For example, caseIndex 0
        // gives MappingCollector 23, caseIndex 7 gives ConvertingCollector 0 and caseIndex 8 gives
        // MappingCollector 22.
        switch (caseIndex) {
            // Cases 0 to 6 use MappingCollector with numbers 23 to 29, that is caseIndex plus 23;
            // case 4 therefore passes 27.
            case 0 -> {
                // Each collect call builds a fresh adapter around the given collector, so two
                // collections never share one adapter instance.
                Object collectResult = upstream.collect(new MappingCollector(collector, 23), continuation);
                // COROUTINE_SUSPENDED must be returned as is so that the caller suspends too. Any
                // other result means the upstream has finished, and Unit is returned in its place.
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 1 -> {
                Object collectResult = upstream.collect(new MappingCollector(collector, 24), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 2 -> {
                Object collectResult = upstream.collect(new MappingCollector(collector, 25), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 3 -> {
                Object collectResult = upstream.collect(new MappingCollector(collector, 26), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 4 -> {
                Object collectResult = upstream.collect(new MappingCollector(collector, 27), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 5 -> {
                Object collectResult = upstream.collect(new MappingCollector(collector, 28), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 6 -> {
                Object collectResult = upstream.collect(new MappingCollector(collector, 29), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            // Case 7 switches to ConvertingCollector and passes 0.
            case 7 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 0), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            // Case 8 goes back to MappingCollector with 22, the only mapping number below 23.
            case 8 -> {
                Object collectResult = upstream.collect(new MappingCollector(collector, 22), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            // Cases 9 to 14 use ConvertingCollector with numbers 2 to 7, that is caseIndex minus
            // 7; case 12 therefore passes 5.
            case 9 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 2), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 10 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 3), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 11 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 4), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 12 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 5), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 13 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 6), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 14 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 7), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            // Case 15 takes ConvertingCollector number 1, which lies between case 7's 0 and case
            // 9's 2.
            case 15 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 1), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            // Cases 16 to 25 use ConvertingCollector numbers 9 to 18, again caseIndex minus 7;
            // case 20, for instance, passes 13.
            case 16 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 9), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 17 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 10), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 18 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 11), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 19 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 12), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 20 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 13), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 21 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 14), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 22 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 15), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 23 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 16), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 24 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 17), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 25 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 18), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            // Case 26 takes ConvertingCollector 8, which lies between case 14's 7 and case 16's 9.
            case 26 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 8), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            // Cases 27 and 28 pass ConvertingCollector 20 and 21, caseIndex minus 7 again.
            case 27 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 20), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            case 28 -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 21), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
            // Any caseIndex outside 0 to 28 collects through ConvertingCollector 22 instead of
            // throwing.
            default -> {
                Object collectResult = upstream.collect(new ConvertingCollector(collector, 22), continuation);
                return (collectResult == CoroutineSingletons.COROUTINE_SUSPENDED) ? collectResult : Unit.INSTANCE;
            }
        }
    }
}
