/*
 * Lets the user type an invite code and bind it to their account. onViewCreated builds the
 * presenter, reports a show event, wires the buttons and a text watcher, and hides the input when
 * the feature switch disables invites. Confirm checks the input, reports a click and asks
 * YunCengPlugin for a device token. onToken then passes the typed code and that token to the
 * presenter. One loading dialog is created on first use, shared by showProgress and the token
 * request, dismissed on pause and dropped on destroy.
 */
package app.taskcenter.invite

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lanveto.player.R
import com.app.v1.deliver.StatisticsReporter
import com.mirovex.base.BaseBoboFragment
import com.kg.v1.task_center.presenter.InviteBindPresenter

import contract.InviteCodeBindViewContact
import app.toast.ToastUtils
import app.plugin.trade.YunCengPlugin
import dialog.CommonLoadingDialog
import feature.FeatureSwitch

import video.yixia.tv.bbuser.extra.KgUserInfo

class InviteCodeBindFragment : BaseBoboFragment(), View.OnClickListener, InviteCodeBindViewContact, YunCengPlugin.TokenCallback {

    /**
     * Assigned only in onViewCreated, so onClick or onToken running before that would throw on
     * this uninitialized property.
     */
    private lateinit var presenter : InviteBindPresenter

    /**
     * Created on first use by getLoadingDialog and reused afterwards, so every show and dismiss
     * acts on the same dialog.
     */
    private var loadingDialog: CommonLoadingDialog? = null

    var mView :View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mView = inflater.inflate(R.layout.bobo_invite_code_fragment,null)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        // The presenter receives this fragment as its view contract. context!! requires the
        // fragment to be attached at this point.
        presenter = InviteBindPresenter(context!!,this)
        statisticShow()

        view.findViewById<Button>(R.id.btn_confirm)?.setOnClickListener(this)

        view.findViewById<ImageView>(R.id.title_back_img)?.setOnClickListener(this)

        view.findViewById<ImageView>(R.id.title_cancel_img)?.setOnClickListener(this)

        view.findViewById<EditText>(R.id.edit_text)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Empty text shows the hint and sets the size to 17; any text hides the hint and sets
            // it to 30. For example, typing the first character hides the hint and enlarges the
            // text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                view.findViewById<EditText>(R.id.edit_text)?.let {
                    view.findViewById<TextView>(R.id.tv_edit_hint)?.visibility =
                        if (TextUtils.isEmpty(it.text)) View.VISIBLE else View.GONE
                    it.textSize =
                        if (TextUtils.isEmpty(it.text)) 17f else 30f
                }
            }
        })

        // When invites are disabled, the field and hint are hidden. checkInputLegal also returns
        // false then, so confirm only logs failure code 1.
        if (FeatureSwitch.isInviteDisabled()){
            view.findViewById<EditText>(R.id.edit_text)?.visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_edit_hint)?.visibility = View.GONE
        }
    }

    /**
     * Uses getLoadingDialog, so repeated calls reuse one dialog rather than stacking new ones.
     */
    override fun showProgress() {
        //显示加载Dialog
        loadingDialog = getLoadingDialog()
        loadingDialog?.setMessage("\u52a0\u8f7d\u4e2d\u2026")
        loadingDialog?.show()
    }

    override fun hideProgress() {
        //隐藏加载Dialog
        loadingDialog?.dismiss()
    }

    override fun getContextActivity(): FragmentActivity? {
        return activity
    }

    override fun finishActivity() {
        activity?.finish()
    }

    /**
     * Lazily creates the dialog and stores it in loadingDialog, so showProgress and the token
     * request share one instance.
     */
    private fun getLoadingDialog(): CommonLoadingDialog {
        if (loadingDialog == null) {
            loadingDialog = CommonLoadingDialog(context!!)
        }
        return loadingDialog as CommonLoadingDialog
    }

    /**
     * Click statistics use btnFrom 1 for confirm and 0 for both the back and cancel images.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_confirm -> {
                if(checkInputLegal()){
                    statisticClick(1)
                    // The bind request is sent from onToken, which receives the token, not from
                    // here. The shared loading dialog is passed in for the fetch.
                    YunCengPlugin.getInstance().requestToken(this,getLoadingDialog())
                }else{
                    presenter.statisticFailedLog(1)
                }
            }
            R.id.title_back_img -> {
                statisticClick(0)
                activity?.finish()
            }
            R.id.title_cancel_img -> {
                statisticClick(0)
                activity?.finish()
            }
        }
    }

    /**
     * Dismisses any visible loading dialog when the fragment leaves the foreground.
     */
    override fun onPause() {

        super.onPause()
        hideProgress()
    }



    /**
     * An empty token is logged as failure code 3. The bind call follows in either case, passing
     * the token as it arrived.
     */
    override fun onToken(deviceToken: String?) {

        if(TextUtils.isEmpty(deviceToken)){
            presenter.statisticFailedLog(3)
        }

        // view!! requires the fragment's view to still exist when the token callback arrives.
        presenter.bindInviteCode(view!!.findViewById<EditText>(R.id.edit_text).text.toString(), deviceToken)

    }

    /**
     * Checks in order: feature switch off, then non-empty, then a length from 7 to 10 inclusive.
     * For example, 6 characters gets the length toast and 10 passes.
     */
    private fun checkInputLegal():Boolean{

        if (FeatureSwitch.isInviteDisabled()){
            return false
        }

        //判断是否为空
        if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.edit_text).text)) {
            ToastUtils.showFormatted("\u9080\u8bf7\u7801\u4e0d\u80fd\u4e3a\u7a7a")
            return false
            //判断长度是否合法
        } else if (view!!.findViewById<EditText>(R.id.edit_text).text.length !in 7..10) {
            ToastUtils.showFormatted("\u9080\u8bf7\u7801\u957f\u5ea6\u4e0d\u5408\u6cd5")
            return false
        }
        return true
    }

    /**
     * Reports login as "1" when a user id is present, and adds uid only for verified users.
     */
    private fun statisticShow(){
        val filedMap = hashMapOf<String, String>()
        filedMap["from"] = "14"
        filedMap["login"] = if (TextUtils.isEmpty(KgUserInfo.getInstance().userId)) "0" else "1"

        if (KgUserInfo.getInstance().isVerified) {
            val uid = KgUserInfo.getInstance().userId
            filedMap["uid"] = uid
        }

        StatisticsReporter.reportEventWithMap("red_in_native_show", filedMap)
    }

    /**
     * Builds the same fields as statisticShow, adding btnFrom to tell the buttons apart.
     */
    private fun statisticClick(btnFrom:Int){
        val filedMap = hashMapOf<String, String>()
        filedMap["from"] = "14"
        filedMap["login"] = if (TextUtils.isEmpty(KgUserInfo.getInstance().userId)) "0" else "1"

        if (KgUserInfo.getInstance().isVerified) {
            val uid = KgUserInfo.getInstance().userId
            filedMap["uid"] = uid
        }

        filedMap["btnFrom"] = btnFrom.toString()

        StatisticsReporter.reportEventWithMap("red_in_native_click", filedMap)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the dialog reference, so a later getLoadingDialog would create a new one.
        loadingDialog = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
