/*
 * Exposes Compose's SkipSubtreeAndContinueTraversal as a static field: a traversal given it skips
 * the node's descendants and carries on past them.
 */
package unnamed;

import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction;

/** The callers' name for Compose's TraversableNode.Companion.TraverseDescendantsAction values. */
public final class TraverseAction {
    public static final TraverseDescendantsAction SkipSubtreeAndContinueTraversal =
            TraverseDescendantsAction.SkipSubtreeAndContinueTraversal;

    private TraverseAction() {
    }
}
