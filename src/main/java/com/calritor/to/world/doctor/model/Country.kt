/*
 * Pairs a country code and name with an integer count.
 */
package com.calritor.to.world.doctor.model

data class Country (
    val code : String,
    val name : String,
    val count : Int
)
