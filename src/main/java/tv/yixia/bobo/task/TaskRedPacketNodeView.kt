/*
 * A RelativeLayout card that shows one task node: its icon, title, detail and button text.
 * bindDataToUI fills the card, expands it with a height animation and reports a "task_show" event.
 * A click reports "task_click" and then, depending on the node, shows a video ad, opens the task
 * node, or launches page 200. After any click the card hides and clears the node. The card's state
 * is the current node, the last media id and viewHeight. viewHeight is read in onFinishInflate, so
 * the card must be inflated before it is bound.
 */
package tv.yixia.bobo.task

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.image.RoundedCornersTransformation

import com.bumptech.glide.request.RequestOptions
import com.app.v1.deliver.StatisticsReporter
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean
import com.kg.east.EastTaskStatistic
import com.kg.v1.ads.sdk.outer.BbAdParamsObj
import com.kg.v1.ads.utils.SchemeJumpHelper
import com.kuaigeng.commonview.R
import db.ImageOptions

import org.solvetra.qskinloader.SkinManager

import tv.yixia.component.third.image.ImageLoader2

import video.yixia.tv.bbfeedplayer.FeedPlayerManager
import video.yixia.tv.bbuser.extra.KgUserInfo
import video.yixia.tv.lab.system.UIUtils
import video.yixia.tv.lab.utils.NoDoubleClickUtils

class TaskRedPacketNodeView : RelativeLayout, View.OnClickListener {

  private lateinit var logoImg: ImageView
  private lateinit var titleTx: TextView
  private lateinit var describeTx: TextView
  private lateinit var actionTx: TextView
  /**
   * Full expanded height in pixels; the show animation grows toward it and the hide path writes it
   * back into the layout params.
   */
  private var viewHeight = 0

  /**
   * Built when the view is constructed, using its context to turn 4dp into pixels for the rounded
   * icon corners.
   */
  private val options = RequestOptions()
      .placeholder(R.drawable.poly_v2_square_play_default)
      .transform(RoundedCornersTransformation(UIUtils.dp2px(context, 4f)))
      .apply(ImageOptions.getDefaultOptionForDefault())

