/*
 * Shows a result screen: it reads three strings from the launching intent, looks up a string
 * resource named after them and displays it, together with a line of the three values set in a
 * typeface loaded from assets. It also loads a banner through the base class and, on first
 * creation only, starts an AppTracker session whose listener reports every ad event as a toast. It
 * then caches the in-app placement and shows it after a delay posted on a Handler, which onDestroy
 * clears. Up navigation just finishes the activity.
 */
package com.belsarex.sriagathiyarpaaichigaiarudam

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.apptracker.android.listener.AppModuleListener
import com.apptracker.android.track.AppTracker

class Paaichigai_rst : BaseActivity(), View.OnClickListener {

    var paaichigai_number: TextView? = null
    var ran1: String? = null
    var ran2: String? = null
    var ran3: String? = null
    var paaichigai_rst_txt: TextView? = null
    private val handler = Handler()

    /**
     * Maps each callback to a toast, telling the two placements apart by comparing the placement
     * string with LOCATION_CODE and LOCATION_CODE_VIDEO.
     */
    private val leadboltListener = object : AppModuleListener {
        override fun onMediaFinished(viewCompleted: Boolean) {
            if(viewCompleted) {
                toast("User finished watching Rewarded Video")
            } else {
                toast("User skipped watching Rewarded Video")
            }
        }

        override fun onModuleClicked(placement: String) {
            toast("Ad clicked")
        }

        override fun onModuleLoaded(placement: String) {
            if(placement == LOCATION_CODE) {
                toast("Ad displayed")
            } else if(placement == LOCATION_CODE_VIDEO) {
                toast("Rewarded Video displayed")
            }

        }

        override fun onModuleFailed(placement: String, error: String, isCache: Boolean) {
            if(isCache) {
                toast("Ad failed to cache - $error")
            } else {
                toast("Ad failed to load - $error")
            }
        }

        override fun onModuleClosed(placement: String) {
            // runOnUiThread posts the toast to the main thread, whichever thread delivers this
            // callback.
            runOnUiThread {
                if(placement == LOCATION_CODE) {
                    toast("Ad closed")
                } else if(placement == LOCATION_CODE_VIDEO) {
                    toast("Rewarded Video closed")
                }
            }
        }

        override fun onModuleCached(placement: String) {
            runOnUiThread {
                toast("Module $placement cached successfully")
                // No further action for either cached placement
                if(placement == LOCATION_CODE) {
                } else if(placement == LOCATION_CODE_VIDEO) {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.paaichigai_rst)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        adViewBanner = findViewById(R.id.ad_view_banner)

        initializeAdNetwork()
        // Load banner ad
        loadBannerAd()
        // A missing extra gives null, which string concatenation below writes as the text "null"
        // in the resource name.
        ran1 = intent.getStringExtra("ran1")
        ran2 = intent.getStringExtra("ran2")
        ran3 = intent.getStringExtra("ran3")

        // savedInstanceState is null only on the first creation, so a recreated activity (for
        // example after rotation) does not start a second session or schedule a second delayed
        // show.
        if(savedInstanceState==null) {
            AppTracker.setModuleListener(leadboltListener)
            AppTracker.startSession(getApplicationContext(), APP_API_KEY)
            AppTracker.isAdReady(LOCATION_CODE)
            AppTracker.isAdReady(LOCATION_CODE_VIDEO)
            cacheDirectDeal()
        }

        paaichigai_rst_txt = findViewById(R.id.paaichigai_rst_txt)
        paaichigai_number = findViewById(R.id.paaichigai_number)

        val myTypeface = Typeface.createFromAsset(assets, "Bamini.ttf")

        paaichigai_number!!.typeface = myTypeface


        // Builds the name from the three extras, e.g. "1", "2", "3" gives aga_1_2_3; getIdentifier
        // returns 0 when no string resource has that name.
        val resID =
            resources.getIdentifier("aga_" + ran1 + "_" + ran2 + "_" + ran3, "string", packageName)
        // A zero id yields an empty string, so the text view is left blank instead of the lookup
        // throwing.
        val res =
            (if (resID == 0) "" else resources.getText(resID)) as String
        paaichigai_rst_txt!!.text = res
        paaichigai_number!!.text = "cq;fSila gha;r;rpif vz; - $ran1 : $ran2 : $ran3"

    }

    override fun onSupportNavigateUp(): Boolean {

        finish()
        return true
    }

    override fun onClick(v: View) {

    }

    private fun cacheDirectDeal() {
        // Both cache helpers call destroyModule before loadModuleToCache.
        AppTracker.destroyModule()
        AppTracker.loadModuleToCache(getApplicationContext(), LOCATION_CODE)
        toast("ok")
        // The Handler is bound to the main looper, where the activity is created. The placement is
        // shown 3000 ms after the cache request, unless the screen is destroyed first.
        handler.postDelayed({
            showDirectDeal()
        }, SPLASH_TIME_OUT.toLong())
    }

    override fun onDestroy() {
        // Passing null removes every pending callback on this Handler, so showDirectDeal cannot
        // run after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun showDirectDeal() {
        AppTracker.loadModule(getApplicationContext(), LOCATION_CODE)
    }

    private fun cacheRewardedVideo() {
        AppTracker.destroyModule()
        AppTracker.loadModuleToCache(getApplicationContext(), LOCATION_CODE_VIDEO)
    }

    private fun showRewardedVideo() {
        AppTracker.loadModule(getApplicationContext(), LOCATION_CODE_VIDEO)
    }

    /**
     * Uses LENGTH_SHORT for every status message, including the ad listener's.
     */
    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    companion object {

        private val APP_API_KEY = "YOUR_APPTRACKER_API_KEY"
        private val LOCATION_CODE = "inapp"
        private val LOCATION_CODE_VIDEO = "video"
        private val SPLASH_TIME_OUT = 3000
    }
}
