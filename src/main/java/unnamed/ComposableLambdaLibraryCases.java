package unnamed;

import androidx.compose.runtime.Composer;

/**
 * Cases 8 and 11 of ComposableLambda (with case 11's constructor), moved here verbatim: the
 * restart of material3's theme (colour scheme, shapes, motion, typography and content) and of an
 * infinite transition's animation (compose-animation's InfiniteTransition, named Announce here as
 * in FloatAnimationCoroutine), library internals that can't compile against the real libraries; no
 * app caller constructs them. Left out of the build.
 */
final class ComposableLambdaLibraryCases {
    private ComposableLambdaLibraryCases() {
    }

    // Case 11's constructor:
    /**
     * Fixed to case 11. The StateHolder goes in arg3 ahead of the two untyped objects, and case 11
     * reads the fields back in that same layout.
     */
    public ComposableLambda(Announce announce, StateHolder stateHolder, Object obj, Object obj2, ContentState contentState, int i) {
        this.classId = 11;
        this.capturedObject = announce;
        this.arg3 = stateHolder;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg4 = contentState;
        this.capturedInt = i;
    }

    static Object invoke(ComposableLambda self, Object obj, Object obj2) {
        switch (self.classId) {
            case 8:
                // Cases 8 and 9 never read the second argument, so it is not cast here.
                ButtonSection.button((ColorSchemeHolder) this.arg1, (ShapeHolder) this.arg2, (InsetsHolder) this.arg3, (TypographyHolder) this.arg4, (ComposableLambda2) this.capturedObject, (Composer) obj, ComposeUtils.changedFlagsOf(this.capturedInt | 1));
                return Unit.INSTANCE;
            case 11:
                Composer composer10 = (Composer) obj;
                ((Number) obj2).intValue();
                AnnounceHelper.announce((Announce) this.capturedObject, (StateHolder) this.arg3, this.arg1, this.arg2, (ContentState) this.arg4, composer10, ComposeUtils.changedFlagsOf(this.capturedInt | 1));
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("classId " + self.classId);
        }
    }
}
