/*
 * Shows a privacy settings screen with six permission-rule rows, each of which can open a web page
 * of usage rules, and handles the back button and several text-view clicks. onCreateView inflates
 * the layout and measures 1 dp in pixels. onViewCreated then wires the title and calls
 * addPermissionItems, which sizes the rows from that dp value, so this order matters. Two
 * listeners share titleClickCount and titleClickTimestamp, and quick repeated taps unlock an
 * engineer-mode toggle, a hidden page or the device UDID. openEngineerMode changes debug settings
 * only on one build channel and posts a StatusEvent.
 */
package com.kg.v1.mine

import login.LoginChecker
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import appcontext.AppContextHolder
import channel.ChannelUtils
import com.lanveto.player.R
import com.mirovex.base.BaseBoboFragment
import com.pelteno.prompt.PromptManager
import com.kg.v1.webview.WebViewLauncher
import app.config.GlobalConfig2
import debug.DebugConfig
import common.model.StatusEvent
import java.util.Calendar
import java.util.Locale
import launcher.PageLauncher
import org.greenrobot.eventbus.EventBus
import config.ConfigManager
import config.DeviceInfo
import prefs.PreferenceStore
import video.yixia.tv.lab.logger.DebugLog
import video.yixia.tv.lab.system.CommonUtils

class PrivacySettingFragment : BaseBoboFragment(), OnClickListener {
    private var rootView: View? = null
    /**
     * Pixel size of one dp, set in onCreateView; addPermissionItems multiplies it to get row
     * heights.
     */
    private var dp: Int = 1
    /**
     * Length of the current streak of quick taps; it returns to 0 after a gap longer than 700 ms
     * or once a threshold action fires.
     */
    private var titleClickCount: Int = 0
    /**
     * Time of the last counted tap in ms. A value of 0 means no tap yet, so the first tap starts a
     * streak instead of being measured against the epoch.
     */
    private var titleClickTimestamp: Long = 0
    private var versionYearTxt: TextView? = null
    private var versionNameTxt: TextView? = null
    private var udidTxt: TextView? = null
    private var websiteTxt: TextView? = null
    private var engineerModeSwitch: View? = null
    /**
     * Empty until the version text is built; the clipboard copy in onClick puts it after the UDID
     * line.
     */
    private var versionName = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Converts 1 dp to pixels once, so every row created later uses the same factor.
        dp = CommonUtils.dipToPx(context, 1)
        // Inflates with a null parent, so layout params on the XML root are not applied, and the
        // inflater and container passed in go unused.
        rootView = LayoutInflater.from(context).inflate(R.layout.privacy_setting_fragment, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (rootView?.findViewById<View>(R.id.title_back_img) as ImageView).apply {
            this.setOnClickListener(this@PrivacySettingFragment)
            this.visibility = View.VISIBLE
        }
        // Only the title gets the tap-counting listener here; ten quick taps on it open the hidden
        // page.
        val titleTxt = rootView?.findViewById<View>(R.id.title) as TextView
         titleTxt.apply {
             setText(R.string.bobo_setting_privacy)
             setOnClickListener(onDoubleClickListener)
         }

        // Runs once the view exists, because addPermissionItems finds layout_content through the
        // fragment's view.
        addPermissionItems()
    }

