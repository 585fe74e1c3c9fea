/*
 * Main input screen: it asks for a full name, father's name and mother's name, and opens
 * Wait_arudam only when all three are non-empty. On create it sets up the shared banner ad and
 * shows a dialog if Network_info reports no connection. On the first launch it also opens Arudam
 * once, tracked in this activity's private preferences. The back key is replaced by an exit
 * confirmation dialog.
 */
package com.belsarex.sriagathiyarpaaichigaiarudam

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

class MainActivity : BaseActivity(), View.OnClickListener {

    companion object {
        var fi = "0"
    }

    var name_title: TextView? = null
    var appa_name_title: TextView? = null
    var amma_name_title: TextView? = null

    var getname: EditText? = null
    var appa_getname: EditText? = null
    var amma_getname: EditText? = null

    var btn_see_result: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))

        adViewBanner = findViewById(R.id.ad_view_banner)
        initializeAdNetwork()
        loadBannerAd()

        // The dialog does not stop onCreate, so the rest of setup still runs. The screen closes
        // only when OK is tapped.
        if (!Network_info.isOnline(this)) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Network Not Found !!!")
            builder.setMessage("Please check your Mobile/Tab Internet connection and then try again")
            builder.setPositiveButton("OK") { dialog, id ->
                finish()
            }
            val alert = builder.create()
            alert.show()
        }

        // Without the "localcal" extra, open Arudam once on the first launch after install
        if (intent.getStringExtra("localcal") == null) {
            // getPreferences is scoped to this activity. firstinstall reads 0 when absent, as on a
            // fresh install, and commit writes 1 synchronously before Arudam starts, so later
            // launches skip this block.
            val prefsone = getPreferences(Context.MODE_PRIVATE)
            val firstStartone = prefsone.getInt("firstinstall", 0)
            if (firstStartone == 0) {
                val editorone = prefsone.edit()
                editorone.putInt("firstinstall", 1)
                editorone.commit()
                // Set alongside the stored flag, but it is not persisted and reads "0" again in a
                // new process.
                fi = "1"
                startActivity(Intent(this,Arudam::class.java))
            }
        }

        name_title = findViewById(R.id.name_title)
        appa_name_title = findViewById(R.id.appa_name_title)
        amma_name_title = findViewById(R.id.amma_name_title)

        getname = findViewById(R.id.getname)
        appa_getname = findViewById(R.id.appa_getname)
        amma_getname = findViewById(R.id.amma_getname)

        val custom_font: Typeface = Typeface.createFromAsset(assets, "Bamini.ttf")
        name_title!!.setTypeface(custom_font)
        appa_name_title!!.setTypeface(custom_font)
        amma_name_title!!.setTypeface(custom_font)

        btn_see_result = findViewById(R.id.btn_see_result)
        btn_see_result!!.setOnClickListener {
            // Checks run in order and stop at the first empty field, so each tap shows only one
            // error and toast. Text made only of spaces counts as filled.
            if (getname!!.text.toString().length == 0) {
                getname!!.setError("Full Name is required!")
                Toast.makeText(
                    applicationContext,
                    "Please enter Full Name",
                    Toast.LENGTH_LONG
                )
                    .show()
            }
            else if (appa_getname!!.text.toString().length == 0) {
                appa_getname!!.setError("Father Name is required!")
                Toast.makeText(
                    applicationContext,
                    "Please enter Father Name",
                    Toast.LENGTH_LONG
                )
                    .show()
            }
            else if (amma_getname!!.text.toString().length == 0) {
                amma_getname!!.setError("Mother Name is required!")
                Toast.makeText(
                    applicationContext,
                    "Please enter Mother Name",
                    Toast.LENGTH_LONG
                )
                    .show()
            } else {
                // No extras are added, so the entered names are not passed along in this intent.
                startActivity(Intent(this,Wait_arudam::class.java))

            }

        }

    }


    override fun onClick(v: View) {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key opens the dialog, and false is returned for every key either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.app_name))
            builder.setMessage("Are you sure want to exit ?")
            builder.setIcon(R.mipmap.ic_launcher)
            // "Yes" is the negative button and "No" the positive. Yes finishes and shows the home
            // screen, the same way as BaseActivity's exit item.
            builder.setNegativeButton("Yes")
            { dialog, id ->
                finish()
                val homeintent = Intent(Intent.ACTION_MAIN)
                homeintent.addCategory(Intent.CATEGORY_HOME)
                homeintent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(homeintent)

            }
            builder.setPositiveButton("No")
            { dialog, id ->
            }
            val alert = builder.create()
            alert.show()
        }
        return false
    }
}
