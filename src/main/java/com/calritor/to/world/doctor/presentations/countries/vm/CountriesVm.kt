/*
 * Holds the countries screen state and loads it through CountryService. A successful response sets
 * countryList, and its forever-observer derives totalCount and resets countrySearchList. A failure
 * sets errorData, and the first callback sets loadingDisable.
 */
package com.calritor.to.world.doctor.presentations.countries.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calritor.to.world.doctor.model.Country
import com.calritor.to.world.doctor.network.client.extension.go
import com.calritor.to.world.doctor.service.CountryService
import com.calritor.to.world.doctor.service.response.CountryListResponse

class CountriesVm : ViewModel() {

    var countryList = MutableLiveData<List<Country>>()
    var countrySearchList = MutableLiveData<List<Country>>()
    var loadingDisable = MutableLiveData<Boolean>()
    var errorData = MutableLiveData<Boolean>()
    var totalCount = MutableLiveData<Long>()


    init {
        // Every newly loaded list updates the total and resets the visible (search) list
        countryList.observeForever {
            // Sums each country's count as a Long: counts 3 and 5 give 8, and an empty list gives
            // 0.
            totalCount.value = it.map{it.count.toLong()}.sum()
            countrySearchList.value = it
        }
    }

    fun getCountries() {
        CountryService.apply {
            getClient().countries().go(
                successWithResult = { it: CountryListResponse? ->
                    countryList.value = it?.countries
                },
                responseFailure = { _, _ ->
                    errorData.value = true
                },
                first = {
                    loadingDisable.value = true
                }
            )
        }
    }

}
