/*
 * Base of the tests: each test gets its own in-memory server, the app's client pointed at it,
 * German telephony and playable media, and start() then launches the activity. Server state is
 * filled before start() through clap() and comment(), which post synchronously as another device.
 * until() sleeps real time so that network answers can arrive, and both it and settle() advance
 * Robolectric's paused main looper.
 */
package com.calritor.to.world.doctor

import android.app.Application
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import androidx.navigation.findNavController
import com.calritor.to.world.doctor.network.client.base.BaseServiceClient
import com.calritor.to.world.doctor.service.CountryService
import com.calritor.to.world.doctor.service.request.ClapRequest
import com.calritor.to.world.doctor.service.request.CommentRequest
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowView
import stubs.ApiServer

/**
 * Runs the app as Android would (AppApplication, then MainActivity), on a device in Germany,
 * against the stand-in API server, which is filled through the app's own client.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh server on a free
     * port.
     */
    val server = ApiServer()
    val app: Application = RuntimeEnvironment.getApplication()
    lateinit var activity: MainActivity

    @Before
    fun setUpHost() {
        pointAppAtServer()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("de")
        // Gives every media source a 200 ms duration and no preparation delay, so the app's sounds
        // can play.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
    }

    @After
    fun tearDownHost() {
        server.close()
        // The flag is static, and one test turns real animations on.
        ShadowView.setUseRealViewAnimations(false)
    }

    fun pointAppAtServer() = BaseServiceClient.initialize(app, BaseServiceClient.BaseServiceConfig(server.url))

    fun clap(vararg countryCodes: String) = countryCodes.forEach {
        CountryService.getClient().clap(ClapRequest("another device", it)).execute()
    }

    fun comment(countryCode: String, text: String) =
        CountryService.getClient().comment(CommentRequest("another device", countryCode, text)).execute()

    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    val destination get() = activity.findNavController(R.id.navHostFragment).currentDestination?.id

    /** Lets the main looper run, and the clock pass, until the condition holds. */
    fun until(condition: () -> Boolean) {
        // Allows ten seconds of real time. Each round sleeps 10 ms for answers from other threads,
        // then moves the looper clock 100 ms.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Lets a second pass, for the delays and animations of the screens. */
    fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
}
