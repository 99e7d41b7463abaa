package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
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

    /**
     * Posts the call ringing here on the incoming-calls channel (CallNotificationChannels, made by the
     * backend service); tapping it opens the app, whose navigation shows the ringing call.
     */
    fun showIncomingCallNotification(identityHash: String?) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val openApp = open?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE) }
        val notification =
            Notification.Builder(context, CallNotificationChannels.createIncomingCallChannel().id)
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle("Incoming call")
                .setContentText(identityHash?.take(16))
                .setCategory(Notification.CATEGORY_CALL)
                .setOngoing(true)
                .setContentIntent(openApp)
                .setFullScreenIntent(openApp, true)
                .build()
        manager.notify(INCOMING_CALL_ID, notification)
    }

    /** Takes the ringing call's notification down once the call is answered or over. */
    fun cancelIncomingCallNotification() {
        context.getSystemService(NotificationManager::class.java)?.cancel(INCOMING_CALL_ID)
    }

    private companion object {
        const val CHANNEL_ID = "messages"
        const val INCOMING_CALL_ID = 2
    }
}
