package unnamed

/**
 * The stamp costs an announce carries: a propagation node's cost, flexibility and peering cost,
 * or a peer's cost alone. Each is null when the announce does not give it.
 */
class PropagationStampMeta(
    @JvmField val stampCost: Int?,
    @JvmField val stampFlexibility: Int?,
    @JvmField val peeringCost: Int?,
)
