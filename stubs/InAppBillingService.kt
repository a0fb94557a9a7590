// Stand-in for Google Play's billing service: supported, no product listed, no subscription until a test adds one.
package com.android.vending.billing

import android.os.Binder
import android.os.Bundle
import java.lang.reflect.Proxy

class InAppBillingService : Binder() {
    private val purchases = ArrayList<String>()
    private val signatures = ArrayList<String>()

    fun addSubscription(purchaseJson: String, signature: String) {
        purchases += purchaseJson
        signatures += signature
    }

    private val service = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(IInAppBillingService::class.java)
    ) { _, method, args ->
        when (method.name) {
            "isBillingSupported" -> 0
            "getSkuDetails" -> answer(0) // no DETAILS_LIST: no product is listed
            "getPurchases" -> answer(0).apply {
                if (args[2] == "subs") {
                    putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases)
                    putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures)
                }
            }
            else -> if (method.returnType == Bundle::class.java) answer(3) else 3
        }
    } as IInAppBillingService

    /**
     * Returns the proxy for any descriptor, unlike Binder, which returns a local interface only
     * for its own attached descriptor.
     */
    override fun queryLocalInterface(descriptor: String) = service

    private fun answer(responseCode: Int) = Bundle().apply { putInt("RESPONSE_CODE", responseCode) }
}
