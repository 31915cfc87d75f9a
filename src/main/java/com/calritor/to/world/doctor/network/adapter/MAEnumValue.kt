/*
 * Gives an enum constant the integer that MAEnumByValueAdapter uses as its JSON form.
 */
package com.calritor.to.world.doctor.network.adapter

interface MAEnumValue {
    val value: Int
}
