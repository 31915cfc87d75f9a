/*
 * Holds one lazily built value that is shared by every caller of getInstance.
 */
package com.calritor.to.world.doctor.utils

/**
 * Lazily creates a single instance with the given creator,
 * using double-checked locking.
 */
open class SingletonHolder<out T>(creator: () -> T) {
    private var creator: (() -> T)? = creator
    /**
     * Volatile, so the unlocked read in getInstance sees an instance published by another thread.
     */
    @Volatile
    private var instance: T? = null

    fun getInstance(): T {
        val current = instance
        if (current != null) {
            return current
        }

        return synchronized(this) {
            // Read again under the lock, because another thread may have created the instance
            // after the first check.
            val existing = instance
            if (existing != null) {
                existing
            } else {
                val created = creator!!()
                instance = created
                // Releases whatever the creator lambda captured once it has run.
                creator = null
                created
            }
        }
    }
}
