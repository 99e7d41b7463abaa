package network.columba.app.service

import android.util.Log
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * A small HTTP server that hands the app's APK to any device on the same network: every GET is
 * answered with the file, so a browser on the other device only needs the printed address.
 */
class ApkSharingServer(
    private val apkFile: File,
    private val port: Int = DEFAULT_PORT,
) {
    private var serverSocket: ServerSocket? = null

    /** Binds on all addresses and serves in a background thread; returns the bound port. */
    fun start(): Int {
        val socket = ServerSocket(port)
        serverSocket = socket
        thread(name = "ApkSharingServer", isDaemon = true) {
            while (!socket.isClosed) {
                val client = try {
                    socket.accept()
                } catch (e: Exception) {
                    break
                }
                thread(isDaemon = true) { serve(client) }
            }
        }
        return socket.localPort
    }

    fun stop() {
        serverSocket?.close()
        serverSocket = null
    }

    private fun serve(client: Socket) {
        try {
            client.use {
                val reader = it.getInputStream().bufferedReader()
                val requestLine = reader.readLine() ?: return
                // The headers are read to their end: closing with unread input would reset the
                // connection and cut the transfer short on the other side.
                while (!reader.readLine().isNullOrEmpty()) Unit
                val out = it.getOutputStream()
                if (!requestLine.startsWith("GET ")) {
                    out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                    out.flush()
                    return
                }
                val header = "HTTP/1.1 200 OK\r\n" +
                    "Content-Type: application/vnd.android.package-archive\r\n" +
                    "Content-Disposition: attachment; filename=\"$APK_NAME\"\r\n" +
                    "Content-Length: ${apkFile.length()}\r\n" +
                    "Connection: close\r\n\r\n"
                out.write(header.toByteArray())
                apkFile.inputStream().use { input -> input.copyTo(out) }
                out.flush()
            }
        } catch (e: Exception) {
            Log.w(TAG, "APK transfer failed", e)
        }
    }

    companion object {
        private const val TAG = "ApkSharingServer"
        const val DEFAULT_PORT = 8080
        const val APK_NAME = "columba.apk"

        /** The device's IPv4 address on Wi-Fi (interfaces named wlan*), or null when not on Wi-Fi. */
        fun getLocalIpAddress(): String? =
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { it.isUp && !it.isLoopback && it.name.startsWith("wlan") }
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { it is Inet4Address }
                ?.hostAddress
    }
}
