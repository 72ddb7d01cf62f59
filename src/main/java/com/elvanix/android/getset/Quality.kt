package com.elvanix.android.getset

/**
 * One stream quality of a video: its label, its url and whether it is the chosen one.
 */
data class Quality(var quality: String, var url: String, var isSelected: Boolean) : java.io.Serializable
