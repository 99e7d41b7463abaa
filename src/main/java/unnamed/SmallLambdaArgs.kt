package unnamed

/** Two ints read from the first two numbers of a list (QueryDispatcher 1). */
data class IntPair(@JvmField val first: Int, @JvmField val second: Int)

/** A wrapped value handed back unchanged (QueryDispatcher 15). */
class Wrapper(@JvmField val value: Any?)

/** Argument type of QueryDispatcher 2, which only checks the type. */
interface PacketHandle

/** Argument type of QueryDispatcher 5, which only checks the type. */
interface EventSource

/** Constructor tag of RegionQueryLambda that selects its unsupported case 10. */
interface LambdaOwner

/** The sentinel RegionQueryLambda 11 returns. */
object NoValue

/** Builds the exception RegionQueryLambda 10 throws for its input. */
object ErrorFactory {
    @JvmStatic
    fun unsupported(input: Any?): Throwable = UnsupportedOperationException(input.toString())
}

/** A region that the map library holds offline, as the offline-maps log lists it. */
class MapLibreRegionInfo(@JvmField val id: Long, @JvmField val name: String)

/** The float Animatable RegionQueryLambda 17 builds for a starting value. */
class AnimatedHolder(@JvmField val animatable: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>)
