// Stand-in for the Google Mobile Ads SDK: ads load as placeholders, or fail with no active network.
package com.google.android.gms.ads

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd

open class AdError

class LoadAdError : AdError()

abstract class AdListener {
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

object MobileAds {
    /**
     * Runs the callback at once on the calling thread with no argument, unlike the Mobile Ads SDK,
     * whose listener receives an InitializationStatus when setup finishes.
     */
    fun initialize(context: Context, onInitializationComplete: () -> Unit) = onInitializationComplete()
}

class AdLoader private constructor(private val builder: Builder) {
    fun loadAd(adRequest: AdRequest) = with(builder) {
        postLoadResult(context, { nativeAdListener?.onNativeAdLoaded(NativeAd()) }) { adListener?.onAdFailedToLoad(it) }
    }

    class Builder(internal val context: Context, adUnitId: String) {
        internal var nativeAdListener: NativeAd.OnNativeAdLoadedListener? = null
        internal var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeAdListener = listener }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun build() = AdLoader(this)
    }
}

internal fun postLoadResult(context: Context, loaded: () -> Unit, failed: (LoadAdError) -> Unit) {
    val online = context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true
    Handler(Looper.getMainLooper()).post { if (online) loaded() else failed(LoadAdError()) }
}
