/*
 * Checks the client's go() against a MockWebServer. The four requests meet a success with data, an
 * error status in the body, an HTTP 403 and a stopped server, and each lands in the callbacks
 * shown. The test then checks the headers sent and how Gson reads status codes.
 */
package com.calritor.to.world.doctor

import android.os.Build
import com.calritor.to.world.doctor.network.client.base.BaseServiceClient
import com.calritor.to.world.doctor.network.client.extension.go
import com.calritor.to.world.doctor.network.response.MAResponseStatusCode
import com.calritor.to.world.doctor.network.response.SPStatus
import com.calritor.to.world.doctor.service.CountryService
import com.google.gson.Gson
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ClientTest : AppTest() {
    @Test
    fun goRoutesEachAnswerAndEveryRequestCarriesTheHeaders() {
        val mock = MockWebServer()
        // Code 1 with data calls both success and successWithResult, so four requests give five
        // outcomes.
        mock.enqueue(MockResponse().setBody("""{"status":{"code":1,"message":"OK"},"data":{"countries":[]}}"""))
        // Code 9 in the body maps to USER_NOT_FOUND and keeps the server's message, while the bare
        // 403 gets "Server error".
        mock.enqueue(MockResponse().setBody("""{"status":{"code":9,"message":"No such user"}}"""))
        mock.enqueue(MockResponse().setResponseCode(403))
        BaseServiceClient.initialize(app, BaseServiceClient.BaseServiceConfig(mock.url("/api/v1/").toString()))
        val outcomes = mutableListOf<String>()
        fun request() {
            val size = outcomes.size
            CountryService.getClient().countries().go(
                success = { outcomes += "success" },
                successWithResult = { outcomes += "result ${it.countries}" },
                responseFailure = { code, message -> outcomes += "$code $message" })
            // Waits until go() has reported at least one outcome for this request.
            until { outcomes.size > size }
        }
        repeat(3) { request() }
        mock.shutdown()
        request()
        assertEquals(listOf("success", "result []", "USER_NOT_FOUND No such user", "FORBIDDEN Server error"),
            outcomes.take(4))
        assertTrue(outcomes[4], outcomes[4].startsWith("UNKNOWN_ERROR Failed to connect"))

        // This is the first recorded request; the expected values are those of Robolectric's
        // default device.
        val headers = mock.takeRequest().headers
        assertEquals(listOf("application/json", Build.MODEL, Build.VERSION.RELEASE, "en-US", "Android", "1.0.5"),
            listOf("Content-Type", "DeviceName", "OperatingSystem", "Accept-Language", "Platform", "BuildVersion")
                .map { headers[it] })
    }

    @Test
    fun statusCodesAreReadAndWrittenByValue() {
        val gson = Gson()
        assertEquals(MAResponseStatusCode.FORBIDDEN, gson.fromJson("""{"code":403,"message":""}""", SPStatus::class.java).code)
        assertEquals("""{"code":403,"message":"m"}""", gson.toJson(SPStatus(MAResponseStatusCode.FORBIDDEN, "m")))
        // A code with no matching MAResponseStatusCode reads as null rather than failing.
        assertNull(gson.fromJson("""{"code":12345,"message":""}""", SPStatus::class.java).code)
    }
}
