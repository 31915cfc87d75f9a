/*
 * Drives the screens as a user would, against the in-memory server: taps, scrolling, text entry
 * and a pull gesture. It then reads views, navigation destinations, stored flags, dialogs,
 * analytics logs and the server's counts. Most steps follow a tap with settle() so navigation and
 * animations finish, and use until() where a screen needs a server answer. pointAppAtMissingPath()
 * makes every request fail, and the tests use it for the error paths of the countries screen, the
 * comment pages and the comment dialog.
 */
package com.calritor.to.world.doctor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calritor.to.world.doctor.alert.CommentAlertDialogView
import com.calritor.to.world.doctor.app_manager.AppManager
import com.calritor.to.world.doctor.kepp.Keep
import com.calritor.to.world.doctor.network.client.base.BaseServiceClient
import com.calritor.to.world.doctor.presentations.comment.adapter.CommentAdapter
import com.calritor.to.world.doctor.service.CountryService
import com.calritor.to.world.doctor.widget.recycler_view.PullToLoadView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowView
import org.robolectric.util.ReflectionHelpers

class ScreensTest : AppTest() {
    private fun tap(id: Int) {
        view<View>(id).performClick()
        settle()
    }

    /**
     * Lays the list out first; the !! fails if the row at that position has no view holder, as
     * when it is off screen.
     */
    private fun row(list: RecyclerView, position: Int) =
        list.also { settle() }.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Also false when the current screen has no view with that id.
     */
    private fun shown(id: Int) = activity.findViewById<View>(id)?.visibility == View.VISIBLE

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private val comments get() = view<PullToLoadView>(R.id.pullToLoadView).recyclerView

    /**
     * Compares the adapter's items with "comment newest" down to "comment oldest"; (35, 6) means
     * the 30 newest of 35.
     */
    private fun shownComments(newest: Int, oldest: Int): Boolean =
        (comments.adapter as CommentAdapter).items.map { it.comment } == (newest downTo oldest).map { "comment $it" }

    /**
     * Null when no dialog has been shown.
     */
    private val dialog get() = ShadowDialog.getLatestDialog() as CommentAlertDialogView?

    private fun serverCount(code: String) =
        CountryService.getClient().countries().execute().body()!!.data.countries!!.find { it.code == code }?.count

    /**
     * No server context matches this path, so the JDK server answers 404 to every request.
     */
    private fun pointAppAtMissingPath() =
        BaseServiceClient.initialize(app, BaseServiceClient.BaseServiceConfig(server.url + "missing/"))

