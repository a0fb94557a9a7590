/*
 * Ringing screen that sets its title to the artist name from the "artist" intent extra, or null
 * without one.
 */
package com.tormerio.seventeenfakevideocall.ui.ringing

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tormerio.seventeenfakevideocall.model.ArtistApi

class RingingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getParcelableExtra<ArtistApi>("artist")?.name
    }
}
