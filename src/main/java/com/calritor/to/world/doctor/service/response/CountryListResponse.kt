/*
 * Countries payload; a no-argument construction gives an empty list, though the field itself can
 * still be null.
 */
package com.calritor.to.world.doctor.service.response

import com.calritor.to.world.doctor.model.Country

data class CountryListResponse(
    val countries: List<Country>? = ArrayList()
)
