/*
 * Holds the analytics event names and builds the parameter bundle for the country clap event.
 */
package com.talmetec

import android.os.Bundle
import androidx.core.os.bundleOf

object AnalyticsData {
    const val CLAP_OPEN = "clap_open"
    const val COUNTRY_LIST_OPEN = "country_list_open"
    const val CLAP_CREATE = "clap_create"

    fun countryClap(country: String?): Bundle {
        // The country goes under the key "country" and may be null.
        return bundleOf("country" to country)
    }
}
