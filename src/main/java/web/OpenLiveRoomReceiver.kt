package web

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Takes "com.openlive" broadcasts (from the app's web pages and dialogs) that ask to open the live room of a user
 * ("uid"), and hands the uid to the listener.
 */
class OpenLiveRoomReceiver : BroadcastReceiver() {
    private var listener: ((String) -> Unit)? = null

    fun setOnOpenRoomListener(listener: (uid: String) -> Unit) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        listener?.invoke(intent.getStringExtra("uid") ?: "")
    }

    companion object {
        const val ACTION = "com.openlive"
        const val PERMISSION = "com.garreto.live.permissions.viewroom"

        /** Asks the app to open the room of [uid]. */
        @JvmStatic
        fun open(context: Context, uid: String) {
            context.sendBroadcast(Intent(ACTION).setPackage(context.packageName).putExtra("uid", uid), PERMISSION)
        }
    }
}
