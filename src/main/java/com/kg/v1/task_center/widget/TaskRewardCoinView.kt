/*
 * Draws a horizontal reward track: a progress bar with coin-count labels above it and clickable
 * coin items below, each placed at an x position derived from the view's width. Data enters
 * through setTaskCoinListTask, which stores thresholds, segment ratios and progress, then calls
 * updateCoinsListViewTask. That build runs only once the view has a nonzero measured width, so a
 * one-shot layout listener retries it after the first layout. The build turns the ratios into
 * cumulative pixel positions in mTransList, which the progress computation and both item builders
 * index by coin position. Clicks on coin items reach the contract only for status 1.
 */
package com.kg.v1.task_center.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.taskcenter.TaskViewContact
import com.lanveto.player.R
import com.mirovex.v3.model.taskcenterbean.TaskCoinBean
import com.mirovex.v3.model.taskcenterbean.TaskCoinListBean
import com.kg.v1.task_center.common.TaskCenterTracker
import kotlin.jvm.JvmOverloads
import video.yixia.tv.lab.logger.DebugLog

@SuppressLint("SetTextI18n")
class TaskRewardCoinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):LinearLayout(context, attrs, defStyleAttr) {
    private val mInflater : LayoutInflater = LayoutInflater.from(context)
    /**
     * Coin entries in track order; entry i is drawn at mTransList[i].
     */
    private val mCoinsList : ArrayList<TaskCoinListBean> = arrayListOf()
    /**
     * Progress at which the bar reaches the end; values at or above it clamp to the last position.
     */
    private var mMaxProgress:Int = 0
    private var mNowProgress:Int = 0
    private var mTodayBusinessGold:Int = 0
    /**
     * Guards the build so it runs once per bean; cleared when a different bean arrives.
     */
    private var isLoadFinished = false
    private var mTaskCoinBean:TaskCoinBean? = null
    private var mContract:TaskViewContact? = null
    /**
     * Pixels per ratio unit, i.e. measured width divided by the sum of the ratios.
     */
    private var mMultiple = 1f
    /**
     * Segment width ratios; a leading 0 is inserted during the build so the first position is the
     * left edge.
     */
    private val mRadiusList:ArrayList<Float> = arrayListOf()
    /**
     * Cumulative x positions in pixels, one more than the ratios supplied.
     */
    private val mTransList:ArrayList<Float> = arrayListOf()

