package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context

/**
 * Posts the notification of an incoming message, one per conversation (a newer one replaces it);
 * the conversation open on screen (ActiveConversationManager) gets none.
 */
class NotificationHelper(
    private val context: Context,
    private val activeConversationManager: network.columba.app.service.ActiveConversationManager? = null,
) {
    fun isConversationActive(peerHash: String): Boolean = activeConversationManager?.activeConversation?.value == peerHash

    fun showMessageNotification(peerHash: String, peerName: String, content: String) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_HIGH))
        val notification =
            Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(peerName)
                .setContentText(content)
                .setAutoCancel(true)
                .build()
        manager.notify(peerHash.hashCode(), notification)
    }

    /**
     * Posts the call of this device: a call ringing here on the incoming-calls channel, a call under way
     * on the quiet ongoing-calls channel (CallNotificationChannels, made by the backend service). Tapping
     * it opens the app, whose navigation shows the call.
     */
    fun showCallNotification(identityHash: String?, ringing: Boolean) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val openApp = open?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE) }
        val channel = if (ringing) CallNotificationChannels.createIncomingCallChannel() else CallNotificationChannels.createOngoingCallChannel()
        val builder =
            Notification.Builder(context, channel.id)
                .setSmallIcon(if (ringing) android.R.drawable.sym_call_incoming else android.R.drawable.stat_sys_phone_call)
                .setContentTitle(if (ringing) "Incoming call" else "Ongoing call")
                .setContentText(identityHash?.take(16))
                .setCategory(Notification.CATEGORY_CALL)
                .setOngoing(true)
                .setContentIntent(openApp)
        // A ringing call may take the screen, as a phone's does.
        if (ringing) builder.setFullScreenIntent(openApp, true)
        manager.notify(CALL_ID, builder.build())
    }

    /** Takes the call's notification down once the call is over. */
    fun cancelCallNotification() {
        context.getSystemService(NotificationManager::class.java)?.cancel(CALL_ID)
    }

    private companion object {
        const val CHANNEL_ID = "messages"
        const val CALL_ID = 2
    }
}
