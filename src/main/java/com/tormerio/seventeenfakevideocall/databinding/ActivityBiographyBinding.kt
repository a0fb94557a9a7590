// Written by hand, as the Android build would generate it.
package com.tormerio.seventeenfakevideocall.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import com.google.android.ads.nativetemplates.TemplateView
import com.tormerio.seventeenfakevideocall.R
import com.tormerio.seventeenfakevideocall.model.ArtistProfile

/**
 * Looks up each view once at construction; requireViewById throws if an id is absent, so the
 * inflated root must contain all nine ids.
 */
class ActivityBiographyBinding(bindingComponent: Any?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    val toolbar: Toolbar = root.requireViewById(R.id.toolbar)
    val cardView: View = root.requireViewById(R.id.card_view)
    val bottomSheet: View = root.requireViewById(R.id.bottom_sheet)
    val bottomSheetArrow: ImageView = root.requireViewById(R.id.bottom_sheet_arrow)
    val buttonBack: View = root.requireViewById(R.id.button_back)
    val buttonChat: View = root.requireViewById(R.id.button_chat)
    val buttonVideo: View = root.requireViewById(R.id.button_video)
    val myTemplate: TemplateView = root.requireViewById(R.id.my_template)
    private val profile: TextView = root.requireViewById(R.id.profile)

    /**
     * Setting the artist rebinds at once rather than scheduling a pass, which is why
     * hasPendingBindings can always answer false.
     */
    var artist: ArtistProfile? = null
        set(value) {
            field = value
            executeBindings()
        }

    override fun executeBindings() {
        // Joins four lines with newlines, e.g. Woozi, SEVENTEEN, Vocal unit, Leader gives the
        // four-line Woozi profile; a null artist clears the text.
        profile.text = artist?.run { "$name\n$group\n$unit\n$role" }
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun setVariable(variableId: Int, variable: Any?) = false

    override fun invalidateAll() = executeBindings()

    override fun hasPendingBindings() = false
}
