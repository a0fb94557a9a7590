/*
 * Gson shape of the configuration response; every field may be null.
 */
package com.tormerio.seventeenfakevideocall.model

class Configuration : ArrayList<ConfigurationItem>()

data class ConfigurationItem(val imageAllUrl: String?, val videos: List<Video?>?)

data class Video(val artistName: String?)
