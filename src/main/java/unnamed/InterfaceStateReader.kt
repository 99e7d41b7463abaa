package unnamed

/**
 * State readers merged into one class, each a block a snapshot flow runs; [kind] selects the body.
 * 2: the holder's last step (BranchingSuspendLambda 15); the counter the block set to 1 is kept
 * but not read.
 */
class InterfaceStateReader(private val holder: Any, private val kind: Int, @Suppress("unused") private val counter: IntValue) : () -> Int {
    override fun invoke(): Int = when (kind) {
        2 -> (holder as HolderState).step
        else -> throw IllegalStateException("InterfaceStateReader kind $kind")
    }
}
