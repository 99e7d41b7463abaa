package unnamed;

import androidx.compose.ui.node.ComposeUiNode;

/** ComposeUiNode.Companion, which the node emissions touch before reading its setters. */
public class ComposerStatics {

    public static final ComposeUiNode.Companion S = ComposeUiNode.Companion;
    public static final ComposeUiNode.Companion Companion = ComposeUiNode.Companion;

    protected ComposerStatics() {
    }
}
