/*
 * Dialog that carries optional SKU details, a billing processor and whether subscription updates
 * are supported.
 */
package com.tormerio.seventeenfakevideocall.util

import android.app.Activity
import android.app.Dialog
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.SkuDetails

class SubscriptionDialog(
    activity: Activity,
    val skuDetails: SkuDetails?,
    val isSubscriptionUpdateSupported: Boolean,
    val bp: BillingProcessor
) : Dialog(activity)
