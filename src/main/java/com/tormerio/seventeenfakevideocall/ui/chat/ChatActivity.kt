/*
 * Chat screen that titles itself with the name in the "artist" extra, or null when that extra is
 * absent.
 */
package com.tormerio.seventeenfakevideocall.ui.chat

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tormerio.seventeenfakevideocall.model.ArtistApi

class ChatActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getParcelableExtra<ArtistApi>("artist")?.name
    }
}
