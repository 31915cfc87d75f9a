/*
 * Generic response wrapper pairing a status with a typed payload.
 */
package com.calritor.to.world.doctor.network.response

data class MAResponse<T>(val status: SPStatus, val data: T)
