/*
 * Lists the three states a Resource can report.
 */
package com.calritor.to.world.doctor.network.newa

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
