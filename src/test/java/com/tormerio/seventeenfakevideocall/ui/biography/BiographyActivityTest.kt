package com.tormerio.seventeenfakevideocall.ui.biography

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.android.vending.billing.InAppBillingService
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.tormerio.seventeenfakevideocall.R
import com.tormerio.seventeenfakevideocall.model.ArtistApi
import com.tormerio.seventeenfakevideocall.ui.chat.ChatActivity
import com.tormerio.seventeenfakevideocall.ui.ringing.RingingActivity
import fanapp.start
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class BiographyActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val billing = InAppBillingService()
    private var server = start(File("stubs/api"))
    // Expected profile text for Woozi, one value per line.
    private val woozi = "Woozi\nSEVENTEEN\nVocal unit\nLeader"

    init {
        // Runs paused-looper AsyncTasks inline on the submitting thread, so their work is done
        // before the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // Hands this billing binder back on bindService, so the activity's billing connection
        // reaches it and sees the subscriptions a test adds.
        shadowOf(app).setComponentNameAndServiceForBindService(null, billing)
    }

    @After
    fun tearDown() = server.stop(0)

    // setup() drives the activity from create to resumed and visible, with an artist of the given
    // name and an empty image URL.
    private fun open(name: String = "Woozi") =
        Robolectric.buildActivity(BiographyActivity::class.java, Intent().putExtra("artist", ArtistApi(name, "")))
            .setup()

    private fun BiographyActivity.profile() = requireViewById<TextView>(R.id.profile).text.toString()

    private fun BiographyActivity.template() = requireViewById<TemplateView>(R.id.my_template)

    // Up to 100 rounds idle the main looper, sleeping 50 ms while no toast exists, so a reply
    // arriving on another thread has about five seconds to post; null means no toast came.
    private fun toastOfTheFetch(): String? {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (ShadowToast.shownToastCount() == 0) Thread.sleep(50)
        }
        return ShadowToast.getTextOfLatestToast()
    }

    // Reports whether the interstitial logged a show after back is clicked and the main looper
    // drained.
    private fun BiographyActivity.leaveShowingInterstitial(): Boolean {
        requireViewById<View>(R.id.button_back).performClick()
        ShadowLooper.idleMainLooper()
        return ShadowLog.getLogsForTag("InterstitialAd").isNotEmpty()
    }

    @Test
    fun startsWithTheToolbarAsActionBarAndTheSheetCollapsedThenArrowAndHomeWork() = with(open().get()) {
        // Matching titles show the toolbar serves as the action bar.
        assertEquals(title, requireViewById<Toolbar>(R.id.toolbar).title)
        val sheet = BottomSheetBehavior.from(requireViewById<View>(R.id.bottom_sheet))
        assertEquals(STATE_COLLAPSED, sheet.state)
        val arrows = mapOf(STATE_EXPANDED to R.drawable.icn_chevron_down, STATE_COLLAPSED to R.drawable.icn_chevron_up)
        for ((state, icon) in arrows) {
            sheet.state = state
            // Runs a second of looper time so callbacks posted by the state change finish before
            // the arrow icon is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertEquals(icon, shadowOf(requireViewById<ImageView>(R.id.bottom_sheet_arrow).drawable).createdFromResId)
        }
        shadowOf(this).clickMenuItem(android.R.id.home)
        assertTrue(isFinishing)
    }

    @Test
    fun showsTheProfileOfAnArtistOfTheThirteenOnly() {
        assertEquals(woozi, open().get().profile())
        // An artist without a built-in profile leaves the text empty.
        assertEquals("", open("Someone").get().profile())
        // The fetch from the running server succeeds, so no toast appears within the poll.
        assertNull(toastOfTheFetch())
    }

    @Test
    fun fetchingTheConfigurationHoldsNothingAndItsFailureOrBeingOfflineShowsAToastBesideTheProfile() {
        server.stop(0)
        // The port is held by a socket that never answers, so the fetch waits and no toast shows
        // yet; closing it makes the fetch fail, giving the toast checked next.
        ServerSocket(8102).use {
            assertEquals(woozi, open().get().profile())
            assertEquals(0, ShadowToast.shownToastCount())
        }
        assertEquals("Failed to retrieve data", toastOfTheFetch())
        ShadowToast.reset()
        // A server over an empty folder answers 404 for configuration, which also yields the
        // failure toast.
        server = start(Files.createTempDirectory("empty").toFile())
        open()
        assertEquals("Failed to retrieve data", toastOfTheFetch())
        // With no active network the offline toast is checked right after opening, without
        // polling, and the ad template must be gone.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        with(open().get()) {
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
            assertEquals(woozi, profile())
            assertEquals(View.GONE, template().visibility)
        }
    }

    @Test
    fun unpaidShowsTheAdsAndTheInterstitialOnLeavingWhilePaidHidesThem() {
        val controller = open()
        with(controller.get()) {
            // A loaded native ad shows as a single "Ad" label, marking an unpaid user.
            assertEquals("Ad", (template().getChildAt(0) as TextView).text)
            assertTrue(leaveShowingInterstitial() && isFinishing)
        }
        controller.destroy()
        // Destroying must unbind exactly one service connection, the billing one.
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
        // Clears logs so the next interstitial check sees only new entries.
        ShadowLog.clear()
        // Once a subscription is listed for subs queries, the next activity must treat the user as
        // paid.
        billing.addSubscription("""{"productId":"premium","purchaseToken":"token"}""", "signature")
        with(open().get()) {
            assertEquals(View.GONE, template().visibility)
            assertFalse(leaveShowingInterstitial())
            assertTrue(isFinishing)
        }
    }

    @Test
    fun chatAndVideoButtonsOpenTheirScreensWithTheArtist() = with(open().get()) {
        val screens = mapOf(R.id.button_chat to ChatActivity::class.java, R.id.button_video to RingingActivity::class.java)
        for ((button, screen) in screens) {
            requireViewById<View>(button).performClick()
            val intent = shadowOf(this).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            // Starting the target screen with that intent checks that the artist extra arrives as
            // its title.
            assertEquals("Woozi", Robolectric.buildActivity(screen, intent).setup().get().title)
        }
    }
}
