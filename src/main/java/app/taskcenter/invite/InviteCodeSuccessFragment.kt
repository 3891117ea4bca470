/*
 * Shows a result screen whose message, button label, tip and background image come from the
 * "dataParam" bundle in the hosting activity's intent. When the view is created it fills the
 * screen, reports a show event and wires three click targets. Each of the three buttons finishes
 * the activity after reporting a click event with its own btnFrom value. Confirm also posts a
 * MainTabSwitchEvent before finishing. On destroy the fragment disables nodeEight in
 * RedPacketConfiguration and posts an UpdateMineEvent.
 */
package app.taskcenter.invite

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lanveto.player.R
import com.mirovex.base.BaseFragment
import com.app.v1.deliver.StatisticsReporter
import com.kg.v1.eventbus.MainTabSwitchEvent
import com.kg.v1.eventbus.UpdateMineEvent
import com.kg.v1.redpacket.RedPacketConfiguration
import db.ImageOptions
import org.greenrobot.eventbus.EventBus
import tv.yixia.component.third.image.ImageLoader2
import video.yixia.tv.bbuser.extra.KgUserInfo

class InviteCodeSuccessFragment : BaseFragment(), View.OnClickListener {

    var mView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null parent means the layout is inflated without any layout params from the container.
        mView = inflater.inflate(R.layout.bobo_invite_code_success_fragment, null)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() returns the inflated view only after onCreateView has returned, so the lookups
        // in initUi and below must run here rather than in onCreateView.
        initUi()
        statisticShow()
        getView()?.findViewById<Button>(R.id.btn_confirm)?.setOnClickListener(this)
        getView()?.findViewById<ImageView>(R.id.title_back_img)?.setOnClickListener(this)
        getView()?.findViewById<ImageView>(R.id.title_cancel_img)?.setOnClickListener(this)
    }

    private fun initUi() {
        // If the activity, intent or bundle is missing, the layout keeps its own default texts and
        // no image is loaded; a missing key sets that text to null.
        val bundleExtra = activity?.intent?.getBundleExtra("dataParam")
        bundleExtra?.let {
            getView()?.findViewById<TextView>(R.id.tv_msg)?.text = bundleExtra.getString("desc")
            getView()?.findViewById<Button>(R.id.btn_confirm)?.text = bundleExtra.getString("buttonText")
            getView()?.findViewById<TextView>(R.id.tv_tips)?.text = bundleExtra.getString("bottomText")
            ImageLoader2.getInstance().loadImage(context, getView()?.findViewById(R.id.iv_bg), bundleExtra.getString("backIcon"), ImageOptions.defaultOptions())
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Confirm posts the tab switch with 6, reports btnFrom 1 and then finishes.
            R.id.btn_confirm -> {
                EventBus.getDefault().post(MainTabSwitchEvent(6))
                statisticClick(1)
                activity?.finish()
            }
            // Both title icons behave the same way; finish() only schedules closing, so the click
            // report that follows still runs.
            R.id.title_back_img,
            R.id.title_cancel_img -> {
                activity?.finish()
                statisticClick(0)
            }
        }
    }

    private fun statisticShow() {
        val statisticMap: HashMap<String, String> = HashMap()
        statisticMap["from"] = "16"
        // login is "1" when userId is non-empty and "0" when it is null or empty; uid is sent only
        // for verified users.
        statisticMap["login"] = if (TextUtils.isEmpty(KgUserInfo.getInstance().userId)) "0" else "1"
        if (KgUserInfo.getInstance().isVerified) {
            statisticMap["uid"] = KgUserInfo.getInstance().userId
        }
        StatisticsReporter.reportEventWithMap("red_in_native_show", statisticMap)
    }

    private fun statisticClick(btnFrom: Int) {
        val statisticMap: HashMap<String, String> = HashMap()
        statisticMap["from"] = "16"
        statisticMap["login"] = if (TextUtils.isEmpty(KgUserInfo.getInstance().userId)) "0" else "1"
        if (KgUserInfo.getInstance().isVerified) {
            statisticMap["uid"] = KgUserInfo.getInstance().userId
        }
        // Gives "1" for the confirm button and "0" for the back or cancel icons.
        statisticMap["btnFrom"] = "" + btnFrom
        StatisticsReporter.reportEventWithMap("red_in_native_click", statisticMap)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, whether it comes from a button or a system back press; if
        // getInstance() yields null, nothing is disabled.
        RedPacketConfiguration.getInstance()?.nodeEight?.isEnabled = false
        EventBus.getDefault().post(UpdateMineEvent())
    }
}
