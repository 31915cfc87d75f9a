/*
 * Holds an optional comment text and its optional timestamp.
 */
package com.calritor.to.world.doctor.model

data class Comment (
    val comment : String? = null,
    val timeStamp : Long? = null
)
