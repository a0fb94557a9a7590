/*
 * Hilt-enabled Application at the root of the app's dependency injection.
 */
package com.tormerio.seventeenfakevideocall

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class App : Hilt_App()
