package com.calritor.to.world.doctor

import android.view.View
import android.widget.TextView
import org.junit.Test

/**
 * The README's start command: runs the app in its host, Robolectric, against the stand-in API
 * server, which holds claps from other devices, and prints what the clap screen shows.
 */
class StartRunner : AppTest() {
    @Test
    fun run() {
        clap("FR", "FR", "IT", "US", "US", "US")
        start()
        until { view<View>(R.id.progressBar).visibility == View.GONE }
        println("Clap screen: world total ${view<TextView>(R.id.clapTotalCountLabel).text} claps")
    }
}
