/*
 * Request body naming the device and the country for a clap; both fields may be null.
 */
package com.calritor.to.world.doctor.service.request

data class ClapRequest(
    val deviceId: String?,
    val countryCode: String?
)
