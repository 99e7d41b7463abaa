package network.columba.app.rns.ipc.server

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import network.columba.app.rns.ipc.IRnsNomadnet
import network.columba.app.rns.ipc.callback.IRnsFloatCallback
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.callback.IRnsStringCallback
import unnamed.BridgeSuspendLambda
import unnamed.CoroutineLauncher
import unnamed.NomadnetApi
import unnamed.NomadnetPageLoader

/** Binder side of IRnsNomadnet; bodies run on [scope] and answer through the callback. */
class ServerRnsNomadnet(
    @JvmField val impl: NomadnetApi,
    private val scope: CoroutineScope,
) : IRnsNomadnet.Stub() {
    override fun requestPage(
        nodeName: String,
        pagePath: String,
        requestData: String,
        timeout: Float,
        callback: IRnsResultCallback,
    ) {
        scope.launch { NomadnetPageLoader(callback, this@ServerRnsNomadnet, nodeName, pagePath, requestData, timeout).load() }
    }

    override fun performAction(callback: IRnsResultCallback) {
        CoroutineLauncher.launch(scope, null, null, BridgeSuspendLambda(callback, null, this, 6), 3)
    }

    override fun requestProgress(callback: IRnsFloatCallback) {
        CoroutineLauncher.launch(scope, null, null, BridgeSuspendLambda(callback, null, this, 7), 3)
    }

    override fun requestPath(callback: IRnsStringCallback) {
        CoroutineLauncher.launch(scope, null, null, BridgeSuspendLambda(callback, null, this, 8), 3)
    }
}
