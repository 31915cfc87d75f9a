package com.calritor.to.world.doctor

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test

class ScreensTest : AppTest() {
    @Test
    fun startShowsClapScreenWithWorldTotal() {
        clap("FR", "FR", "US")
        start()
        assertEquals(R.id.clapFragment, destination)
        until { view<View>(R.id.progressBar).visibility == View.GONE }
        assertEquals("3", view<TextView>(R.id.clapTotalCountLabel).text.toString())
    }
}
