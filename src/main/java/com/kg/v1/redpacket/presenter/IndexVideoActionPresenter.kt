/*
 * Runs the red-packet video reward flow around RedPacketConfiguration's shared treasureAds node.
 * Presenters register in one shared list, and one shared handler pushes that node's status and a
 * per-second countdown to all of them. A reward claim starts in onRewardVerify and posts to the
 * reward URL. On success it writes coin, status, count and countdown back into the node and posts
 * UPDATE_STATUS, which notifies every presenter and restarts the one-second COUNT_DOWN loop only
 * when status is 3. Each presenter registers and requests a status refresh when created, and must
 * call destroy to leave the list.
 */
package com.kg.v1.redpacket.presenter

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.api.UrlConfig
import app.config.GlobalConfig2
import app.treasure.view.IIndexVideoActionView
import com.mirovex.mvp.AbsBasePresenter
import com.mirovex.mvp.MvpView
import com.mirovex.v1.model.ServerDataResult
import com.pelteno.prompt.PromptManager
import com.google.gson.reflect.TypeToken
import com.kg.v1.ads.sdk.outer.BbAdParamsObj
import com.kg.v1.model.RewardVideoAdNode
import com.kg.v1.model.TreasureAdsNode
import com.kg.v1.redpacket.RedPacketConfiguration
import appcontext.AppContextHolder
import java.lang.ref.WeakReference
import tv.yixia.component.third.net.NetGo
import tv.yixia.component.third.net.callback.StringCallback
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonWrapper
import video.yixia.tv.bbfeedplayer.FeedPlayerManager
import video.yixia.tv.lab.logger.DebugLog

/**
 * @Description 红包激励
 */