    @Test
    fun startShowsClapScreen() {
        start()
        assertEquals(R.id.clapFragment, destination)
        assertEquals(View.VISIBLE, view<View>(R.id.clapImageView).visibility)
        // The token is the device's ANDROID_ID.
        assertEquals(Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID),
            AppManager.getInstance().token)
    }

    @Test
    fun clapScreenShowsWorldTotalAndTheLayerForTheClapState() {
        // These claps come from other devices. Before this device claps, the shadow shows and the
        // total layer stays hidden.
        clap("FR", "FR", "US")
        start()
        until { view<View>(R.id.progressBar).visibility == View.GONE }
        assertEquals("3", view<TextView>(R.id.clapTotalCountLabel).text.toString())
        assertEquals(View.VISIBLE, view<View>(R.id.clapShadowImage).visibility)
        assertEquals(View.GONE, view<View>(R.id.totalClapCountLayer).visibility)

        Keep.with(app).clap()
        // A new activity reads the clap flag and shows the total in place of the clap button.
        start()
        assertEquals(View.VISIBLE, view<View>(R.id.totalClapCountLayer).visibility)
        assertEquals(View.GONE, view<View>(R.id.clapImageView).visibility)
    }

    @Test
    fun clapPostsDeviceCountryFlipsAndOffersComment() {
        start()
        tap(R.id.clapImageView)
        // The clap is counted under DE, the country AppTest gives the telephony network.
        until { serverCount("DE") == 1 }
        assertTrue(Keep.with(app).clapYet())
        assertEquals(View.GONE, view<View>(R.id.clapImageView).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.totalClapCountLayer).visibility)
        assertTrue(dialog!!.isShowing)
    }

    @Test
    fun clapOffersNoCommentOnceCommented() {
        Keep.with(app).comment()
        start()
        tap(R.id.clapImageView)
        // With the comment flag set, a clap shows no comment dialog.
        assertNull(dialog)
    }

    @Test
    fun clapScreenButtonsOpenCountriesCommentsAndShare() {
        start()
        for ((button, screen) in listOf(R.id.worldStatButtonShape to R.id.countriesFragment,
            R.id.totalClapCountLayer to R.id.countriesFragment, R.id.commentsButtonShape to R.id.commentsFragment)) {
            tap(button)
            assertEquals(screen, destination)
            // Back returns to the clap screen before the next button is tried.
            activity.onBackPressed()
            settle()
        }
        tap(R.id.shareFriendButtonShape)
        // Sharing goes through a chooser that wraps a text intent holding the share string.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(activity.getString(R.string.share_string),
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun countriesScreenListsCountriesMostClapsFirst() {
        // Six claps over three countries. The server sorts by count, so the list runs US, France,
        // Germany with 1-based ranks.
        clap("US", "US", "US", "FR", "FR", "DE")
        start()
        tap(R.id.worldStatButtonShape)
        until { view<View>(R.id.loadingView).visibility == View.GONE }
        val list = view<RecyclerView>(R.id.countryRecyclerView)
        assertEquals("6", view<TextView>(R.id.statsTotalCountLabel).text.toString())
        assertEquals(listOf("1 United States 3", "2 France 2", "3 Germany 1"), (0..2).map { position ->
            listOf(R.id.countryItemIndex, R.id.countryItemName, R.id.countryItemCount)
                .joinToString(" ") { text(row(list, position), it) }
        })
        // Row backgrounds alternate between white and #EEEEEE; the third name is white where the
        // first two are black.
        assertEquals(listOf(Color.WHITE, Color.parseColor("#EEEEEE")), (0..1).map {
            (row(list, it).background as GradientDrawable).color!!.defaultColor
        })
        assertEquals(listOf(Color.BLACK, Color.BLACK, Color.WHITE), (0..2).map {
            row(list, it).findViewById<TextView>(R.id.countryItemName).currentTextColor
        })
    }

    @Test
    fun countriesScreenLeavesOnErrorAnswer() {
        start()
        // The client is pointed away only after start(), so the clap screen has loaded. The click
        // navigates at once, and the failed countries request then sends the app back.
        pointAppAtMissingPath()
        view<View>(R.id.worldStatButtonShape).performClick()
        assertEquals(R.id.countriesFragment, destination)
        until { destination == R.id.clapFragment }

        // Back from a country's comments, the reload's error leaves the countries screen once.
        pointAppAtServer()
        clap("FR")
        tap(R.id.worldStatButtonShape)
        until { view<View>(R.id.loadingView).visibility == View.GONE }
        row(view<RecyclerView>(R.id.countryRecyclerView), 0).performClick()
        settle()
        pointAppAtMissingPath()
        tap(R.id.closeButton)
        until { destination != R.id.countriesFragment }
        settle()
        assertEquals(R.id.clapFragment, destination)
    }

    @Test
    fun searchFiltersLoadedCountriesByName() {
        clap("FR", "FI", "US")
        start()
        tap(R.id.worldStatButtonShape)
        until { view<View>(R.id.loadingView).visibility == View.GONE }
        // Filtering works on the loaded list: "F" keeps France and Finland, "Fr" keeps France, and
        // empty text keeps all three.
        for ((search, rows) in listOf("F" to 2, "Fr" to 1, "" to 3)) {
            view<EditText>(R.id.countrySearch).setText(search)
            assertEquals(rows, view<RecyclerView>(R.id.countryRecyclerView).adapter!!.itemCount)
        }
    }

    @Test
    fun tappingCountryOpensItsCommentsAndCloseGoesBack() {
        clap("FR")
        // Germany has a comment but no claps, so France is the only row, and its comments are
        // empty.
        comment("DE", "Danke")
        start()
        tap(R.id.worldStatButtonShape)
        until { view<View>(R.id.loadingView).visibility == View.GONE }
        row(view<RecyclerView>(R.id.countryRecyclerView), 0).performClick()
        until { shown(R.id.noCommentsLabel) }
        assertEquals(R.id.commentsFragment, destination)
        assertEquals(View.GONE, view<View>(R.id.addCommentLayout).visibility)
        // Close goes back one screen at a time.
        tap(R.id.closeButton)
        assertEquals(R.id.countriesFragment, destination)
        tap(R.id.closeButton)
        assertEquals(R.id.clapFragment, destination)
    }

    @Test
    fun commentsLoadPageByPageAndReloadOnPull() {
        (1..35).forEach { comment("DE", "comment $it") }
        // The 35 comments were posted oldest first and the server keeps them newest first, so a
        // first page of 30 shows comments 35 to 6.
        start()
        tap(R.id.commentsButtonShape)
        until { shownComments(35, 6) }
        val first = row(comments, 0)
        // The time shows today's date as "dd MMM, yyyy" in English, and the rows alternate between
        // two colours.
        assertEquals(SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH).format(Date()), text(first, R.id.commentTime))
        assertEquals(listOf(R.color.comment_un_select, R.color.comment_select).map { ContextCompat.getColor(app, it) },
            (0..1).map { (row(comments, it).background as ColorDrawable).color })

        // A next page that fails ends the loading row, and the same page is asked for again.
        pointAppAtMissingPath()
        // Scrolling far past the end reaches the last row and asks for the next page; child 1 of
        // PullToLoadView is its loading spinner.
        comments.scrollBy(0, comments.height * 30)
        val loadingRow = view<PullToLoadView>(R.id.pullToLoadView).getChildAt(1)
        assertEquals(View.VISIBLE, loadingRow.visibility)
        until { loadingRow.visibility == View.GONE }
        pointAppAtServer()
        // Scrolling to the top and then to row 29 makes the listener fire again, and the page now
        // holds comments 5 to 1.
        comments.scrollToPosition(0)
        settle()
        comments.scrollToPosition(29)
        until { shownComments(35, 1) }

        comments.scrollToPosition(0)
        settle()
        // SwipeRefreshLayout's refresh needs real view animations to run.
        ShadowView.setUseRealViewAnimations(true)
        val pull = comments.parent as ViewGroup
        val time = SystemClock.uptimeMillis()
        // Presses at y 10, drags to 60 and then 600, well past the refresh distance, and lets go
        // there.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 600f,
            MotionEvent.ACTION_UP to 600f).forEach { (action, y) ->
            pull.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0))
        }
        // Robolectric draws no frames: the test draws them, so that the spinner's animation ends.
        val canvas = Canvas(Bitmap.createBitmap(pull.width, pull.height, Bitmap.Config.ARGB_8888))
        val attachInfo = ReflectionHelpers.getField<Any>(pull, "mAttachInfo")
        until {
            // Draws take their animation time from this field, so it is set to now before each
            // draw. The refresh reloads the first page alone, giving comments 35 to 6 again.
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis())
            pull.draw(canvas)
            shownComments(35, 6)
        }
    }

    @Test
    fun addCommentPostsItAndPutsItOnTop() {
        start()
        tap(R.id.commentsButtonShape)
        until { shown(R.id.noCommentsLabel) }
        tap(R.id.addComment)
        val dialog = dialog!!
        dialog.findViewById<EditText>(R.id.commentEditText).setText("Thank you")
        // "Thank you" has 9 of the 200 characters allowed.
        assertEquals("9/200", dialog.findViewById<TextView>(R.id.commentCounterLabel).text.toString())
        dialog.findViewById<View>(R.id.alertPositiveButton).performClick()
        until { !dialog.isShowing }
        // The posted comment becomes the first row, the add box hides, and the comment flag is
        // saved.
        assertEquals("Thank you", text(row(comments, 0), R.id.commentLabel))
        assertEquals(View.GONE, view<View>(R.id.addCommentLayout).visibility)
        assertTrue(Keep.with(app).commentYet())
        // The server holds the comment under DE, the device's country.
        assertEquals("Thank you",
            CountryService.getClient().comments(0, 30, "DE").execute().body()!!.data.comments!!.single().comment)
    }

    @Test
    fun commentDialogIgnoresEmptyTextReenablesOnFailureAndCancels() {
        start()
        tap(R.id.commentsButtonShape)
        tap(R.id.addComment)
        val dialog = dialog!!
        val send = dialog.findViewById<View>(R.id.alertPositiveButton)
        send.performClick()
        // Empty text sends nothing and leaves the button enabled.
        assertTrue(send.isEnabled)

        pointAppAtMissingPath()
        dialog.findViewById<EditText>(R.id.commentEditText).setText("Thank you")
        send.performClick()
        // The button is disabled while the post runs and enabled again on failure, with the dialog
        // still open and no comment flag saved.
        assertFalse(send.isEnabled)
        until { send.isEnabled }
        assertTrue(dialog.isShowing)
        assertFalse(Keep.with(app).commentYet())

        // The negative button closes the dialog.
        dialog.findViewById<View>(R.id.alertNegativeButton).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun addCommentHiddenOnceCommented() {
        // With the comment flag set, the comments screen hides its add box.
        Keep.with(app).comment()
        start()
        tap(R.id.commentsButtonShape)
        assertEquals(View.GONE, view<View>(R.id.addCommentLayout).visibility)
    }

    @Test
    fun analyticsLogsScreensAndClap() {
        start()
        tap(R.id.clapImageView)
        tap(R.id.worldStatButtonShape)
        // The analytics stub logs "name bundle": screen opens carry no bundle, and the clap
        // carries its country.
        assertEquals(listOf("clap_open null", "clap_create Bundle[{country=DE}]", "country_list_open null"),
            ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg })
    }
}