  /**
   * Node currently on display; null means a click does nothing.
   */
  private var taskNodeBean: TaskNodeBean? = null
  /**
   * Media id from the last bind; a null node only hides the card when this id changes.
   */
  private var attachMediaId: String? = null

  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context,
      attrs,
      defStyleAttr)

  override fun onFinishInflate() {
    super.onFinishInflate()
    // The lateinit views are looked up here, so bindDataToUI must not run before inflation
    // finishes.
    logoImg = findViewById(video.yixia.tv.bbfeedplayer.R.id.id_red_packet_task_img)
    describeTx = findViewById(video.yixia.tv.bbfeedplayer.R.id.id_red_packet_task_describe)
    actionTx = findViewById(video.yixia.tv.bbfeedplayer.R.id.id_red_packet_task_action)
    titleTx = findViewById(video.yixia.tv.bbfeedplayer.R.id.id_red_packet_task_title)
    viewHeight = resources.getDimension(R.dimen.margin_62).toInt()
    setOnClickListener(this)
    SkinManager.getInstance().applySkin(this, true)
  }

  override fun onClick(v: View) {
    if (taskNodeBean == null) return
    if (NoDoubleClickUtils.isDoubleClick()) return // 禁止快速点击
    val map = HashMap<String, String>()
    map["uid"] = KgUserInfo.getInstance().getUserId()
    map["login"] = if (KgUserInfo.getInstance().isVerified()) "1" else "0"
    map["taskId"] = taskNodeBean!!.getTaskId()
    map["module"] = "5"
    map["from"] = "6"
    StatisticsReporter.reportEventWithMap("task_click", map)
    // Video-ad nodes are shown as ads only when they carry an ad config; without one the card is
    // still hidden.
    if (taskNodeBean!!.getType() == "videoAd") {
      if (taskNodeBean!!.getAdConfig() != null) {
        val adParams = BbAdParamsObj(243, 1000)
        adParams.setTtPid(taskNodeBean!!.getAdConfig().getTtPid())
        adParams.setSigmobPid(taskNodeBean!!.getAdConfig().getLysPid())
        adParams.setGdtPid(taskNodeBean!!.getAdConfig().getGdtPid())
        adParams.setBaiduPid(taskNodeBean!!.getAdConfig().getBaiduPid())
        adParams.setTtFullPid(taskNodeBean!!.getAdConfig().getTtFullPid())
        adParams.setSigmobFullPid(taskNodeBean!!.getAdConfig().getLysFullPid())

        adParams.setdBaiduPid(taskNodeBean!!.getAdConfig()?.getBaiduPid2())
        adParams.setdGdtPid(taskNodeBean!!.getAdConfig()?.getGdtPid2())
        adParams.setdSigmobPid(taskNodeBean!!.getAdConfig()?.getLysPid2())
        adParams.setdTtPid(taskNodeBean!!.getAdConfig()?.getTtPid2())
        adParams.setdTtFullPid(taskNodeBean!!.getAdConfig().getTtFullPid2())
        adParams.setdSigmobFullPid(taskNodeBean!!.getAdConfig().getLysFullPid2())
        adParams.setFromHashCode(context.hashCode())
        // A null task id becomes 0.
        adParams.setTaskId(taskNodeBean!!.getTaskId()?.toInt() ?: 0)
        FeedPlayerManager.getInstance().showAdWithParams(context, adParams)
      }
      // Every click branch ends by hiding the card, which also nulls taskNodeBean, so repeated
      // clicks stop at the null guard until the next bind.
      smoothScrollTo(false)
    } else if (SchemeJumpHelper.isNewPageUrl(taskNodeBean!!.getJumpURL())) {
      // The shared statistic is cleared before it is given the new node, so nothing from an
      // earlier task is kept.
      EastTaskStatistic.instance.reset()
      EastTaskStatistic.instance.taskNodeBean = taskNodeBean
      FeedPlayerManager.getInstance().showTaskNode(context as? Activity, taskNodeBean)
      smoothScrollTo(false)
    } else {
      val bundle = Bundle()
      bundle.putString("overCenter", "1")
      // 243 is the same value passed as the first ad parameter in the video-ad branch.
      bundle.putInt("taskSource", 243)
      bundle.putParcelable("taskNode", taskNodeBean)
      FeedPlayerManager.getInstance()
          .launchPage(context, 200, bundle)
      smoothScrollTo(false)
    }
  }

  fun bindDataToUI(nodeBean: TaskNodeBean?, mediaId: String?) {
    // A non-null node always rebinds; a null node only acts when the media id changed. Example:
    // after bind(x, "a"), bind(null, "a") leaves the card as it is, but bind(null, "b") hides it.
    if (nodeBean != null || attachMediaId != mediaId) {
      this.taskNodeBean = nodeBean
      attachMediaId = mediaId
      if (nodeBean == null) {
        smoothScrollTo(false)
      } else {
        ImageLoader2.getLoader().loadImage(context, logoImg, nodeBean.getIconURL(), options)
        titleTx.text = nodeBean.getTitle()
        describeTx.text = nodeBean.getDetail()
        actionTx.text = nodeBean.getBtntxt()
        // A blank or null detail collapses the description line.
        describeTx.visibility = if (nodeBean.getDetail().isNullOrBlank()) View.GONE else View.VISIBLE
        smoothScrollTo(true)
        val map = HashMap<String, String>()
        map["uid"] = KgUserInfo.getInstance().getUserId()
        map["login"] = if (KgUserInfo.getInstance().isVerified()) "1" else "0"
        map["taskId"] = nodeBean.getTaskId()
        map["from"] = "6"
        map["module"] = "5"
        StatisticsReporter.reportEventWithMap("task_show", map)
      }
    }
  }

  private fun smoothScrollTo(isShow: Boolean) {
    if (isShow) {
      // Runs the expand animation only when the card is not already visible, so rebinding a
      // visible card does not restart it from height 0.
      if (visibility != VISIBLE) {
        animShowRunnable.run()
      }
    } else {
      // Hiding is immediate, with no collapse animation.
      visibility = GONE
      val lp = layoutParams
      lp.height = viewHeight
      taskNodeBean = null
    }
  }

  /**
   * Animates height from 0 to viewHeight and writes layoutParams back on each frame so the layout
   * updates. For example, with viewHeight 186 the card grows through heights 0 to 186.
   */
  private var animShowRunnable = Runnable {
    val valueAnimator = ValueAnimator.ofInt(0, viewHeight)
    valueAnimator.addUpdateListener {
      val value = it.animatedValue as Int
      val lp = layoutParams
      lp.height = value
      layoutParams = lp
    }
    valueAnimator.addListener(object : AnimatorListenerAdapter() {
      // On end or cancel the height is set to the full viewHeight.
      override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        val lp = layoutParams
        lp.height = viewHeight
      }

      override fun onAnimationCancel(animation: Animator?) {
        super.onAnimationCancel(animation)
        val lp = layoutParams
        lp.height = viewHeight
      }
    })
    valueAnimator.start()
    visibility = VISIBLE
  }
}
