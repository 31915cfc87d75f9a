// Stand-in for Play services' Task and OnCompleteListener: a task that has succeeded from the
// start and hands its result to each listener.
package com.google.android.gms.tasks

class Task<T>(val result: T?) {
    val isSuccessful = true

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }
}

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
