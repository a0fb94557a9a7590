// Stand-in for Google's native ad templates: a loaded ad shows as a plain "Ad" label on the main background.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd

class NativeTemplateStyle private constructor(val mainBackgroundColor: ColorDrawable?) {
    class Builder {
        private var mainBackgroundColor: ColorDrawable? = null

        fun withMainBackgroundColor(color: ColorDrawable) = apply { mainBackgroundColor = color }

        fun build() = NativeTemplateStyle(mainBackgroundColor)
    }
}

class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun setStyles(styles: NativeTemplateStyle) = setBackground(styles.mainBackgroundColor)

    fun setNativeAd(nativeAd: NativeAd) {
        removeAllViews()
        addView(TextView(context).apply { text = "Ad" })
    }

    companion object { // as on the real template, a Java view
        const val GONE = View.GONE
    }
}
