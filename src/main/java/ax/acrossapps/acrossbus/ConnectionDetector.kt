/*
 * Asks ConnectivityManager for the active NetworkInfo; with no active network the info is null,
 * and the answer is false.
 */
package ax.acrossapps.acrossbus

import android.content.Context
import android.net.ConnectivityManager

class ConnectionDetector {
    /**
     * True when the active network is connected.
     */
    fun isConnectingToInternet(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivity.activeNetworkInfo
        return info != null && info.isConnected
    }
}