    init {
        this.orientation = LinearLayout.VERTICAL
        // INVISIBLE rather than GONE keeps the view in layout, so it still gets a measured width
        // before data arrives.
        this.visibility = View.INVISIBLE

        inflate(context,R.layout.widget_task_header_coin_reward_view,this)
        this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // Removed on its first call so this retry runs once; later builds depend on
                // setTaskCoinListTask.
                this@TaskRewardCoinView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                updateCoinsListViewTask()
            }
        })
    }

    fun setTaskCoinListTask(taskCoinBean: TaskCoinBean?,contract:TaskViewContact? = null){
        mContract = contract
        // A null bean hides the view but keeps the previous data and children.
        visibility = if(taskCoinBean == null) View.INVISIBLE else View.VISIBLE
        // An equal bean is ignored, so repeated calls with the same data do not rebuild the
        // children.
        taskCoinBean?.takeIf { it != mTaskCoinBean }?.run {
            isLoadFinished = false
            mTaskCoinBean = taskCoinBean
            mMaxProgress = maxProgress
            mNowProgress = goldProgress
            mTodayBusinessGold = todayBusinessGold

            mRadiusList.clear()
            mRadiusList.addAll(radius)

            mCoinsList.clear()
            mCoinsList.addAll(progressList)
            // Does nothing yet if the view has no width; the layout listener then repeats the
            // call.
            updateCoinsListViewTask()
        }

    }

    private fun updateCoinsListViewTask(){
        // Both conditions matter: positions need a real width, and the flag stops rebuilding on
        // later calls.
        if(measuredWidth > 0 && !isLoadFinished){
            mCoinsList.takeIf { it.isNotEmpty() }?.run {
                isLoadFinished = true
                calcuteViewMultipeTask()
                calcuteProgressBarTask(mNowProgress)
                // Passes only the interior boundaries: for positions 0,200,400,700,1000 the bar
                // gets 200,400,700.
                findViewById<TaskProgressBar>(R.id.id_coin_reward_progressBar).setOffsetX(mTransList.filterIndexed { index, _ -> index > 0 && index < mTransList.size - 1 })

                // Cleared first so a rebuild for a new bean does not stack on old items.
                findViewById<FrameLayout>(R.id.id_coin_num_layout).removeAllViews()
                findViewById<FrameLayout>(R.id.id_coin_take_layout).removeAllViews()
                forEachIndexed { index, taskCoinListBean ->
                    createCoinNumView(index,taskCoinListBean)
                    createCoinTakeView(index,taskCoinListBean)
                }
            }
        }
    }

    /**
     * Example: width 1000 and ratios 2,2,3,3 become 0,2,2,3,3 with sum 10, so the multiple is 100
     * and the positions are 0,200,400,700,1000.
     */
    private fun calcuteViewMultipeTask(){
        if (mRadiusList.isEmpty()){
            // Used when the bean supplies no ratios; the log line records that the default
            // applies.
            mRadiusList.addAll(arrayListOf(2f,2f,3f,3f))
            DebugLog.d("NewTask", "当前采用默认比例2:2:3:3显示")
        }
        mRadiusList.add(0,0f)
        // Integer width divided by a float sum gives a float, so positions keep fractions until
        // converted to margins.
        mMultiple = measuredWidth / mRadiusList.sum()
        mTransList.clear()
        mRadiusList.forEach {
            if(mTransList.isEmpty()){
                mTransList.add(it * mMultiple)
            }else{
                mTransList.add(mTransList.last() + it * mMultiple)
            }
        }
    }

    /**
     * Maps a progress value to a pixel position on the bar by interpolating linearly between the
     * positions of the two coins whose thresholds surround it.
     */
    private fun calcuteProgressBarTask(progress: Int){
        when {
            progress <= 0 -> {
                findViewById<TaskProgressBar>(R.id.id_coin_reward_progressBar).setProgress(0f)
            }
            progress < mMaxProgress -> {
                var isMatch = false
                var pair = Pair(-1,-1)
                // scan from the highest threshold down to find the segment holding the progress
                for(i in mCoinsList.size-1 downTo 0){
                    val threshold = mCoinsList[i].threShold
                    // An exact threshold hit puts the bar at that coin's position with no
                    // interpolation.
                    if(progress == threshold){
                        pair = Pair(i,-1)
                        isMatch = true
                        break
                    }else if(progress > threshold){
                        pair = Pair(i, i+1)
                        break
                    }else{
                        // Keeps moving down while the threshold is above the progress; the last
                        // assignment names the segment starting at the lowest coin checked.
                        pair = Pair(i, i+1)
                    }
                }

                if(isMatch){
                    findViewById<TaskProgressBar>(R.id.id_coin_reward_progressBar).setProgress(mTransList[pair.first])
                }else{
                    // Example: thresholds 0,100,300,600,1000, positions 0,200,400,700,1000 and
                    // progress 450 give pair (2,3), fraction 150/300 = 0.5, and position 400 + 0.5
                    // * 300 = 550.
                    val diff = mCoinsList[pair.second].threShold - mCoinsList[pair.first].threShold
                    val fromValue = (progress - mCoinsList[pair.first].threShold) / diff.toFloat()
                    val fromTransValue = fromValue * (mTransList[pair.second] - mTransList[pair.first])
                    val progressValue = fromTransValue + mTransList[pair.first]
                    findViewById<TaskProgressBar>(R.id.id_coin_reward_progressBar).setProgress(progressValue)
                }
            }
            else -> {
                // Progress at or above the maximum fills to the last position.
                findViewById<TaskProgressBar>(R.id.id_coin_reward_progressBar).setProgress(mTransList.last())
            }
        }

    }

    private fun createCoinNumView(index:Int, recordBean:TaskCoinListBean){
        val textView = mInflater.inflate(R.layout.widget_task_header_coin_reward_num_view,findViewById(R.id.id_coin_num_layout),false) as TextView
        textView.text = recordBean.threSholdText.toString()
        // Measuring with unspecified specs gives the label's natural width before layout, needed
        // for the offset below.
        textView.measure(0,0)
        val tempWidth = textView.measuredWidth
        // The first label is left-aligned at its point and the one at the last position
        // right-aligned, so neither overflows the track; others are centered.
        val offsetX = when(index){
            0 -> 0
            mTransList.size - 1 -> tempWidth
            else -> tempWidth / 2
        }
        // Coins beyond the number of positions fall back to the right edge.
        val x = mTransList.getOrNull(index) ?: mTransList.last()
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = x.toInt() - offsetX
        findViewById<FrameLayout>(R.id.id_coin_num_layout).addView(textView,layoutParams)
    }

    private fun createCoinTakeView(index:Int, info:TaskCoinListBean){
        val contentView = mInflater.inflate(R.layout.widget_task_header_coin_reward_item_view,findViewById(R.id.id_coin_take_layout),false)
        val tempHolder = ViewHolder(contentView)
        tempHolder.updateCoinUnLockTask(info)
        contentView.measure(0,0)
        // The tag carries the bean for the shared click listener.
        contentView.tag = info
        contentView.setOnClickListener(mOnClickListener)
        val tempWidth = contentView.measuredWidth
        val offsetX = when(index){
            0 -> 0
            mTransList.size - 1 -> tempWidth
            else -> tempWidth / 2
        }
        val x = mTransList.getOrNull(index) ?: mTransList.last()
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // Bottom gravity aligns items of differing heights along the layout's lower edge.
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.leftMargin = x.toInt() - offsetX
        findViewById<FrameLayout>(R.id.id_coin_take_layout).addView(contentView,layoutParams)
    }

    /**
     * Only status 1 is forwarded; with no contract set the click does nothing.
     */
    private val mOnClickListener = OnClickListener {
        val data:TaskCoinListBean = it.tag as TaskCoinListBean
        when(data.isStatus()){
            1 -> mContract?.handleRewardCoinsClickEventTask(data)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Fires on every attach, so re-attaching the view records the event again.
        TaskCenterTracker.track(0, type = 7)
    }

    inner class ViewHolder(contentView:View){
        private val itemView1 = contentView.findViewById<TextView>(R.id.id_coin_1_item_view)
        private val itemView2 = contentView.findViewById<TextView>(R.id.id_coin_2_item_view)

        /**
         * Status 0 shows the amount dimmed to 30% alpha, 1 at full opacity, 2 in the selected
         * state; other values leave the text untouched.
         */
        fun updateCoinUnLockTask(entry: TaskCoinListBean){
            when(entry.isStatus()) {
                0 -> {
                    itemView2.text = entry.goldText.toString()
                    itemView2.visibility = View.VISIBLE
                    itemView2.alpha = 0.3f
                }
                1 -> {
                    itemView2.text = entry.goldText.toString()
                    itemView2.visibility = View.VISIBLE
                }
                2 -> {
                    itemView2.isSelected = true
                    itemView2.text = entry.goldText.toString()
                    itemView2.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Returns the literal "今日" when the business gold is zero or negative; otherwise formats
         * the string resource with the amount.
         */
        private fun formatCoinInfoText():CharSequence{
            if(mTodayBusinessGold <= 0){
                return "今日"
            }
            val similarText = mTodayBusinessGold.toString()
            val text =resources.getString(R.string.string_task_today_business_coin_text,similarText)
            return SpannableString(text).apply {
                val index = text.indexOf(similarText)
                // Enlarges only the first occurrence of the number, to 12dp since the size flag is
                // true.
                setSpan(AbsoluteSizeSpan(12,true),index,index + similarText.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
    }

}
