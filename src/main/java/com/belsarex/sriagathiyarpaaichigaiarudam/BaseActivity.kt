/*
 * Shared base for the app's screens: it inflates the action bar menu and routes its items, sets up
 * the AppLovin SDK with MAX mediation, and drives a MAX banner. Subclasses assign adViewBanner,
 * then call initializeAdNetwork and loadBannerAd in onCreate, and onDestroy tears the banner down.
 * Every ad listener callback is empty.
 */
package com.belsarex.sriagathiyarpaaichigaiarudam

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk

open class BaseActivity : AppCompatActivity(), MaxAdViewAdListener, MaxAdListener {

    /**
     * Null until a subclass finds the banner view, and every use below is null-safe.
     */
    var adViewBanner: MaxAdView? = null

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        when (item.itemId) {
            R.id.action_arudam -> {
                startActivity(Intent(this, Arudam::class.java))
            }
            // Closes this activity and brings up the home screen. NEW_TASK lets the home activity
            // start in its own task.
            R.id.action_exit -> {
                finish()
                val homeintent = Intent(Intent.ACTION_MAIN)
                homeintent.addCategory(Intent.CATEGORY_HOME)
                homeintent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(homeintent)
            }
            else -> {
            }
        }
        // Both handled items still fall through here, so the superclass decides the returned
        // value.
        return super.onOptionsItemSelected(item)
    }


    fun initializeAdNetwork() {
        // The provider is set before initializeSdk so the SDK starts in MAX mode. The init
        // callback is empty.
        AppLovinSdk.getInstance(applicationContext)
            .mediationProvider = AppLovinMediationProvider.MAX
        AppLovinSdk.getInstance(applicationContext).initializeSdk({})
    }

    fun admob_ad_code() {

    }


    fun loadBannerAd() {
        //banner ad work
        adViewBanner?.setListener(this) //AppLovinMax
        adViewBanner?.visibility = View.VISIBLE
        adViewBanner?.loadAd()
        adViewBanner?.startAutoRefresh()
    }

    override fun onAdLoaded(maxAd: MaxAd) {

    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {

    }

    override fun onAdDisplayed(maxAd: MaxAd) {

    }

    override fun onAdHidden(maxAd: MaxAd) {

    }

    override fun onAdClicked(maxAd: MaxAd) {
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
    }

    override fun onAdExpanded(maxAd: MaxAd) {
    }

    override fun onAdCollapsed(maxAd: MaxAd) {
    }

    override fun onDestroy() {
        // Refresh stops before destroy so no reload fires on a destroyed view. Clearing the field
        // drops this activity's hold on it.
        adViewBanner?.stopAutoRefresh()
        adViewBanner?.destroy()
        adViewBanner = null
        super.onDestroy()
    }

}
