/*
 * Artist details that fill the four lines of the biography profile.
 */
package com.tormerio.seventeenfakevideocall.model

data class ArtistProfile(val imageUrl: String, val name: String, val group: String, val unit: String, val role: String)
