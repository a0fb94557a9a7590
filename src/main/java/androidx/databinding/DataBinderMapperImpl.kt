// Written by hand, as the Android build would generate it.
package androidx.databinding

import android.view.View
import com.tormerio.seventeenfakevideocall.R
import com.tormerio.seventeenfakevideocall.databinding.ActivityBiographyBinding

/**
 * Only activity_biography maps to a binding; any other layout id gives null, so another
 * data-binding layout inflated through this mapper gets no binding.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        if (layoutId == R.layout.activity_biography) ActivityBiographyBinding(component, view) else null

    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? =
        null

    /**
     * Answers 0 for every tag, so no tag resolves to a layout.
     */
    override fun getLayoutId(tag: String?) = 0

    override fun convertBrIdToString(localId: Int): String? = null
}

interface DataBindingComponent
