/*
 * Drives looping and one-shot view animations for a task screen. The two looping effects chain
 * Animation objects through their end listeners and re-arm only while the view's tag is the
 * Boolean true, so changing or clearing the tag is what stops a loop. The expand/collapse helper
 * moves a RecyclerView between its own place and a TextView's place using the list's
 * ViewPropertyAnimator, and swaps the two views' visibility at the ends. The shake helper runs an
 * endless ObjectAnimator on translationY.
 */
package com.kg.v1.task_center.common

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView

import com.lanveto.player.R

object AnimationTaskSign {

    @JvmStatic
    fun startCoolAni(view: View, delay: Long = 400L): Animation?{
        view.context ?: return null
        // Passing false keeps each child's own interpolator instead of one shared by the set, so
        // the rotation can oscillate while the scale stays linear.
        val  mAnimationSet =  AnimationSet(false)
        val mRotationAnimation = AnimationUtils.loadAnimation(view.context, R.anim.bb_rotation_anim)
        // CycleInterpolator(2f) makes the rotation swing back and forth twice over its duration
        // and end where it began.
        mRotationAnimation.interpolator = CycleInterpolator(2f)

        val mScaleAnimation = AnimationUtils.loadAnimation(view.context, R.anim.bb_x1_2_scale_anim)
        mScaleAnimation.interpolator = LinearInterpolator()

        val mScaleAnimationDown = AnimationUtils.loadAnimation(view.context, R.anim.bb_x1_scale_anim)
        mScaleAnimationDown.interpolator = LinearInterpolator()
        mScaleAnimationDown.setAnimationListener(object: Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // The tag is read after the pause, so a tag changed during the wait still stops
                // the loop. With the default 400 ms, the view rests 400 ms after shrinking before
                // the set restarts.
                view.postDelayed({
                    val disallow = view.tag
                    // A null or non-Boolean tag ends the chain just as false does.
                    if( disallow is Boolean){
                        // the view's tag decides whether the loop goes on
                        if(disallow){
                            view.startAnimation(mAnimationSet)
                        }
                    }
                }, delay)
            }

            override fun onAnimationStart(animation: Animation?) {}
        })
        mAnimationSet.apply {
            addAnimation(mRotationAnimation)
            addAnimation(mScaleAnimation)
            setAnimationListener(object: Animation.AnimationListener{
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    val disallow = view.tag
                    if( disallow is Boolean){
                        if(disallow){
                            // Scale-down starts with no pause; its own end listener holds the
                            // delayed restart, so the cycle is set, then scale-down, then wait,
                            // then set again.
                            view.startAnimation(mScaleAnimationDown)
                        }
                    }
                }

                override fun onAnimationStart(animation: Animation?) {}
            })
        }

        // Starting on the view replaces any animation already attached to it.
        view.startAnimation(mAnimationSet)
        return mAnimationSet
    }

    @JvmStatic
    fun startJumpAni(view: View): Animation? {
        view.context?: return null
        val  mAnimationSet =  AnimationSet(false)
        val mJumpAnimation = AnimationUtils.loadAnimation(view.context, R.anim.bb_jump_translate_anim)
        mJumpAnimation.interpolator = JumpInterpolator(1f)

        val mScaleAnimation = AnimationUtils.loadAnimation(view.context, R.anim.bb_jump_scale_anim)
        mScaleAnimation.interpolator = JumpScaleInterpolator()
        mAnimationSet.apply {
            addAnimation(mJumpAnimation)
            addAnimation(mScaleAnimation)

            setAnimationListener(object: Animation.AnimationListener{
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    view.postDelayed({
                        val disallow = view.tag

                        if(disallow is Boolean){
                            if(disallow){
                                view.startAnimation(mAnimationSet)
                            }
                        }

                    }, 800L)
                }

                override fun onAnimationStart(animation: Animation?) {}


            })
        }

        view.startAnimation(mAnimationSet)

        return mAnimationSet
    }

    @JvmStatic
    fun startExtendsAni(extendView: RecyclerView, unExtendView: TextView, extends: Boolean) : Boolean {
        if(extendView.measuredHeight == 0 || unExtendView.measuredHeight == 0)  return false
        if(extends){
            //全部展示  ExtendsLayout
            if(extendView.visibility != View.VISIBLE){
                extendView.animate().apply {
                    alpha(1f)
                    duration = 160L
                    translationY(0f)
                    scaleY(1f)
                    // Both branches call setListener on the same extendView animator, which
                    // replaces the previous listener, so only the listener from the latest call
                    // fires.
                    setListener(object: Animator.AnimatorListener{
                        override fun onAnimationRepeat(animator: Animator?) {}

                        override fun onAnimationEnd(animator: Animator?) {
                            unExtendView.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animator: Animator?) {
                        }

                        override fun onAnimationStart(animator: Animator?) {
                            extendView.visibility = View.VISIBLE
                            unExtendView.visibility = View.GONE
                            extendView.alpha = 0.5f
                            // This lines up the two vertical centers. With extendView top 0 and
                            // bottom 400 (center 200), and unExtendView top 0 and bottom 100
                            // (center 50), it gives -(200 - 50) = -150 and scaleY = 100 / 400 =
                            // 0.25, so the list begins shrunk over the text's place.
                            extendView.translationY = -((extendView.top + extendView.bottom)/2 -  (unExtendView.top + unExtendView.bottom)/2).toFloat()
                            extendView.scaleY = (unExtendView.measuredHeight.toFloat() / extendView.measuredHeight)
                        }
                    })
                    start()
                }

            }
        } else{
            // Collapsing runs only while the text is hidden. It shrinks the list toward the text's
            // center and height; with the sizes above, the target is translationY 50 - 200 = -150
            // and scaleY 0.25.
            if(unExtendView.visibility != View.VISIBLE){
                extendView.animate().apply {
                    alpha(0.5f)
                    translationY(((unExtendView.top + unExtendView.bottom)/2 -  (extendView.top + extendView.bottom)/2).toFloat())
                    duration = 160L
                    //将extendview放大，和unextendview一样 位置  一样
                    scaleY((unExtendView.measuredHeight.toFloat() / extendView.measuredHeight))
                    setListener(object: Animator.AnimatorListener{
                        override fun onAnimationRepeat(animator: Animator?) {}

                        override fun onAnimationEnd(animator: Animator?) {
                            extendView.visibility = View.GONE
                            unExtendView.visibility = View.VISIBLE
                        }

                        override fun onAnimationCancel(animator: Animator?) {
                        }

                        override fun onAnimationStart(animator: Animator?) {
                            unExtendView.visibility = View.GONE
                            extendView.visibility = View.VISIBLE
                            // Resetting scale and translation first clears the shrunken pose that
                            // an earlier collapse leaves on extendView when it ends.
                            extendView.scaleY = 1f
                            extendView.translationY= 0f
                        }
                    })
                }.start()
            }
        }
        return true
    }

    @JvmStatic
    fun startSlowShake(view: View, duration: Long = 2500L, startDelay: Long = 0L){
        // Keyframes are in pixels: down 10, center, up 10, center. REVERSE with repeatCount -1
        // (infinite) plays them forward, then backward, without end; no handle to the animator is
        // returned.
        ObjectAnimator.ofFloat(view, "translationY", 10f, 0f, -10f, 0f).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = -1
            this.duration = duration
            this.startDelay = startDelay
            start()
        }
    }
}
