// Stand-in for the mesh stack's pipe interface (network.reticulum.interfaces.pipe.PipeInterface):
// runs a command and exchanges length-prefixed frames with it over its standard input and
// output; online while the command runs.
package network.reticulum.interfaces.pipe

import java.io.DataInputStream
import java.io.DataOutputStream
import network.reticulum.interfaces.Interface

class PipeInterface(name: String, val command: List<String>) : Interface(name) {
    @Volatile private var process: Process? = null
    @Volatile private var output: DataOutputStream? = null

    override fun start() {
        if (process != null || detached.get()) return
        val started = try {
            ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        } catch (e: Exception) {
            return // the command cannot run here: the interface stays offline
        }
        process = started
        output = DataOutputStream(started.outputStream.buffered())
        _online.value = true
        Thread({
            try {
                val input = DataInputStream(started.inputStream.buffered())
                while (!detached.get()) {
                    val frame = ByteArray(input.readInt()).also { input.readFully(it) }
                    e(this, frame)
                }
            } catch (e: Exception) {
                // The command ended.
            } finally {
                _online.value = false
                process = null
            }
        }, "Pipe[$name]").apply { isDaemon = true; start() }
    }

    override fun transmit(frame: ByteArray) {
        val out = output ?: return
        runCatching { synchronized(out) { out.writeInt(frame.size); out.write(frame); out.flush() } }
    }

    override fun detach() {
        super.detach()
        process?.destroy()
    }

    companion object {
        /** One frame from the command. */
        @JvmStatic
        fun e(iface: PipeInterface, frame: ByteArray): Any {
            iface.processIncoming(frame)
            return Unit
        }
    }
}
