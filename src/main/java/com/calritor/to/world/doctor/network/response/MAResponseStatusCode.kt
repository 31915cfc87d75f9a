/*
 * Names the integer status codes a response can carry, and Gson reads them by their numeric value
 * through MAEnumByValueAdapter.
 */
package com.calritor.to.world.doctor.network.response

import com.calritor.to.world.doctor.network.adapter.MAEnumByValueAdapter
import com.calritor.to.world.doctor.network.adapter.MAEnumValue
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(MAEnumByValueAdapter::class)
enum class MAResponseStatusCode(override val value: Int) : MAEnumValue {
    ERROR(0), SUCCESS(1), USER_BLOCKED(2), USER_TEMPORARILY_BLOCKED(3), INVALID_USERNAME_OR_PASSWORD(4),
    ONE_TIME_PASSWORD_SERVICE_BLOCKED(5), INVALID_ONE_TIME_PASSWORD(6), ONE_TIME_PASSWORD_EXPIRED(7),
    USER_CANCELLED(8), USER_NOT_FOUND(9), USER_ALREADY_EXITS(10), HTTP_SUCCESS(200), UNAUTHORISED(401),
    FORBIDDEN(403), UNKNOWN_ERROR(999);

    companion object {
        /**
         * Searches every constant in turn, so an integer with no match, such as 404, becomes
         * UNKNOWN_ERROR rather than null or an exception.
         */
        fun fromValue(id: Int): MAResponseStatusCode = values().firstOrNull { e -> e.value == id }
                ?: UNKNOWN_ERROR
    }

}
