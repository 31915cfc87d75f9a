/*
 * Sends a clap for a country code along with the token held by AppManager, and adds up every
 * country's count into the observable totalCount. The clap request is fired without handling its
 * result.
 */
package com.calritor.to.world.doctor.presentations.clap.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calritor.to.world.doctor.app_manager.AppManager
import com.calritor.to.world.doctor.network.client.extension.go
import com.calritor.to.world.doctor.service.CountryService
import com.calritor.to.world.doctor.service.request.ClapRequest

class ClapVM : ViewModel() {

    fun clap(countryCode: String?) {
        val request = ClapRequest(AppManager.getInstance().token, countryCode)
        CountryService.getClient().clap(request).go()
    }

    var totalCount = MutableLiveData<Long>()

    fun getCountries() {
        CountryService.getClient().countries().go(null, { result ->
            var totalCount = 0L
            result?.countries?.forEach {
                totalCount += it.count
            }
            this@ClapVM.totalCount.value = totalCount
        })
    }

}
