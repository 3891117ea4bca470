/*
 * A settings screen whose logout button opens a logout web page through UserModuleDelegate. The
 * page address comes from GlobalConfig2, and a built-in page chosen by debug mode is used when
 * that value is missing or empty. The fragment also keeps a lazily created cache that maps view
 * ids to views, and the cache is emptied when the view is destroyed.
 */
package video.yixia.tv.bbuser.account

import android.app.Activity
import android.text.TextUtils
import android.view.View
import app.config.GlobalConfig2
import debug.DebugConfig
import video.yixia.tv.bbuser.R
import video.yixia.tv.bbuser.UserModuleDelegate
import video.yixia.tv.bbuser.base.UserBaseSimpleFragment
import java.util.HashMap

class HighLevelSettingFragment : UserBaseSimpleFragment(), View.OnClickListener {

    private var viewCache: HashMap<Int, View?>? = null

    override fun getContentLayoutResID() = R.layout.bb_high_level_setting

    override fun getTitleResId() = R.string.kg_high_level_setting

    override fun initView(rootView: View) {
        // Only the logout button gets this fragment as its click listener, and onClick handles no
        // other id.
        rootView.findViewById<View>(R.id.logout_btn)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.logout_btn -> {
                var url = GlobalConfig2.getInstance().getString("bobo.user.logout.config", null)

                // A missing or empty config value falls back to a local test page in debug mode
                // and to a fixed static page otherwise.
                if (TextUtils.isEmpty(url)) {
                    url = if (DebugConfig.isDebugMode()) {
                        "http://203.0.113.10:8888/app/account/logout/index.html"
                    } else {
                        "https://static.app.example/app/help/rule/phone.html"
                    }
                }

                // The cast assumes the fragment's context is an Activity.
                if (url != null) UserModuleDelegate.getInstance().openUrlWithExtras(context as Activity, url, null)
            }
        }
    }

    override fun needTitleNav(): Boolean {
        return true
    }

    override fun showLoading(): Boolean {
        return false
    }

    /**
     * A cached null, whether the id was never looked up or was not found, leads to a fresh
     * findViewById. Before the fragment has a view, it returns null and caches nothing.
     */
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![viewId]
        if (view == null) {
            val contentView = this.view ?: return null
            view = contentView.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

    /**
     * Clearing after super drops references into the destroyed hierarchy, so a recreated view gets
     * fresh lookups.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
