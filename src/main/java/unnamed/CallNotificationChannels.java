/*
 * Builds the two Android notification channels used for calls: a high-importance one with id
 * incoming_calls and a low-importance one with id ongoing_calls. Each call returns a new channel,
 * and neither method registers it with NotificationManager.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public abstract class CallNotificationChannels {
    /**
     * Creates the notification channel for incoming calls.
     */
    public static NotificationChannel createIncomingCallChannel() {
        // IMPORTANCE_HIGH permits heads-up alerts, while the ongoing channel's IMPORTANCE_LOW
        // makes no sound.
        final NotificationChannel channel = new NotificationChannel(
                "incoming_calls",
                "Incoming Calls",
                NotificationManager.IMPORTANCE_HIGH);
        return channel;
    }

    /**
     * Creates the notification channel for ongoing calls.
     */
    public static NotificationChannel createOngoingCallChannel() {
        final NotificationChannel channel = new NotificationChannel(
                "ongoing_calls",
                "Ongoing Calls",
                NotificationManager.IMPORTANCE_LOW);
        return channel;
    }
}
