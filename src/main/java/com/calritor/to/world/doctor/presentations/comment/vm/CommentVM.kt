/*
 * Pages through one country's comments: each call asks the service for take items starting at skip
 * and posts the page or the failure message to LiveData. countryCode must be set before the first
 * call.
 */
package com.calritor.to.world.doctor.presentations.comment.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calritor.to.world.doctor.network.client.extension.go
import com.calritor.to.world.doctor.service.CountryService
import com.calritor.to.world.doctor.service.response.CommentsListResponse

class CommentVM : ViewModel() {
    /**
     * First is the refresh flag and second the loadMore flag of the call that produced the page,
     * so observers can tell whether to replace the list or append to it.
     */
    var response: MutableLiveData<Triple<Boolean, Boolean, CommentsListResponse>> = MutableLiveData()
    /**
     * The message of a request that failed; its page is asked for again by the next call.
     */
    var error: MutableLiveData<String> = MutableLiveData()
    lateinit var countryCode: String
    var skip = 0
    var take = 30
    fun comments(refresh: Boolean = false, loadMore: Boolean = false) {
        if (refresh) {
            skip = 0
        }
        if (loadMore) {
            skip += take
        }
        CountryService.getClient().comments(skip, take, countryCode)
            .go(
                successWithResult = { it ->
                    response.value = Triple(refresh, loadMore, it!!)
                },
                responseFailure = { _, message ->
                    if (loadMore) skip -= take
                    error.value = message
                }
            )
    }
}
