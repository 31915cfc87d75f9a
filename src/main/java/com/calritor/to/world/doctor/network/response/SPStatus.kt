/*
 * Status block of a response: a typed code plus message text.
 */
package com.calritor.to.world.doctor.network.response

data class SPStatus(
        val code: MAResponseStatusCode,
        val message: String
)
