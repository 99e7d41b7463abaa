package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

/** Posts the notification of an incoming message, one per conversation (a newer one replaces it). */
class NotificationHelper(private val context: Context) {
    fun showMessageNotification(peerHash: String, content: String) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_HIGH))
        val notification =
            Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(peerHash.take(16))
                .setContentText(content)
                .setAutoCancel(true)
                .build()
        manager.notify(peerHash.hashCode(), notification)
    }

    private companion object {
        const val CHANNEL_ID = "messages"
    }
}
