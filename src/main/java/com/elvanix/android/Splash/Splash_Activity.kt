/*
 * Shows the splash layout, then opens HomeActivity or MainActivity based on the stored login flag
 * and closes itself. The timer is built in onCreate with 3000, 1000 and this activity as listener.
 * start is called in every onResume and cancel in onPause and onDestroy, so the timer does not run
 * while the screen is paused.
 */
package com.elvanix.android.Splash

import android.content.Intent
import android.os.Bundle
import com.elvanix.android.BaseActivity
import com.elvanix.android.HomeActivity
import com.elvanix.android.ITimeCount
import com.elvanix.android.MainActivity
import com.elvanix.android.R
import com.elvanix.android.TimeCount1
import com.elvanix.android.utils.UserSharedPreferences

class Splash_Activity : BaseActivity(), ITimeCount {
    private var timeCount: TimeCount1? = null
    var sharedPreferences: UserSharedPreferences? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen)
        timeCount = TimeCount1(3000, 1000, this)
        // OnFinish reads this with !!, so it must be assigned before the timer can finish.
        sharedPreferences=UserSharedPreferences(this)
    }

    override fun onResume() {
        super.onResume()
        if (timeCount != null) {
            timeCount!!.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (timeCount != null) {
            timeCount!!.cancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (timeCount != null) {
            timeCount!!.cancel()
        }
    }

    /**
     * Ticks are ignored; only OnFinish acts.
     */
    override fun OnTickListener(timetick: Long) {

    }

    override fun OnFinish() {
        // Each branch calls finish, so Back from the next screen does not return to the splash.
        val isLogin=sharedPreferences!!.getlogin()
        if (isLogin){
            startActivity(Intent(applicationContext, HomeActivity::class.java))
            finish()
        }
        else{
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

}
