/*
 * Request body carrying the device, the country code and the comment text; any field may be null.
 */
package com.calritor.to.world.doctor.service.request

data class CommentRequest(
    val deviceId: String?,
    val countryCode: String?,
    val comment: String?
)