    private fun loadVersionInfo() {
        try {
            val packageManager: PackageManager = context!!.getPackageManager()
            versionName =
                "${packageManager.getPackageInfo(context!!.packageName, 0).versionName} (${
                    context!!.packageManager.getPackageInfo(context!!.packageName, 0).versionCode
                }${if (DebugLog.isDebug()) "-c8e6bcd:sk" else ""})"
        } catch (e: Exception) {
            versionName = "5.11.1(7${if (DebugLog.isDebug()) "-c8e6bcd" else ""})"
        }
        versionName = getString(R.string.kg_about_version_current, versionName)
        versionNameTxt?.text = versionName
        val calendar = Calendar.getInstance(Locale.getDefault())
        val year = calendar[Calendar.YEAR]
        versionYearTxt?.text = getString(R.string.kg_version_info, year)
    }

    @SuppressLint("WrongConstant")
    override fun onClick(v: View?) {

        // Shares its counter fields with onDoubleClickListener but never moves the timestamp
        // forward itself, so it only counts taps within 700 ms of the recorded time.
        if (titleClickTimestamp == 0L) {
            titleClickTimestamp = System.currentTimeMillis()
        }

        if (System.currentTimeMillis() - titleClickTimestamp > 700) {
            titleClickCount = 0
        } else {
            titleClickCount++
        }

        // Each branch is chosen by the clicked view's id; ids with no branch are ignored.
        when (v?.id) {
            R.id.setting_ad_info_txt -> {
                // Joins the shown UDID text and the version string with a newline. If udidTxt is
                // null, the first line becomes the text "null".
                val text = StringBuilder().append(udidTxt?.text.toString()).append("\n").append(versionName).toString()

                CommonUtils.copyWordsToClipboard(context, text)
                PromptManager.getInstance()
                    .show(AppContextHolder.getContext(), "已复制：$text")
            }

            R.id.versionInfo_txt -> {
                // A single click reveals the UDID here, while the tap-counting listener needs five
                // quick taps for the same result.
                udidTxt?.text = "UDID：" + DeviceInfo.getUdid(context)
                udidTxt?.visibility = View.VISIBLE
            }

            R.id.title_back_img -> {
                activity?.finish()
            }

            R.id.qualifications_txt -> {
                val qualificationsUrl = PreferenceStore.getInstance().getString(
                    "bb_protocol_qualifications",
                    "http://site.example/state/qualification"
                )
                // A stored empty string would bypass the default given above, so it is caught here
                // and replaced by the same URL.
                val url = if (TextUtils.isEmpty(qualificationsUrl)) {
                    "http://site.example/state/qualification"
                } else {
                    qualificationsUrl
                }
                WebViewLauncher.Builder(context)
                    .setUrl(url)
                    .setTitle(getString(R.string.kg_bobo_qualifications))
                    .setSwipeable(true)
                    .setCacheEnabled(true)
                    .setBusinessType(0)
                    .build().start()
            }
            R.id.txt_engineer_mode -> {
                MineBaseActivity.start(context, 11)
            }
        }
    }

    // Rapid repeated taps on the title, website or version text unlock hidden features
    private val  onDoubleClickListener = OnClickListener { v ->
        if (titleClickTimestamp == 0L) {
            titleClickTimestamp = System.currentTimeMillis()
        }

        // Example: taps at 0, 300 and 600 ms give counts 1, 2 and 3. A tap at 1400 ms comes 800 ms
        // after the last one and resets the count to 0, so a new streak needs ten more quick taps.
        if (System.currentTimeMillis() - titleClickTimestamp > 700) {
            titleClickCount = 0
        } else {
            titleClickCount++
        }

        // Moving the timestamp on every tap measures each gap from the previous tap, not from the
        // start of the streak.
        titleClickTimestamp = System.currentTimeMillis()

        // Fires on the tenth quick tap in a row, and the count is cleared so an eleventh tap does
        // not open the page again.
        if (v.id == R.id.title && titleClickCount >= 10) {
            titleClickCount = 0
            MineBaseActivity.start(context, 16)
        }

        if (v.id == R.id.website_txt && titleClickCount >= 10) {
            titleClickCount = 0
            // The current visibility picks the direction: visible website text asks to turn the
            // mode off, hidden text asks to turn it on.
            val cleanInput = if (websiteTxt?.visibility == View.VISIBLE) "1+1=2" else "1+1=3"
            openEngineerMode(context, cleanInput)

            // Afterwards the text is hidden only when the engineer_mode_switch flag is false and
            // no user is logged in.
            websiteTxt?.visibility = if (!ConfigManager.getInstance().getBoolean("engineer_mode_switch", false)
                && !LoginChecker.isLogin()) {
                View.GONE
            } else {
                View.VISIBLE
            }

        } else if (v.id == R.id.versionInfo_txt && titleClickCount >= 5) {
                // Five quick taps are enough here. The count is not reset, so each further quick
                // tap sets the same text again.
                val t = "UDID：" + DeviceInfo.getUdid(context)
                 udidTxt?.text = t
                udidTxt?.visibility = View.VISIBLE
        }
    }

    // Only on the "norelease" channel: "1+1=3" turns engineer mode on, "1+1=2" turns it off and resets the debug switches
    fun openEngineerMode(context: Context?, cleanInput: String): Boolean {
        // On any other channel the input is ignored, nothing changes and false is returned.
        if (ChannelUtils.getChannel(context) != "norelease") return false
        return when {
            "1+1=3".equals(cleanInput, ignoreCase = true) -> {
                // Turning the mode on posts a StatusEvent on the default EventBus, so subscribers
                // can react, and returns true.
                DebugConfig.setDebugMode(true)
                Toast.makeText(context, "工程模式 已打开", Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(StatusEvent(258))
                true
            }
            "1+1=2".equals(cleanInput, ignoreCase = true) -> {
                // Turning the mode off clears DebugConfig and writes each listed debug flag back
                // to off, with player_mode_switch set to -1, before notifying subscribers.
                DebugConfig.reset()
                DebugConfig.setDebugMode(false)
                ConfigManager.getInstance().putBoolean("debug_mode", false)
                ConfigManager.getInstance().putBoolean("event_toast_switch", false)
                ConfigManager.getInstance().putBoolean("video_reason_recommendation_switch", false)
                ConfigManager.getInstance().putBoolean("video_recommend_mode_switch", false)
                ConfigManager.getInstance().putInt("player_mode_switch", -1)
                ConfigManager.getInstance().putBoolean("debug_use_ijk", false)
                ConfigManager.getInstance().putBoolean("debug_local_play_so", false)

                Toast.makeText(context, "工程模式 已关闭", Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(StatusEvent(257))
                true
            }
            else -> false
        }
    }

    private fun addPermissionItems() {
        // Clears any earlier rows first, so calling this again does not stack duplicates.
        view?.findViewById<LinearLayout>(R.id.layout_content)?.removeAllViews()
        // The base used for the default rule-page URLs depends on whether the debug server is
        // selected.
        val urlPrefix = if (DebugConfig.isDebugServer()) {
            "http://203.0.113.10:8888/lizi/"
        } else {
            "https://static.example/lizi/"
        }
        // Each rule URL comes from remote config when one is set, else from the default page under
        // the chosen base, for example the base plus help/rule/phone.html.
        val rule0Url: String = GlobalConfig2.getInstance().getString("bobo_permission_phone", urlPrefix + "help/rule/phone.html")
        val rule1Url: String = GlobalConfig2.getInstance().getString("bobo_permission_gps", urlPrefix + "help/rule/location.html")
        val rule2Url: String = GlobalConfig2.getInstance().getString("bobo_permission_camera", urlPrefix + "help/rule/camera.html")

        val rule3Url: String = GlobalConfig2.getInstance().getString("bobo_permission_file", urlPrefix + "help/rule/file.html")
        val rule4Url: String = GlobalConfig2.getInstance().getString("bobo_permission_mike", urlPrefix + "help/rule/mike.html")
        val rule5Url: String = GlobalConfig2.getInstance().getString("bobo_permission_contact", urlPrefix + "help/rule/contact.html")

        // Every row follows the same pattern: create a holder, add its view at full width and a
        // fixed height, then bind the title, the rule label and the URL.
        val rule0 = ItemViewHolder()
        // dp holds the pixel size of 1 dp, so rows are 66 dp tall, for example 198 px when dp is
        // 3.
        view?.findViewById<LinearLayout>(R.id.layout_content)?.addView(rule0.mItemView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 66 * dp))
        rule0.bindData("允许" + getString(R.string.app_name) + "查看电话信息", "电话权限使用规则", rule0Url)

        val rule1 = ItemViewHolder()
        view?.findViewById<LinearLayout>(R.id.layout_content)?.addView(rule1.mItemView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 66 * dp))
        rule1.bindData("允许" + getString(R.string.app_name) + "视频访问位置信息", "位置信息使用规则", rule1Url)

        val rule2 = ItemViewHolder()
        view?.findViewById<LinearLayout>(R.id.layout_content)?.addView(rule2.mItemView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 66 * dp))
        rule2.bindData("允许" + getString(R.string.app_name) + "视频使用相机功能", "相机权限使用规则", rule2Url)

        val rule3 = ItemViewHolder()
        view?.findViewById<LinearLayout>(R.id.layout_content)?.addView(rule3.mItemView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 66 * dp))
        rule3.bindData("允许" + getString(R.string.app_name) + "使用文件存储和访问功能" , "文件存储和访问权限使用规则", rule3Url)

        val rule4 = ItemViewHolder()
        view?.findViewById<LinearLayout>(R.id.layout_content)?.addView(rule4.mItemView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 66 * dp))
        rule4.bindData("允许" + getString(R.string.app_name) + "使用麦克风", "麦克风权限使用规则", rule4Url)

        val rule5 = ItemViewHolder()
        view?.findViewById<LinearLayout>(R.id.layout_content)?.addView(rule5.mItemView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 66 * dp))
        rule5.bindData("允许" + getString(R.string.app_name) + "读取联系人", "读取联系人使用规则", rule5Url)

    }

    /**
     * Inner class, so it can use the fragment's context and activity. There is one instance per
     * row, kept alive by the listeners it installs on its own views.
     */
    inner class ItemViewHolder : OnClickListener  {
        var mItemView: View
        private var roleUrl = ""
        private var roleMsg = ""
        private var detailLayout: View
        private val titleTxt: TextView
        private val detailTxt: TextView
        init {
            // Inflated with no parent; the row takes its size from the layout params passed to
            // addView.
            mItemView = LayoutInflater.from(context).inflate(R.layout.privacy_setting_fragment_item_view, null)
            titleTxt = mItemView.findViewById<View>(R.id.tv_title) as TextView
            detailTxt = mItemView.findViewById<View>(R.id.tv_detail) as TextView
            detailLayout = mItemView.findViewById(R.id.layout_detail)
        }

        /**
         * Stores the label and URL for onClick and registers this holder on both the whole row and
         * its detail area.
         */
        fun bindData(title: String, roleMsg: String, roleUrl: String) {
            titleTxt.text = title
            detailTxt.text = roleMsg
            this.roleUrl = roleUrl
            this.roleMsg = roleMsg
            mItemView.setOnClickListener(this)
            detailLayout.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // The detail area has its own listener, so its taps open the rule page instead of
            // reaching the row.
            if (v?.id == R.id.layout_detail) {
                // An empty URL makes a tap on the detail area do nothing.
                if (!TextUtils.isEmpty(roleUrl)) {
                    WebViewLauncher.Builder(context)
                        .setUrl(roleUrl)
                        .setTitle(roleMsg)
                        .setSwipeable(true)
                        .setCacheEnabled(true)
                        .setBusinessType(0)
                        .build().start()
                }
            } else {
                // A tap anywhere else on the row goes to PageLauncher with the host activity.
                PageLauncher.start(activity)
            }
        }
    }

    /**
     * Only delegates to the base class; rootView and the other view fields keep their references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
