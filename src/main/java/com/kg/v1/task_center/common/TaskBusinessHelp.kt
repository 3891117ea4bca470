/*
 * Turns a reward-task event into calls of the doExecute callback after gathering usage statistics
 * for the event's task type. Each branch pulls a Bundle from its own statistics source and copies
 * its counters into a map. When the bundle has data and meets the thresholds in the task node's
 * ext, the branch reports with type 1, or with type 2 and a plain duration for app tasks. Any path
 * that leaves isTaskMatch false falls through to a type 0 call: an unknown type, an empty bundle,
 * a caught exception or a shortfall toast. A null event produces no call at all.
 */
package com.kg.v1.task_center.common

import android.os.Bundle
import android.text.TextUtils

import app.reader.ReaderManager
import app.stats.GameSessionStats
import app.stats.PageStatistics
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean
import com.pelteno.prompt.PromptManager
import com.kg.ad.applist.AppsStatisticBusiness
import com.kg.v1.eventbus.RewardTaskEvent
import appcontext.AppContextHolder
import game.ActivityResultBus

object TaskBusinessHelp {

    /**
     * The callback receives (doWhatType, taskId, collected map or null, duration). doWhatType is 1
     * for map-based results, 2 for app duration and 0 for no match. Success paths take taskId from
     * the event, while the fallback takes it from the node, or an empty string when the node is
     * null.
     */
    @JvmStatic
    fun dealWithTaskEvent(mRewardTaskEvent: RewardTaskEvent?,
                          mTaskNodeBean: TaskNodeBean?,
                          doExecute: (doWhatType: Int, taskId: String?, collectParams: MutableMap<String, Any?>?, duration: Int) -> Unit){
        if(mRewardTaskEvent != null){
            var isTaskMatch = false

            when{
                TextUtils.equals(mRewardTaskEvent.taskType, "_reader")->{
                    val mReaderBundle = ReaderManager.getInstance().invoke(null, "reader_getUserActionStatistic", null)

                    if(mReaderBundle != null && !mReaderBundle.isEmpty){
                        try {
                            val jsonObject = mutableMapOf<String, Any?>()
                            jsonObject.put("taskId", mRewardTaskEvent.taskId)
                            // Bundle.getInt returns 0 for a missing key, so a bundle that lacks a
                            // counter still reports that counter as 0.
                            jsonObject.put("duration",mReaderBundle.getInt("collectDuration"))
                            jsonObject.put("jump", mReaderBundle.getInt("jumpUrlCount"))
                            jsonObject.put("bannerAdShow", mReaderBundle.getInt("bannerAdShowCount"))
                            jsonObject.put("rewardAdPlay", mReaderBundle.getInt("rewardAdShow"))
                            jsonObject.put("readBookCount", mReaderBundle.getInt("readBookCount"))

                            // doExecute runs before isTaskMatch is set, so if the callback throws,
                            // the catch swallows it and the type 0 fallback call also runs.
                            doExecute.invoke(1, mRewardTaskEvent.taskId, jsonObject, 0)
                            isTaskMatch = true
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                }
                TextUtils.equals(mRewardTaskEvent.taskType, "_game")->{
                    val mGameBundle = ActivityResultBus.getInstance().invoke(null, 9, null)
                    if(mGameBundle != null && !mGameBundle.isEmpty){
                        try {
                            val jsonObject = mutableMapOf<String, Any?>()
                            jsonObject.put("taskId", mRewardTaskEvent.taskId)
                            jsonObject.put("duration",mGameBundle.getInt("collectDuration"))
                            jsonObject.put("bannerAdShow", mGameBundle.getInt("bannerAdShowCount"))
                            jsonObject.put("rewardAdPlay", mGameBundle.getInt("rewardAdShow"))
                            jsonObject.put("playGameCount", mGameBundle.getInt("playGameCount"))
                            // The literal gameFromType values "our" here and "all" in the _cm_game
                            // branch tell these two game branches apart for the receiver.
                            jsonObject.put("gameFromType", "our")

                            doExecute.invoke(1, mRewardTaskEvent.taskId, jsonObject, 0)
                            isTaskMatch = true
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                }
                TextUtils.equals(mRewardTaskEvent.taskType, "_cm_game")->{
                    val mGameBundle = GameSessionStats.getInstance().collect()
                    if(mGameBundle != null && !mGameBundle.isEmpty){
                        try {
                            val jsonObject = mutableMapOf<String, Any?>()
                            jsonObject.put("taskId", mRewardTaskEvent.taskId)
                            jsonObject.put("duration",mGameBundle.getInt("collectDuration"))
                            jsonObject.put("bannerAdShow", mGameBundle.getInt("bannerAdShowCount"))
                            jsonObject.put("rewardAdPlay", mGameBundle.getInt("rewardAdShow"))
                            jsonObject.put("playGameCount", mGameBundle.getInt("playGameCount"))
                            jsonObject.put("gameFromType", "all")

                            doExecute.invoke(1, mRewardTaskEvent.taskId, jsonObject, 0)
                            isTaskMatch = true
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                }
                TextUtils.equals(mRewardTaskEvent.taskType, "_web")->{
                    //内置功能，优先从内置浏览活动数据
                    val mStayDuration = if(mTaskNodeBean?.openType == 1){
                        AppsStatisticBusiness.instance.collectDuration()
                    } else {
                        0
                    }

                    // 如果停留时间 > 0 的话走内置
                    val isUse = mStayDuration > 0

                    // A positive app duration builds a Bundle holding only collectDuration, so
                    // jump later reads 0 and openType is reported as 1. For example, 45 gives
                    // duration 45, jump 0, openType 1.
                    val mUrlBundle =  if(isUse) {
                        val data = Bundle()
                        data.putInt("collectDuration", mStayDuration)
                        data
                    }else PageStatistics.getInstance().collectData()

                    if(mUrlBundle != null && !mUrlBundle.isEmpty ){
                        try {
                            val jsonObject = mutableMapOf<String, Any?>()
                            val stayDuration = mUrlBundle.getInt("collectDuration")
                            val clickCount = mUrlBundle.getInt("jumpUrlCount")
                            jsonObject.put("taskId", mRewardTaskEvent.taskId)
                            jsonObject.put("duration", stayDuration)
                            jsonObject.put("jump", clickCount)
                            jsonObject.put("openType", if(isUse){
                                 1
                            }else mTaskNodeBean?.openType ?: 0)
                            // The duration floor is checked first. With ext.duration 60 and
                            // stayDuration 45, the duration toast shows, doExecute(1) is skipped
                            // and the fallback follows. The jump floor applies only when openType
                            // is not 1, so app-tracked stays, whose jump is always 0, are never
                            // rejected for too few jumps.
                            if(mTaskNodeBean?.ext != null &&
                                    mTaskNodeBean?.ext!!.duration > stayDuration){
                                PromptManager.getInstance().showToast(AppContextHolder.getContext(), "任务活跃时长不足")
                            } else if(mTaskNodeBean?.openType != 1 &&
                                    mTaskNodeBean?.ext != null &&
                                    mTaskNodeBean.ext!!.jump > clickCount){
                                PromptManager.getInstance().showToast(AppContextHolder.getContext(), "浏览数量不足")
                            } else {
                                doExecute.invoke(1, mRewardTaskEvent.taskId, jsonObject, 0)
                                isTaskMatch = true
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                }
                TextUtils.equals(mRewardTaskEvent.taskType, "_app")
                || TextUtils.equals(mRewardTaskEvent.taskType, "_liteapp")->{

                    // App and lite-app tasks check only the duration floor and pass the raw
                    // duration as the fourth argument with no map. A null node or a null ext skips
                    // the check.
                    val durationResult = AppsStatisticBusiness.instance.collectDuration()
                    if(mTaskNodeBean?.ext != null &&
                            mTaskNodeBean.ext!!.duration > durationResult){
                        PromptManager.getInstance().showToast(AppContextHolder.getContext(), "任务活跃时长不足")
                    } else {
                        isTaskMatch = true
                        doExecute.invoke(2, mRewardTaskEvent.taskId, null, durationResult)
                    }
                }
            }

            // Reached after every branch, including the shortfall toasts, so a rejected task still
            // triggers a type 0 call.
            if(!isTaskMatch){
                val jsonObject = null
                val mTaskId: String = mTaskNodeBean?.taskId ?: ""
                doExecute.invoke(0, mTaskId,jsonObject, 0)
            }
        }
    }
}
