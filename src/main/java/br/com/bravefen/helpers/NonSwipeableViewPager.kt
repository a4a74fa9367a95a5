/*
 * ViewPager whose pages change only from code, never by touch: both touch handlers decline every
 * event. The constructors swap ViewPager's private scroller, through reflection, for one with a
 * decelerating interpolator and a fixed 350 ms duration, so changing pages from code animates at
 * that speed.
 */
package br.com.bravefen.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager : ViewPager {
    constructor(context: Context) : super(context) {
        setMyScroller()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setMyScroller()
    }

    private fun setMyScroller() {
        try {
            val viewPager = ViewPager::class.java
            // The field is looked up by name on ViewPager itself. If it cannot be found or set,
            // the trace is printed and the default scroller stays in place.
            val scroller = viewPager.getDeclaredField("mScroller")
            scroller.isAccessible = true
            scroller.set(this, MyScroller(context))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returning false means the pager never takes events away from its children, so they still
     * receive touches.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Never allow swiping to switch between pages
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Never allow swiping to switch between pages
        return false
    }

    // Scroller with a fixed duration for smooth page changes
    inner class MyScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // The requested duration is ignored, so every scroll lasts 350 ms, however far it
            // travels.
            super.startScroll(startX, startY, dx, dy, 350)
        }
    }
}
