package unnamed;

import androidx.compose.runtime.Composer;

/**
 * Case 8 of ComposableLambda, moved here verbatim: the restart of material3's theme (colour
 * scheme, shapes, motion, typography and content), a library internal that can't compile against
 * the real library; no app caller constructs it. Left out of the build.
 */
final class ComposableLambdaLibraryCases {
    private ComposableLambdaLibraryCases() {
    }

    static Object invoke(ComposableLambda self, Object obj, Object obj2) {
        switch (self.classId) {
            case 8:
                // Cases 8 and 9 never read the second argument, so it is not cast here.
                ButtonSection.button((ColorSchemeHolder) this.arg1, (ShapeHolder) this.arg2, (InsetsHolder) this.arg3, (TypographyHolder) this.arg4, (ComposableLambda2) this.capturedObject, (Composer) obj, ComposeUtils.changedFlagsOf(this.capturedInt | 1));
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("classId " + self.classId);
        }
    }
}
