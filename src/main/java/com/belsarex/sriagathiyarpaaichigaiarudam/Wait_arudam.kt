/*
 * Simulates a roll of three dice. onCreate draws a value from 1 to 4 for each die, binds the
 * matching frame animation to its image view and stores the face label in a hidden text view. The
 * animations run while the window has focus. A five-second MyCountDownTimer then stops them,
 * reveals the labels, copies them into the str_ran fields and shows the result button. That button
 * sends the three labels to Paaichigai_rst as the "ran1", "ran2" and "ran3" extras. str_ran1_txt
 * also acts as the finished flag that onWindowFocusChanged checks.
 */
package com.belsarex.sriagathiyarpaaichigaiarudam

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.applovin.mediation.ads.MaxAdView
import java.util.Random

class Wait_arudam : BaseActivity(), View.OnClickListener  {
    private var timerHasStarted = false
    lateinit var view1: ImageView
    lateinit var view2: ImageView
    lateinit var view3: ImageView
    lateinit var btn_see_result: Button
    /**
     * These are set in onCreate by the when blocks. Every value the draw can produce has a branch,
     * so all three are assigned before onWindowFocusChanged or the timer use them.
     */
    lateinit var frameAnimation1: AnimationDrawable
    lateinit var frameAnimation2: AnimationDrawable
    lateinit var frameAnimation3: AnimationDrawable
    lateinit var ran1_txt: TextView
    lateinit var ran2_txt: TextView
    lateinit var ran3_txt: TextView
    lateinit var paaichigai_number: TextView
    /**
     * Draw results held as the strings "1" to "4". They only pick a branch and are never passed
     * on.
     */
    var ran1: String? = null
    var ran2: String? = null
    var ran3: String? = null
    /**
     * These stay null until the timer finishes. A non-null str_ran1_txt marks the roll as over,
     * and all three become the extras sent to the result screen.
     */
    var str_ran1_txt: String? = null
    var str_ran2_txt: String? = null
    var str_ran3_txt: String? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Five seconds in total with one-second ticks. onTick does nothing, so only the total length
     * matters.
     */
    private val startTime: Long = 5000
    private val interval: Long = 1000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wait_arudam)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // AppLovin banner
        adViewBanner = findViewById<MaxAdView>(R.id.ad_view_banner)
        initializeAdNetwork()
        loadBannerAd()

        view1 = findViewById(R.id.imageAnimation1)
        view2 = findViewById(R.id.imageAnimation2)
        view3 = findViewById(R.id.imageAnimation3)
        ran1_txt = findViewById(R.id.ran1_txt)
        ran2_txt = findViewById(R.id.ran2_txt)
        ran3_txt = findViewById(R.id.ran3_txt)
        paaichigai_number = findViewById(R.id.paaichigai_number)
        btn_see_result = findViewById(R.id.btn_see_result)
        // The button stays hidden until onFinish, so the result screen can only be opened once the
        // str_ran fields hold the labels.
        btn_see_result.setVisibility(View.GONE)

        btn_see_result.setOnClickListener {
            val intent = Intent(this@Wait_arudam, Paaichigai_rst::class.java)
            intent.putExtra("ran1", str_ran1_txt)
            intent.putExtra("ran2", str_ran2_txt)
            intent.putExtra("ran3", str_ran3_txt)
            startActivity(intent)
        }
        val custom_font: Typeface =
            Typeface.createFromAsset(getAssets(), "Bamini.ttf")
        paaichigai_number.setTypeface(custom_font)
        // nextInt(4 - 1 + 1) is nextInt(4), which returns 0 to 3, so adding 1 gives 1 to 4. For
        // example, a raw 3 becomes "4".
        ran1 = (Random().nextInt(4 - 1 + 1) + 1).toString()
        ran2 = (Random().nextInt(4 - 1 + 1) + 1).toString()
        ran3 = (Random().nextInt(4 - 1 + 1) + 1).toString()


        // Each branch sets the first die's animation and its hidden label. onFinish later reads
        // the label back.
        when (ran1) {
            "1" -> {
                view1.setBackgroundResource(R.drawable.animation_list1)
                frameAnimation1 = view1.getBackground() as AnimationDrawable
                ran1_txt.setText("1")
                ran1_txt.setVisibility(View.GONE)
                countDownTimer = MyCountDownTimer(startTime, interval)
                countDownTimer!!.start()
            }
            "2" -> {
                view1.setBackgroundResource(R.drawable.animation_list2)
                frameAnimation1 = view1.getBackground() as AnimationDrawable
                ran1_txt.setText("2")
                ran1_txt.setVisibility(View.GONE)
                countDownTimer = MyCountDownTimer(startTime, interval)
                countDownTimer!!.start()
            }
            "3" -> {
                view1.setBackgroundResource(R.drawable.animation_list3)
                frameAnimation1 = view1.getBackground() as AnimationDrawable
                ran1_txt.setText("3")
                ran1_txt.setVisibility(View.GONE)
                countDownTimer = MyCountDownTimer(startTime, interval)
                countDownTimer!!.start()
            }
            "4" -> {
                // A draw of 4 selects animation_list6 and the label "6", so the faces that can
                // appear are 1, 2, 3 and 6. The other two dice use the same mapping.
                view1.setBackgroundResource(R.drawable.animation_list6)
                frameAnimation1 = view1.getBackground() as AnimationDrawable
                ran1_txt.text = "6"
                ran1_txt.visibility = View.GONE
                countDownTimer = MyCountDownTimer(startTime, interval)
                countDownTimer!!.start()
            }
        }
        // Same mapping for the second die, but no timer is started here.
        when (ran2) {
            "1" -> {
                view2.setBackgroundResource(R.drawable.animation_list1)
                frameAnimation2 = view2.getBackground() as AnimationDrawable
                ran2_txt.setText("1")
                ran2_txt.setVisibility(View.GONE)
            }
            "2" -> {
                view2.setBackgroundResource(R.drawable.animation_list2)
                frameAnimation2 = view2.getBackground() as AnimationDrawable
                ran2_txt.setText("2")
                ran2_txt.setVisibility(View.GONE)
            }
            "3" -> {
                view2.setBackgroundResource(R.drawable.animation_list3)
                frameAnimation2 = view2.getBackground() as AnimationDrawable
                ran2_txt.setText("3")
                ran2_txt.setVisibility(View.GONE)
            }
            "4" -> {
                view2.setBackgroundResource(R.drawable.animation_list6)
                frameAnimation2 = view2.getBackground() as AnimationDrawable
                ran2_txt.setText("6")
                ran2_txt.setVisibility(View.GONE)
            }
        }
        when (ran3) {
            "1" -> {
                view3.setBackgroundResource(R.drawable.animation_list1)
                frameAnimation3 = view3.getBackground() as AnimationDrawable
                ran3_txt.setText("1")
                ran3_txt.setVisibility(View.GONE)
            }
            "2" -> {
                view3.setBackgroundResource(R.drawable.animation_list2)
                frameAnimation3 = view3.getBackground() as AnimationDrawable
                ran3_txt.setText("2")
                ran3_txt.setVisibility(View.GONE)
            }
            "3" -> {
                view3.setBackgroundResource(R.drawable.animation_list3)
                frameAnimation3 = view3.getBackground() as AnimationDrawable
                ran3_txt.setText("3")
                ran3_txt.setVisibility(View.GONE)
            }
            "4" -> {
                view3.setBackgroundResource(R.drawable.animation_list6)
                frameAnimation3 = view3.getBackground() as AnimationDrawable
                ran3_txt.setText("6")
                ran3_txt.setVisibility(View.GONE)
            }
        }
        // The first die's branch has already started a timer; it is cancelled before it is replaced.
        countDownTimer?.cancel()
        countDownTimer = MyCountDownTimer(startTime, interval)
        countDownTimer!!.start()
    }

    /**
     * Cancelling here keeps a pending onFinish from changing the views of a destroyed activity.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * The Up arrow enabled in onCreate simply finishes this activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    public override fun onClick(v: View) {
    }

    fun Diseone() {
    }

    /**
     * Frame animations are started on focus rather than in onCreate because an AnimationDrawable
     * may not run before its view is attached to the window. Losing focus stops them, and once
     * onFinish has shown the faces they are not started again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Returning from Paaichigai_rst is one example: str_ran1_txt is already set, so the else
        // branch runs and calls stop on animations that onFinish has already stopped.
        if (hasFocus && str_ran1_txt == null) {
            frameAnimation1.start()
            frameAnimation2.start()
            frameAnimation3.start()
        } else {
            frameAnimation1.stop()
            frameAnimation2.stop()
            frameAnimation3.stop()
        }
    }

    /**
     * The class is inner so its callbacks can reach the activity's views and fields. Its
     * constructor parameters shadow the activity's startTime and interval and are only forwarded
     * to CountDownTimer.
     */
    inner class MyCountDownTimer(startTime: Long, interval: Long) :  CountDownTimer(
        startTime,
        interval
    ) {
        override fun onTick(millisUntilFinished: Long) {
        }

        /**
         * Runs once on the main thread after five seconds. The str_ran fields are copied from the
         * labels set in onCreate, and only then is the button shown, so a click always sends
         * filled values.
         */
        override fun onFinish() {
            frameAnimation1.stop()
            frameAnimation2.stop()
            frameAnimation3.stop()
            ran1_txt.setVisibility(View.VISIBLE)
            ran2_txt.setVisibility(View.VISIBLE)
            ran3_txt.setVisibility(View.VISIBLE)
            str_ran1_txt = ran1_txt.getText().toString()
            str_ran2_txt = ran2_txt.getText().toString()
            str_ran3_txt = ran3_txt.getText().toString()
            // Appends the three labels after the fixed prefix, giving for example "- 1 : 3 : 6".
            paaichigai_number.text =
                "cq;fSila gha;r;rpif vz; - $str_ran1_txt : $str_ran2_txt : $str_ran3_txt"
            btn_see_result.visibility = View.VISIBLE
        }
    }
}
