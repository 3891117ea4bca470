/*
 * Builds one ongoing, low-priority notification showing the step count and lets a service use it
 * as its foreground notification. init must run first: it stores the context, creates the channel
 * on Android O and later if it does not exist yet, and prepares a builder whose tap sends a
 * broadcast to DefaultClickBroadcast. updateNotification then sets the title and text from the
 * step count, rebuilds the notification and by default posts it, and startForeground reuses the
 * last one built. Every public method does nothing when the SDK config disables notifications, and
 * that flag is read once, when the helper is created.
 */
package step.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.bravitro.good.sdk.step.R
import com.bravitro.good.step.BraviTroStepSDK
import com.bravitro.good.step.bean.InitStepCfg
import com.bravitro.good.step.receiver.DefaultClickBroadcast

class StepNotificationHelp {

    private lateinit var context: Context

    private var notification: Notification? = null
    private var notificationManager: NotificationManager? = null
    private var builder: NotificationCompat.Builder? = null

    /**
     * The same id is used for posting and for startForeground, so updates replace the foreground
     * notification instead of adding a new one.
     */
    private val notifyId: Int = 1000
    private val broadcastRequestCode: Int = 100
    private val stepChannelId: String = "stepChannelId"

    private var initStepCfg: InitStepCfg? = null

    private var enableNotify: Boolean = BraviTroStepSDK.stepConfig.enableNotify

    fun init(context: Context) {
        if (enableNotify) {
            this.context = context
            this.notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            val pendingIntent = PendingIntent.getBroadcast(context,
                    broadcastRequestCode,
                    Intent(context, DefaultClickBroadcast::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT)
            val name = context.getString(R.string.cw_home_step_channel_name)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // An existing channel is left as it is, so its settings survive later init calls.
                if (notificationManager?.getNotificationChannel(stepChannelId) == null) {
                    val channel = NotificationChannel(stepChannelId, name, NotificationManager.IMPORTANCE_MIN)
                    notificationManager?.createNotificationChannel(channel)
                }
            }
            val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
            this.builder = NotificationCompat.Builder(context, stepChannelId)
            // Only alerting once means later step updates change the text silently.
            builder?.setContentIntent(pendingIntent)
                ?.setTicker(context.resources.getString(R.string.cw_app_name))
                ?.setOngoing(true)
                ?.setSmallIcon(R.mipmap.ic_launcher)
                ?.setLargeIcon(bitmap)
                ?.setPriority(Notification.PRIORITY_MIN)
                ?.setOnlyAlertOnce(true)
        }
    }

    fun updateNotification(stepCount: Long, notify: Boolean = true) {
        // A non-null builder means init has run, so the lateinit context is set by this point.
        if (enableNotify && builder != null) {
            // These defaults apply when no config was given; for example, 2600 steps gives
            // 2600/1300 = 2.0 km and 2600/18.6 ≈ 139.8 kcal.
            val stepsPerKm = initStepCfg?.stepsPerKm() ?: 1300
            val stepsPerKcal = initStepCfg?.stepsPerKcal() ?: 18.6f
            // String.format uses the default locale, so the decimal separator can differ by
            // device.
            val distanceNumber = String.format("%.1f", (1.0f / stepsPerKm.toFloat()) * stepCount)
            val calorieNumber = String.format("%.1f", (1f / stepsPerKcal.toFloat()) * stepCount)
            val buffer = StringBuilder("$calorieNumber kcal  ").append("$distanceNumber km")
            val title: String = context.resources.getString(R.string.cw_home_step_title_notification_bar, stepCount.toString())
            builder?.setContentTitle(title)
            builder?.setContentText(buffer.toString())
            notification = builder?.build()
            if (notify) {
                notifyNotify()
            }
        }
    }

    fun startForeground(service: Service?) {
        if (enableNotify && service != null) {
            try {
                service.startForeground(notifyId, notification)
            } catch (e: Throwable) {
                // Failure to enter the foreground is ignored
            }

        }
    }

    fun stopForeground(service: Service) {
        if (enableNotify) {
            // Passing true also removes the notification.
            service.stopForeground(true)
        }
    }

    fun notifyNotify() {
        if (enableNotify) {
            notificationManager?.notify(notifyId, notification)
        }
    }

    fun setInitStepCfg(initStepCfg: InitStepCfg?) {
        if (enableNotify) {
            this.initStepCfg = initStepCfg
        }
    }
}
