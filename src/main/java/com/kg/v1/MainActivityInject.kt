/*
 * Listens for activity start and stop callbacks across the app and for RewardVideoEvent on the
 * default EventBus, so that a reward dialog opens on an activity that starts after a reward event.
 * The constructor registers both listeners, and unregister removes them. The event stores the
 * reward, sets appCount to 1 and records the target activity hash. The next matching
 * onActivityStarted shows the dialog and resets all three fields.
 */
package com.kg.v1

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import com.mirovex.v3.model.commmon.ICommonRewardBean
import com.mirovex.v3.model.taskcenterbean.RewardVideoEvent
import com.kg.v1.redpacket.RedPacketRewardNewDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainActivityInject(internal var context: Context?) : Application.ActivityLifecycleCallbacks {

    /**
     * Starts minus stops, offset by the -100 sentinel while no reward is pending.
     */
    private var appCount = 0
    private var rewardBean: ICommonRewardBean? = null
    private var hashCode = 0

    init {
        (context?.applicationContext as? Application)?.registerActivityLifecycleCallbacks(this)
        EventBus.getDefault().register(this)
        // keeps appCount away from 2 until a reward event arrives
        appCount = -100
    }

    fun unregister() {
        (context?.applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(this)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onRewardEvent(event: RewardVideoEvent) {
        rewardBean = event.videoAdNode
        // the next started activity brings appCount to 2
        appCount = 1
        // A positive hash picks one activity by identity. Zero or below falls back to the count
        // check.
        hashCode = event.parentHash
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    /**
     * Example with hash 0: after the event appCount is 1, and the next start makes it 2, so the
     * dialog opens. If a stop comes first, the count drops to 0, and the next start reaches only
     * 1.
     */
    override fun onActivityStarted(activity: Activity) {
        appCount++
        Log.i(">>>>appCount", "onActivityStarted >> appCount = " + appCount + "; activity = " + activity?.javaClass?.simpleName)

        if (rewardBean != null) {
            if (hashCode > 0) {
                // show only on the activity the event was sent for
                if (activity != null && activity.hashCode() == hashCode) {
                    showRewardDialog(activity)
                }
            } else {
                if (appCount == 2) {
                    showRewardDialog(activity)
                }
            }
        }
    }

    private fun showRewardDialog(activity: Activity?) {
        if (activity != null) {
            val bundle = Bundle()
            // The cast throws ClassCastException unless the stored bean is Parcelable.
            bundle.putParcelable("data", rewardBean as Parcelable?)
            RedPacketRewardNewDialog.show(activity, bundle, "for_watch_vieo")
        }
        // The state is cleared even when activity is null, so each event leads to at most one
        // dialog attempt.
        appCount = -100
        hashCode = 0
        rewardBean = null
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Stops also decrement the count while no reward is pending, so the -100 sentinel drifts
        // with activity traffic.
        appCount--
        Log.i(">>>>appCount", "onActivityStopped >>>> appCount = " + appCount + "; activity = " + activity?.javaClass?.simpleName)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }
}
