/*
 * Shows a screen whose two text views use the Bamini.ttf asset font, with a shared banner ad and a
 * button that opens MainActivity. The up arrow closes the screen.
 */
package com.belsarex.sriagathiyarpaaichigaiarudam

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

class Arudam : BaseActivity(), View.OnClickListener {

    var arudam_txt: TextView? = null
    var arudam_txt1: TextView? = null

    var btn_see_result: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.arudam)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The banner must be assigned before loadBannerAd runs, because every call there skips a
        // null view.
        adViewBanner = findViewById(R.id.ad_view_banner)
        initializeAdNetwork()
        loadBannerAd()


        arudam_txt = findViewById(R.id.arudam_txt)
        arudam_txt1 = findViewById(R.id.arudam_txt1)
        val custom_font: Typeface = Typeface.createFromAsset(assets, "Bamini.ttf")
        arudam_txt!!.setTypeface(custom_font)
        arudam_txt1!!.setTypeface(custom_font)

        btn_see_result = findViewById(R.id.btn_see_result)
        // MainActivity starts without the "localcal" extra, so its first-install check runs again,
        // but the stored flag keeps it from reopening this screen.
        btn_see_result!!.setOnClickListener {
            startActivity(Intent(this,MainActivity::class.java))
        }

    }

    override fun onClick(v: View) {
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

}
