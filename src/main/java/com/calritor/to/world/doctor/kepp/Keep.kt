/*
 * Each with() call makes a new wrapper over the same private "keep" preferences; both flags start
 * false, and nothing here clears them.
 */
package com.calritor.to.world.doctor.kepp

import android.content.Context

/**
 * Remembers, across restarts, whether this device has clapped and has commented.
 */
class Keep private constructor(context: Context) {
    companion object {
        private const val CLAP = "clap"
        private const val COMMENT = "comment"

        fun with(context: Context) = Keep(context)
    }

    private val preferences = context.getSharedPreferences("keep", Context.MODE_PRIVATE)

    /**
     * apply() saves in the background, but clapYet() sees the new value at once.
     */
    fun clap() = preferences.edit().putBoolean(CLAP, true).apply()

    fun clapYet() = preferences.getBoolean(CLAP, false)

    fun comment() = preferences.edit().putBoolean(COMMENT, true).apply()

    fun commentYet() = preferences.getBoolean(COMMENT, false)
}
