/*
 * Provides a single shared Analytics instance through SingletonHolder that sends named events to
 * Firebase Analytics. init must be called first: each event method goes through logEvent, which
 * reads a lateinit field. Event names and parameter bundles come from AnalyticsData.
 */
package com.talmetec

import android.content.Context
import android.os.Bundle
import com.calritor.to.world.doctor.utils.SingletonHolder
import com.google.firebase.analytics.FirebaseAnalytics

class Analytics {
    companion object : SingletonHolder<Analytics>(::Analytics)

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    fun init(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    fun clapOpen() {
       logEvent(AnalyticsData.CLAP_OPEN)
    }

    fun countryListOpen() {
        logEvent(AnalyticsData.COUNTRY_LIST_OPEN)
    }

    fun countryClap(country: String?) {
        logEvent(AnalyticsData.CLAP_CREATE, AnalyticsData.countryClap(country))
    }

    /**
     * Events without parameters are logged with a null bundle.
     */
    private fun logEvent(name: String, bundle: Bundle? = null) {
        firebaseAnalytics.logEvent(name, bundle)
    }
}
