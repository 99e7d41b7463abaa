/*
 * Wraps a source Flow so that each collect call passes the downstream collector through a new
 * wrapper before collecting the source. The integer fixed at construction picks both the wrapper
 * class and the code it receives: CollectorWrapper for 0 to 8, and MappingCollector for 9 to 28
 * and for every other value. Only the wrapper differs between branches. The suspension check and
 * the Unit result are the same in all of them, and the two final fields are the only state.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the source flow through a collector wrapper chosen by the variant index.
 */
public final class IndexedSwitchFlow implements Flow {
    /**
     * Read only by collect; the constructor stores whatever int it is given with no range check,
     * so an out-of-range value takes the default branch instead of failing.
     */
    public final int variant;
    public final Flow source;

    /**
     * The flow comes first and the int second, and that int becomes variant; for example new
     * IndexedSwitchFlow(f, 3) collects f through CollectorWrapper with code 18.
     */
    public IndexedSwitchFlow(Flow flowSwitch, int featureCount) {
        this.variant = featureCount;
        this.source = flowSwitch;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Wrapper codes are not the variant itself: for CollectorWrapper, 0 maps to 0, 1 to 5, 2
        // to 12, 3 to 18, 4 to 25, and 5 to 8 map to variant plus 21, giving 26 to 29.
        switch (this.variant) {
            case 0: {
                Object result = this.source.collect(new CollectorWrapper(collector, 0), continuation);
                // COROUTINE_SUSPENDED must go back unchanged so the caller suspends and later
                // resumes through the continuation; any other value means the source finished
                // without suspending, and it is replaced by Unit.INSTANCE because collect yields
                // no data of its own.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 1: {
                Object result = this.source.collect(new CollectorWrapper(collector, 5), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 2: {
                Object result = this.source.collect(new CollectorWrapper(collector, 12), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 3: {
                Object result = this.source.collect(new CollectorWrapper(collector, 18), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 4: {
                Object result = this.source.collect(new CollectorWrapper(collector, 25), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 5: {
                Object result = this.source.collect(new CollectorWrapper(collector, 26), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 6: {
                Object result = this.source.collect(new CollectorWrapper(collector, 27), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 7: {
                Object result = this.source.collect(new CollectorWrapper(collector, 28), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 8: {
                Object result = this.source.collect(new CollectorWrapper(collector, 29), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 9: {
                // From this case the code is variant minus 9, so 9 gives MappingCollector code 0
                // and 20 gives code 11.
                Object result = this.source.collect(new MappingCollector(collector, 0), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 10: {
                Object result = this.source.collect(new MappingCollector(collector, 1), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 11: {
                Object result = this.source.collect(new MappingCollector(collector, 2), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 12: {
                Object result = this.source.collect(new MappingCollector(collector, 3), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 13: {
                Object result = this.source.collect(new MappingCollector(collector, 4), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 14: {
                Object result = this.source.collect(new MappingCollector(collector, 5), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 15: {
                Object result = this.source.collect(new MappingCollector(collector, 6), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 16: {
                Object result = this.source.collect(new MappingCollector(collector, 7), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 17: {
                Object result = this.source.collect(new MappingCollector(collector, 8), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 18: {
                Object result = this.source.collect(new MappingCollector(collector, 9), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 19: {
                Object result = this.source.collect(new MappingCollector(collector, 10), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 20: {
                Object result = this.source.collect(new MappingCollector(collector, 11), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 21: {
                // The offset drops to 7 from here on: 21 gives code 14 and 28 gives code 21, which
                // leaves code 13 to the default branch.
                Object result = this.source.collect(new MappingCollector(collector, 14), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 22: {
                Object result = this.source.collect(new MappingCollector(collector, 15), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 23: {
                Object result = this.source.collect(new MappingCollector(collector, 16), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 24: {
                Object result = this.source.collect(new MappingCollector(collector, 17), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 25: {
                Object result = this.source.collect(new MappingCollector(collector, 18), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 26: {
                Object result = this.source.collect(new MappingCollector(collector, 19), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 27: {
                Object result = this.source.collect(new MappingCollector(collector, 20), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 28: {
                Object result = this.source.collect(new MappingCollector(collector, 21), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            default: {
                // Catches every variant outside 0 to 28, negatives included: both 29 and -1
                // collect through MappingCollector with code 13.
                Object result = this.source.collect(new MappingCollector(collector, 13), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
        }
    }
}
