/*
 * Two callbacks; Splash_Activity hands itself to TimeCount1 as their receiver.
 */
package com.elvanix.android

interface ITimeCount {
    fun OnFinish()
    fun OnTickListener(timetick: Long)
}
