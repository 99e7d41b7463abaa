/*
 * Runs the interface screen's background work as numbered stages that all share the
 * RepositoryHolder and its __state_contactListState. runStage2 runs runStage1 on the IO dispatcher
 * and records its progress and result in that state. runStage3 through runStage6 each collect
 * flows into a FlowCollectorStub tagged 0 to 3. runStage7 saves the edited form, and runStage8
 * pushes every stored interface to reticulumProtocol.
 */
package unnamed

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class SyncInterfacesJob(
    private val viewModel: RepositoryHolder,
) {

    // Refreshes once after a short delay and again after a longer one.
    suspend fun runStage0() {
        delay(500)
        viewModel.completeApiCall()
        delay(3000)
        viewModel.completeApiCall()
    }

    // Applies the pending interface changes; the result is handled by runStage2.
    suspend fun runStage1(): Result<Unit> {
        return viewModel.interfaceConfigManager.applyInterfaceChanges(ApplyChangesCallback(viewModel, 7))
    }

    suspend fun runStage2() {
        val state = viewModel.__state_contactListState
        try {
            // Clearing errorMessage here means a retry after a failure starts without the old
            // message.
            state.value = state.value.copy(isApplyingChanges = true, errorMessage = null)
            // Only the apply call moves to IO; the state writes before and after stay on the
            // caller's context.
            val result = withContext(Dispatchers.IO) {
                runStage1()
            }
            // Only one of onSuccess and onFailure runs, so isApplyingChanges is cleared either
            // way, but hasPendingChanges is cleared only on success.
            result.onSuccess {
                state.value = state.value.copy(hasPendingChanges = false, isApplyingChanges = false)
                viewModel.showSuccess("Configuration applied successfully")
            }
            result.onFailure { e ->
                state.value = state.value.copy(
                    isApplyingChanges = false,
                    errorMessage = e.message ?: "Failed to apply changes",
                )
            }
        } catch (e: CancellationException) {
            // Rethrowing lets cancellation end the coroutine instead of showing up as an error
            // message.
            throw e
        } catch (e: Exception) {
            // This branch handles exceptions that are thrown rather than returned inside the
            // Result.
            state.value = state.value.copy(
                isApplyingChanges = false,
                errorMessage = e.message ?: "Unexpected error occurred",
            )
        }
    }

    suspend fun runStage3() {
        val repository = viewModel.repository
        // combine waits until all four sources have emitted once, then emits the latest four
        // values whenever any one of them changes.
        combine(
            repository.allInterfaces,
            repository.interfaceCount,
            repository.enabledInterfaceCount,
            FlowBuilder(viewModel, null),
        ).collect(FlowCollectorStub(viewModel, 0))
    }

    suspend fun runStage4() {
        viewModel.statusSource.observeStatus().collect(FlowCollectorStub(viewModel, 1))
    }

    suspend fun runStage5() {
        viewModel.reticulumProtocol.observeInterfaceStatus().collect(FlowCollectorStub(viewModel, 2))
    }

    suspend fun runStage6() {
        viewModel.reticulumProtocol.observeNetworkStatus().collect(FlowCollectorStub(viewModel, 3))
    }

    // Saves the edited interface: updates it when it already has an id, otherwise adds it.
    suspend fun runStage7() {
        try {
            val interfaceConfig = viewModel.buildInterfaceConfigFromState(viewModel.formState.value)
            // A missing editingInterface and a null id both lead to the insert branch.
            val interfaceId: Long? = viewModel.__state_contactListState.value.editingInterface?.id
            val repository = viewModel.repository
            if (interfaceId != null) {
                repository.updateInterface(interfaceId, interfaceConfig)
                viewModel.showSuccess("Interface updated successfully")
            } else {
                repository.insertInterface(interfaceConfig)
                viewModel.showSuccess("Interface added successfully")
            }
            // These run only after the repository write returns; if it throws, the editor stays
            // open and only the error is shown.
            viewModel.unsuspendFlows()
            viewModel.closeInterfaceEditor()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            viewModel.showError("Failed to save interface: " + e.message)
        }
    }

    // Pushes all stored interfaces to the running stack, then refreshes twice.
    suspend fun runStage8() {
        try {
            // first() takes one snapshot of the stored list, so later edits are not pushed until
            // this stage runs again.
            val interfaces = viewModel.repository.allInterfaces.first()
            val configs = toNativeInterfaceConfigs(interfaces, viewModel.transportStateManager.currentTransport())
            viewModel.reticulumProtocol.updateInterfaces(configs)
            // The two refreshes happen about 1 s and 5 s after the update call.
            delay(1000)
            viewModel.completeApiCall()
            delay(4000)
            viewModel.completeApiCall()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("InterfaceMgmtVM", "Failed to sync native interfaces: " + e.message, e)
            // update writes the copy atomically against the current state. Setting
            // hasPendingChanges lets the user try applying again.
            viewModel.__state_contactListState.update {
                it.copy(
                    hasPendingChanges = true,
                    errorMessage = e.message ?: "Failed to apply changes to the running stack",
                )
            }
        }
    }

}
