package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.CoroutineScope

/**
 * The main screen's two start effects (ComposeLambdaContent 6), each setting one of the flags that
 * keep the splash screen up: 18 once the settings state has loaded (source is that State), 27 once
 * the onboarding status has been read (source is the onboarding view model).
 */
class ExecutorTask(
    private val flag: BooleanRef,
    private val source: Any,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    /** Case 27's form: the view model first, then the flag. */
    constructor(viewModel: OfflineMapManager, flag: BooleanRef, completion: Continuation<*>?, caseIndex: Int) :
        this(flag, viewModel as Any, completion, caseIndex)

    override suspend fun invoke(scope: CoroutineScope) {
        if (caseIndex == 18) {
            // Keyed on the settings state (source), so the first run comes once the screen holds it.
            flag.element = true
        } else {
            BranchingSuspendLambda.onboardingStatusCheck(source as OfflineMapManager)
            flag.element = true
        }
    }
}
