package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

/** What a bug report tells about this node: its identity and delivery destination, when known. */
data class BugReportSource(val identityHash: String?, val destinationHash: String?)

/** Builds the bug report text that the settings screen copies to the clipboard (SettingsSuspendLambda 9). */
class BugReportBuilder(private val context: Context) {
    fun buildReport(source: BugReportSource): String {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return buildString {
            append("Version: ").append(packageInfo.versionName).append('\n')
            append("Android ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n")
            append("Device: ").append(Build.MODEL).append(" by ").append(Build.MANUFACTURER).append('\n')
            // Absent hashes leave no line, as in the copied system info.
            source.identityHash?.let { append("Identity: ").append(it).append('\n') }
            source.destinationHash?.let { append("LXMF: ").append(it).append('\n') }
        }
    }
}

/**
 * Opens the page where bug reports are filed; false when no browser takes it. The page is a
 * setting (a system property), pointed at a local server here, like the update check's.
 */
fun openBrowser(context: Context): Boolean {
    val url = System.getProperty("bugreport.url", "http://127.0.0.1:8765/issues/new")
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
