/*
 * Injectable connectivity check plus short toasts for being offline or for a failed data fetch.
 */
package com.tormerio.seventeenfakevideocall.util

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import com.tormerio.seventeenfakevideocall.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class UiHelper @Inject constructor(@ApplicationContext private val appContext: Context) {
    /**
     * True only when an active network exists and reports connected; a missing service or no
     * active network counts as offline.
     */
    fun getConnectivityStatus() =
        appContext.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true

    fun showToastNoInternet(context: Context) =
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show()

    fun showToastShortFailedToRetrieveData(context: Context) =
        Toast.makeText(context, R.string.failed_to_retrieve_data, Toast.LENGTH_SHORT).show()
}