open class IndexVideoActionPresenter(context: Context, baseView: IIndexVideoActionView) : AbsBasePresenter<IIndexVideoActionView>(context, baseView as MvpView) {
    companion object{

        var TAG:String = "IndexVideoActionPresenter"
        /**
         * Shared by all instances; the handler walks this list on every message, so a presenter
         * keeps being notified until unregisterObserver removes it.
         */
        private var sPresenterObservers:ArrayList<IndexVideoActionPresenter>  = ArrayList()
        /**
         * One handler for every presenter; it uses the no-argument Handler constructor, so it runs
         * on the looper of the thread that first initializes this class.
         */
        private var sWorkHandler = WorkHandler(sPresenterObservers)

        /**
         * Message codes for the shared handler: COUNT_DOWN drives the one-second tick,
         * UPDATE_STATUS pushes the current node state.
         */
        var COUNT_DOWN = 0x01
        var UPDATE_STATUS = 0x02

        /**
         * Duplicate registrations are ignored, so each presenter is notified at most once per
         * message.
         */
        public fun registerObserver(presenter:IndexVideoActionPresenter){
            if(!sPresenterObservers.contains(presenter)){
                sPresenterObservers.add(presenter)
            }
        }

        public fun unregisterObserver(presenter:IndexVideoActionPresenter){
            if(sPresenterObservers.contains(presenter)){
                sPresenterObservers.remove(presenter)
            }
        }

        /**
         * 根据来源领取视频奖励，返回是否已发起领取
         */
        @JvmStatic
        public fun onRewardVerify(fromSource:Int):Boolean{
            var requestSent = false
            // Source 140 claims only when the bobo_graphic_feed_config_tabtype config value is
            // nonzero, 141 claims unconditionally, and any other source returns false with no
            // request; the task id falls back to "0" when no treasureAds node is loaded.
            if(fromSource == 140){
                val type = GlobalConfig2.getInstance().getInt("bobo_graphic_feed_config_tabtype", 0)
                if(type != 0){
                    requestSent = true
                    val config = RedPacketConfiguration.getInstance()
                    var id = config.treasureAds?.taskId ?: "0"
                    requestReward(id,fromSource)
                }
            }else if(fromSource == 141 ){
                requestSent = true
                val config = RedPacketConfiguration.getInstance()
                var id = config.treasureAds?.taskId ?: "0"
                requestReward(id,fromSource)
            }
            return requestSent
        }

        /**
         * 领取视频奖励
         * @param taskId 视频奖励的taskId( 从配置中拿，入参类型为string)
         *
         * @param fromSource 奖励来源
         */
        private fun requestReward(taskId:String, fromSource:Int){
            NetGo.post<String>(UrlConfig.TaskApiUrls.VideoAdsRewardUrl)
                .addParams("videoType", "0")
                .addParams("taskId", taskId)
                .requestType(200)
                .submitType("application/json; charset=utf-8")
                .enqueue(object : StringCallback(){
                    override fun onSuccess(response: NetResponse<String>?) {
                        if (DebugLog.isDebug()) {
                            DebugLog.w(TAG, "onSuccess : ${response!!}")
                        }
                        // Parse or field errors are caught and only printed, so a malformed body
                        // shows no toast and changes nothing.
                        try {
                            if(response != null && response.body != null){
                                val token = object: TypeToken<ServerDataResult<RewardVideoAdNode>>() {}.type
                                val result: ServerDataResult<RewardVideoAdNode> = GsonWrapper.buildGson().fromJson<ServerDataResult<RewardVideoAdNode>>(response.body,token)
                                // Only code "0" with non-null data counts as success; any other
                                // result shows the server's msg as a toast and leaves the config
                                // untouched.
                                if (TextUtils.equals(result.code, "0")) {
                                    var data = result.data
                                    if(data != null){
                                        onRewardSuccess(fromSource,data)
                                    }else {
                                        PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), result.msg)
                                    }
                                } else {
                                    PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), result.msg)
                                }
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }

                    // Network failures show a fixed toast, with no retry and no change to the
                    // config.
                    override fun onFailure(exception: NetException) {
                        DebugLog.w(TAG, "onFailure : ${exception}")
                        PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), "观看奖励异常")
                    }
            })
        }

        /**
         * Overwrites the shared treasureAds node with the server's values, then posts
         * UPDATE_STATUS so every presenter refreshes and the countdown restarts if the new status
         * is 3; the !! calls require treasureAds to be loaded.
         */
        private fun onRewardSuccess(fromSource:Int,videoAdNode: RewardVideoAdNode?){
            PromptManager.getInstance().showSuccessToast(AppContextHolder.getAppContext(), "观看奖励+${videoAdNode!!.coin}金币");
            val config = RedPacketConfiguration.getInstance()
            config.treasureAds!!.coin = videoAdNode.coin.toInt()
            config.treasureAds!!.status = videoAdNode.status
            config.treasureAds!!.num = videoAdNode.count
            config.treasureAds!!.countdown = videoAdNode.countdown
            sWorkHandler.sendEmptyMessage(UPDATE_STATUS)
        }


    }

    open class WorkHandler(presenter:List<IndexVideoActionPresenter>):Handler(){

        /**
         * Holds the shared observer list; messages are ignored once this reference is cleared.
         */
        private var ref:WeakReference<List<IndexVideoActionPresenter>>? = WeakReference(presenter)

        override fun handleMessage(msg: Message?) {
            if(ref?.get() != null){
                when(msg?.what){
                    // Removing and then reposting keeps a single pending tick and repeats it every
                    // 1000 ms until a later UPDATE_STATUS, or destroy on the last presenter,
                    // removes it.
                    COUNT_DOWN->{
                        sWorkHandler.removeMessages(COUNT_DOWN)
                        sWorkHandler.sendEmptyMessageDelayed(COUNT_DOWN,1000)
                        var one = RedPacketConfiguration.getInstance().treasureAds
                        notifyUpdateProgress(one)
                    }
                    UPDATE_STATUS->{
                        notifyUpdateStatus(RedPacketConfiguration.getInstance().treasureAds)
                    }
                }
            }
        }

        /**
         * Decrements the shared countdown and floors it at 0 before notifying, so from 2 the ticks
         * give 1, 0, 0 and so on; the node passed in is that same shared object, so presenters see
         * the new value.
         */
        private fun notifyUpdateProgress(treasureAdsNode:TreasureAdsNode){
            if(RedPacketConfiguration.getInstance().treasureAds != null){
                RedPacketConfiguration.getInstance().treasureAds!!.countdown = RedPacketConfiguration.getInstance().treasureAds!!.countdown - 1
            }
            if(RedPacketConfiguration.getInstance().treasureAds != null && RedPacketConfiguration.getInstance().treasureAds!!.countdown < 0){
                RedPacketConfiguration.getInstance().treasureAds!!.countdown = 0
            }
            ref?.get()!!.forEach {
                it.updateProgress(treasureAdsNode)
            }
        }

        /**
         * Cancels any pending tick, then restarts the loop immediately only for status 3, so any
         * other status stops the countdown.
         */
        private fun notifyUpdateStatus(treasureAdsNode:TreasureAdsNode?){
            if(treasureAdsNode != null){
                sWorkHandler.removeMessages(COUNT_DOWN)
                if(treasureAdsNode.status == 3){
                    sWorkHandler.sendEmptyMessage(COUNT_DOWN)
                }
                sPresenterObservers?.forEach {

                    it.updateStatus(treasureAdsNode)
                }
            }
        }
    }

    /**
     * Registering before posting UPDATE_STATUS lets the new view receive the current state through
     * the handler, and restarts the countdown if the status is 3.
     */
    init {
        registerObserver(this)
        sWorkHandler.sendEmptyMessage(UPDATE_STATUS)
    }

    /**
     * Builds ad params from fromSource and 1000, configures them with buildIndexActionButton, and
     * shows the ad through FeedPlayerManager with the view's context.
     */
    open fun openVideoRewardView(fromSource:Int){
        val adParams = BbAdParamsObj(fromSource,1000)
        adParams.buildIndexActionButton()
        FeedPlayerManager.getInstance().showAdWithParams(view.context,adParams)
    }

    /**
     * Passes the given node and then the shared config node to the view; on the handler path these
     * are the same object. Does nothing once the view is gone.
     */
    public fun updateStatus(treasureAdsNode:TreasureAdsNode?){
        view?.updateStatus(treasureAdsNode)
        view?.updateTreasureAds(RedPacketConfiguration.getInstance().treasureAds)
    }

    public fun updateProgress(treasureAdsNode:TreasureAdsNode?){
        // A null node or null fields map to 0L for both countdown and active duration.
        view?.updateProgress(treasureAdsNode,treasureAdsNode?.countdown?.toLong()?:0L,treasureAdsNode?.activeDuration?.toLong()?:0L)
        // A countdown of 0, or a null node, sets status 1 on the node and refreshes the status so
        // the view leaves the counting state; on the handler path this writes the shared config
        // node.
        if((treasureAdsNode?.countdown?:0) == 0){
            treasureAdsNode?.status = 1
            updateStatus(treasureAdsNode)
        }
    }

    public fun destroy(){
        // The handler is shared, so the countdown stops only once no presenter remains registered,
        // until an UPDATE_STATUS arrives with status 3.
        unregisterObserver(this)
        if(sPresenterObservers.isEmpty()){
            sWorkHandler.removeMessages(COUNT_DOWN)
        }
    }
}
