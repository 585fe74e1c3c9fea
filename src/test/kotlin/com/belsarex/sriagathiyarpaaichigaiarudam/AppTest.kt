/*
 * Drives the app's screens under Robolectric. Each test builds an activity from the intent that
 * would start it, acts on it, and then checks the intent it started next, plus its dialogs, toasts
 * and views. Screens chain through these intents: the launcher opens MainActivity, its form leads
 * to Wait_arudam, and its dice lead to Paaichigai_rst with the faces as extras. Timed behaviour is
 * driven by idling the main looper for a set number of seconds. The ad checks rely on AppTracker
 * reporting every load or cache as failed with "no ad service" once a session has started.
 */
package com.belsarex.sriagathiyarpaaichigaiarudam

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.applovin.mediation.ads.MaxAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * The application under test. Its package manager supplies the launcher intent, and its assets
     * supply the font that assertBamini compares against.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun resetProcessFlag() {
        // Every test starts with MainActivity.fi at "0". The localcal test expects that value
        // unchanged, and the first-launch test checks that it turns into "1".
        MainActivity.fi = "0"
    }

    /** Starts the activity an intent names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> start(intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().windowFocusChanged(true)

    /**
     * Starts MainActivity the way the home screen would; the !! fails the test if no launch intent
     * is declared.
     */
    private fun launcher(): Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!

    /** MainActivity as the launcher starts it after the first launch. */
    private fun main(): MainActivity = start<MainActivity>(launcher().putExtra("localcal", "1")).get()

    /**
     * Takes the next started intent from the shadow's queue, so each call consumes one intent and
     * returns null once none is left.
     */
    private fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** The intent that the activity started next, which must name [screen]. */
    private fun assertStarted(activity: Activity, screen: Class<*>): Intent =
        next(activity)!!.also { assertEquals(screen.name, it.component!!.className) }

    /**
     * Runs main-looper tasks due within the given seconds. idle(0) runs only what is already due,
     * such as work posted by a dialog button click.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * An exit to the home screen shows up as the activity finishing plus a started intent carrying
     * CATEGORY_HOME.
     */
    private fun assertGoesHome(activity: Activity) {
        assertTrue(activity.isFinishing)
        assertTrue(next(activity)!!.hasCategory(Intent.CATEGORY_HOME))
    }

    /**
     * Passes only if every given view's typeface equals one built from the Bamini.ttf asset.
     */
    private fun assertBamini(vararg views: TextView) =
        views.forEach { assertEquals(Typeface.createFromAsset(context.assets, "Bamini.ttf"), it.typeface) }

    @Test
    fun start_showsForm_andOpensArudamOnFirstLaunchOnly() {
        // Without the localcal extra, MainActivity treats this start as a first launch.
        val first = start<MainActivity>(launcher()).get()
        assertNotNull(first.supportActionBar)
        assertBamini(first.name_title!!, first.appa_name_title!!, first.amma_name_title!!)
        assertNotNull(first.getname)
        assertNotNull(first.appa_getname)
        assertNotNull(first.amma_getname)
        assertTrue(first.findViewById<View>(R.id.ad_view_banner) is MaxAdView)
        // The first launch redirects to Arudam, stores firstinstall = 1 in the activity's private
        // preferences, and sets fi to "1".
        assertStarted(first, Arudam::class.java)
        assertEquals(1, first.getPreferences(Context.MODE_PRIVATE).getInt("firstinstall", 0))
        assertEquals("1", MainActivity.fi)

        // A second plain launch finds firstinstall already at 1 and starts nothing.
        assertNull(next(start<MainActivity>(launcher()).get()))
    }

    @Test
    fun localcalExtra_skipsFirstLaunchRedirect() {
        val activity = main()
        // With localcal set there is no redirect, and neither firstinstall nor fi moves from its
        // starting value.
        assertNull(next(activity))
        assertEquals(0, activity.getPreferences(Context.MODE_PRIVATE).getInt("firstinstall", 0))
        assertEquals("0", MainActivity.fi)
    }

    @Test
    fun networkCheck_offlineShowsDialog_okFinishes() {
        main()
        // On the default network the check passes and no dialog appears.
        assertNull(ShadowDialog.getLatestDialog())

        // With no active network info, the next MainActivity creation finds itself offline and
        // shows the alert.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = main()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Network Not Found !!!", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the click's posted work run before finishing is checked.
        idle(0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun nameForm_flagsFirstEmptyField_thenOpensWaitArudam() {
        val activity = main()
        val fields = listOf(activity.getname!!, activity.appa_getname!!, activity.amma_getname!!)
        // Each click flags only the first empty field, in the order Full, Father, Mother, with an
        // error and a toast, and starts nothing. Filling that field moves the check on to the next
        // one.
        listOf("Full", "Father", "Mother").forEachIndexed { i, name ->
            activity.btn_see_result!!.performClick()
            assertEquals("$name Name is required!", fields[i].error)
            // Fields after the flagged one carry no error, so validation stops at the first empty
            // field.
            fields.drop(i + 1).forEach { assertNull(it.error) }
            assertEquals("Please enter $name Name", ShadowToast.getTextOfLatestToast())
            assertNull(next(activity))
            fields[i].setText("Name $i")
        }
        // With all three fields filled, the click opens Wait_arudam.
        activity.btn_see_result!!.performClick()
        assertStarted(activity, Wait_arudam::class.java)
    }

    private fun backDialog(activity: MainActivity): AlertDialog {
        // Only the ACTION_DOWN event of BACK is sent; the dialog must appear on that alone.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun back_yesExitsHome_noOnlyCloses() {
        val stays = main()
        val dialog = backDialog(stays)
        assertTrue(dialog.isShowing)
        // The positive button only dismisses the dialog: the activity keeps running and starts
        // nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(0)
        assertFalse(dialog.isShowing)
        assertFalse(stays.isFinishing)
        assertNull(next(stays))

        val exits = main()
        // The negative button finishes the activity and goes home.
        backDialog(exits).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle(0)
        assertGoesHome(exits)
    }

    @Test
    fun menu_arudamOpensArudam_exitGoesHome() {
        val activity = main()
        // action_arudam starts Arudam without finishing; action_exit then finishes and goes home.
        shadowOf(activity).clickMenuItem(R.id.action_arudam)
        assertStarted(activity, Arudam::class.java)
        shadowOf(activity).clickMenuItem(R.id.action_exit)
        assertGoesHome(activity)
    }

    @Test
    fun arudam_buttonOpensMain_upFinishes() {
        val first = start<MainActivity>(launcher()).get()
        // Reaches Arudam through the first-launch redirect, starting it from the very intent
        // MainActivity sent.
        val arudam = start<Arudam>(next(first)!!).get()
        assertBamini(arudam.arudam_txt!!, arudam.arudam_txt1!!)
        arudam.btn_see_result!!.performClick()
        // Arudam's button starts MainActivity, and the up item then finishes Arudam.
        assertStarted(arudam, MainActivity::class.java)
        shadowOf(arudam).clickMenuItem(android.R.id.home)
        assertTrue(arudam.isFinishing)
    }

    private fun waitArudam(): Wait_arudam {
        val activity = main()
        // Filling all three fields with "A" lets validation pass, so the click yields the
        // Wait_arudam intent.
        listOf(activity.getname!!, activity.appa_getname!!, activity.amma_getname!!).forEach { it.setText("A") }
        activity.btn_see_result!!.performClick()
        return start<Wait_arudam>(next(activity)!!).get()
    }

    @Test
    fun diceRoll_showsFacesAfterFiveSeconds_andPassesThemOn() {
        val activity = waitArudam()
        // Each die view's background is an AnimationDrawable, running while the roll lasts.
        val dice = listOf(activity.view1, activity.view2, activity.view3).map { it.background as AnimationDrawable }
        dice.forEach { assertTrue(it.isRunning) }
        // After 4 of the 5 seconds, the result button is still hidden.
        idle(4)
        assertEquals(View.GONE, activity.btn_see_result.visibility)
        // The fifth second ends the roll: the animations stop and all three face texts become
        // visible.
        idle(1)
        dice.forEach { assertFalse(it.isRunning) }
        val faces = listOf(activity.ran1_txt, activity.ran2_txt, activity.ran3_txt).map {
            assertEquals(View.VISIBLE, it.visibility)
            it.text.toString()
        }
        // Faces come only from 1, 2, 3 and 6; the face list serves as the failure message.
        assertTrue(faces.toString(), faces.all { it in listOf("1", "2", "3", "6") })
        // The faces are joined by " : ", so faces 1, 6, 3 give a label ending in "- 1 : 6 : 3".
        assertTrue(activity.paaichigai_number.text.endsWith("- ${faces[0]} : ${faces[1]} : ${faces[2]}"))
        assertEquals(View.VISIBLE, activity.btn_see_result.visibility)
        activity.btn_see_result.performClick()
        val intent = assertStarted(activity, Paaichigai_rst::class.java)
        // The faces travel as extras ran1, ran2 and ran3, in view order.
        assertEquals(faces, listOf("ran1", "ran2", "ran3").map { intent.getStringExtra(it) })
        // Losing and regaining window focus after the roll must not start the dice again.
        activity.onWindowFocusChanged(false)
        activity.onWindowFocusChanged(true)
        dice.forEach { assertFalse(it.isRunning) }
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun diceRoll_everyFaceTurnsUp() {
        val seen = mutableSetOf<String>()
        // Rolls up to 60 fresh activities, skipping the rest once all four faces have turned up.
        // Each roll adds three faces, so at least two rolls are needed.
        repeat(60) {
            if (seen.size < 4) {
                val activity = waitArudam()
                idle(5)
                listOf(activity.ran1_txt, activity.ran2_txt, activity.ran3_txt).forEach { seen += it.text.toString() }
            }
        }
        assertEquals(setOf("1", "2", "3", "6"), seen)
    }

    private fun reading(vararg faces: String): Paaichigai_rst {
        val intent = Intent(context, Paaichigai_rst::class.java)
        // Extras are named ran1, ran2 and so on in argument order, so passing fewer faces leaves
        // the later extras absent.
        faces.forEachIndexed { i, face -> intent.putExtra("ran${i + 1}", face) }
        return start<Paaichigai_rst>(intent).get()
    }

    @Test
    fun reading_showsTheFacesReading_orNothing() {
        val activity = reading("1", "2", "6")
        // Faces 1, 2, 6 select the string resource aga_1_2_6.
        assertEquals(context.getString(R.string.aga_1_2_6), activity.paaichigai_rst_txt!!.text.toString())
        assertEquals("cq;fSila gha;r;rpif vz; - 1 : 2 : 6", activity.paaichigai_number!!.text.toString())
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)

        // A missing third face, or a face outside 1, 2, 3 and 6, leaves the reading empty.
        assertEquals("", reading("1", "2").paaichigai_rst_txt!!.text.toString())
        assertEquals("", reading("4", "2", "6").paaichigai_rst_txt!!.text.toString())
    }

    @Test
    fun readings_oneForEachOfThe64Rolls() {
        val faces = listOf("1", "2", "3", "6")
        // Builds all 4 × 4 × 4 = 64 names, from aga_1_1_1 to aga_6_6_6. getIdentifier returns 0
        // for a missing name, which fails the test.
        val readings = faces.flatMap { a -> faces.flatMap { b -> faces.map { c -> "aga_${a}_${b}_$c" } } }
            .map { context.resources.getIdentifier(it, "string", context.packageName) }
            .onEach { assertNotEquals(0, it) }
            .map { context.getString(it) }
        // Blank readings are dropped before counting, so reaching 64 requires every roll's text to
        // be non-blank and distinct.
        assertEquals(64, readings.filter { it.isNotBlank() }.toSet().size)
    }

    @Test
    fun interstitial_cachedOnFirstCreation_shownThreeSecondsLater() {
        // Started with no faces, since only the ad calls are checked here.
        val controller = start<Paaichigai_rst>(Intent(context, Paaichigai_rst::class.java))
        // Creation caches at once, and AppTracker reports that cache as failed, so the cache toast
        // shows but the load toast does not yet.
        assertTrue(ShadowToast.showedToast("Ad failed to cache - no ad service"))
        assertFalse(ShadowToast.showedToast("Ad failed to load - no ad service"))
        // Three seconds later the load is attempted and fails the same way.
        idle(3)
        assertTrue(ShadowToast.showedToast("Ad failed to load - no ad service"))

        val toasts = ShadowToast.shownToastCount()
        // Recreating adds no toast, so a second creation does not cache again.
        controller.recreate()
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun banner_isTheLayoutsAdView_untilDestroyed() {
        val controller = start<Arudam>(Intent(context, Arudam::class.java))
        val activity = controller.get()
        // adViewBanner is the very view inflated as ad_view_banner, and it is shown.
        assertSame(activity.findViewById<MaxAdView>(R.id.ad_view_banner), activity.adViewBanner)
        assertEquals(View.VISIBLE, activity.adViewBanner!!.visibility)
        // Taking the activity through pause, stop and destroy clears adViewBanner to null.
        controller.pause().stop().destroy()
        assertNull(activity.adViewBanner)
    }
}
