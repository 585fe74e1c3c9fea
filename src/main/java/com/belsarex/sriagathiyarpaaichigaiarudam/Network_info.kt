/*
 * Reports whether the device's active network is connected, asking the system connectivity service
 * afresh on each call.
 */
package com.belsarex.sriagathiyarpaaichigaiarudam

import android.content.Context
import android.net.ConnectivityManager

object Network_info {

    /** True when the active network is connected. */
    fun isOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }
}
