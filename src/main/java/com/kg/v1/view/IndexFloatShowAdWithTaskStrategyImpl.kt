/*
 * Drives a floating home-screen view that alternates between a task entry and an ad, using a
 * second ad strategy instance for everything ad-related. showView picks a side from isShowing,
 * isFirstShow and two availability checks, and falls back to the other side when the chosen one
 * cannot be used. Task data comes from doRequestInternal, which stores nodes in
 * IndexFloatTaskManager and takes the next one, while ad results return through MyCallBack. When
 * the window lacks focus, showing is deferred through hasFocus and resumed by
 * onWindowFocusChanged.
 */
package com.kg.v1.view

import android.app.Activity
import android.view.View
import app.api.UrlConfig
import com.mirovex.v1.model.ServerDataResult
import com.kg.v1.index.base.NotificationGuideManager
import com.kg.v1.model.HomeFloatIndexTaskNode
import com.kg.v1.model.HomeFloatIndexTaskResult
import com.kg.v1.webview.WebViewLauncher
import tv.yixia.component.third.net.NetGo
import tv.yixia.component.third.net.callback.JavaBeanCallback
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import video.yixia.tv.lab.logger.DebugLog

class IndexFloatShowAdWithTaskStrategyImpl : IndexFloatShowAdStrategyImpl() {

    private var isShowing: Boolean = false //当前是否展示任务ui
    /**
     * Task node last taken from IndexFloatTaskManager; the request callbacks set it and onClick
     * opens its link.
     */
    private var currentNode: HomeFloatIndexTaskNode.HomeFloatIndexTaskChildrenNode? = null
    private var hasTaskData: Boolean = false
    /**
     * Separate ad strategy that loads, shows and handles clicks for the ad on the same view; its
     * getStatus drives checkIfAdAvailable.
     */
    private var adStrategyImpl = IndexFloatShowAdStrategyImpl()
    private var isFirstShow: Boolean = true
    /**
     * fallBackToAd sets this to defaultType, which makes checkIfTaskAvailable false until a
     * successful request yields a task and restores floatType.
     */
    private var showType: Int = floatType

    companion object {
        private const val TAG5 = "IndexFloatShowAdWithTaskStrategyImpl"
    }

    override fun bindView(view: View) {
        super.bindView(view)
        // Shares the view with the delegate and routes its results to MyCallBack, so a failed ad
        // can hand over to a task.
        adStrategyImpl?.bindView(view)
        adStrategyImpl?.callBack = MyCallBack()
    }

    override fun showView() {
        showView(-1)
    }

    override fun showView(from: Int) {
        // Deferred case: onWindowFocusChanged sees the flag set here and calls showView again once
        // focus returns.
        if (!enableShow && isAttatched) {
            // 暂不展示，等窗口重新获得焦点后再展示
            hasFocus = true
            return
        }
        // from == 1 keeps the current side; any other value flips it. For example, isShowing true
        // and isFirstShow false gives false, so the ad is chosen. The first call with any other
        // from tries the task.
        val showTask = if (from == 1) {
            isShowing
        } else {
            !isShowing || isFirstShow
        }

        if (showTask) {
            DebugLog.d(TAG5, "广告结束轮播到任务 checkTask() = ${checkIfTaskAvailable()}")
            if (!checkIfTaskAvailable()) {
                mView?.visibility = View.GONE
                if (checkIfAdAvailable()) {
                    canDownloadAd()
                }
                return
            } else if (IndexFloatTaskManager.getInstance().getLastShowTime() > 0) {
                DebugLog.d(TAG5, "广告结束轮播到任务 getLastShowTime() > 0 ")
                mView?.visibility = View.VISIBLE
                IndexFloatTaskManager.getInstance().showTaskView(1, true)
                isShowing = true
                return
            } else {
                showTaskView()
            }
        } else {
            //判断交替展示是否打开
            if (checkIfAdAvailable()) {
                canDownloadAd()
            } else {
                mView?.visibility = View.GONE
                if (checkIfTaskAvailable()) {
                    showTaskView()
                }
                return
            }
        }
        // Reached only after a task request starts or the ad is shown, so an unusable side leaves
        // isFirstShow unchanged.
        isFirstShow = false
    }

    private fun showTaskView() {
        // Clears the task view and restarts the ad timer, then fetches task config through the
        // default branch of requestData.
        IndexFloatTaskManager.getInstance().resetTaskView()
        IndexFloatAdManager.getInstance().resetTimer()
        requestData(true, -1)
    }

    private fun canDownloadAd() {
        // Shows the ad through the delegate and resets the task view while the ad takes over.
        adStrategyImpl.showView()
        IndexFloatTaskManager.getInstance()?.resetTaskView()
    }

    override fun onClick() {
        // A click on a task opens its link in a web view with caching off. Other clicks go to the
        // delegate, and both paths then alternate through reloadNext.
        if (isShowing) {
            //打开任务对应链接
            currentNode?.let { node ->
                WebViewLauncher.Builder(
                    mContext as Activity
                ).setUrl(node.getLinkUrl()).setCacheEnabled(false).setBusinessType(3).build().start()
                reloadNext()
                recordClick(1, currentNode)
            }
            return
        }
        // The delegate keeps its own touch fields, so the coordinates and duration recorded on
        // this instance are copied before the click is forwarded.
        adStrategyImpl?.downPosX = downPosX
        adStrategyImpl?.downPosY = downPosY
        adStrategyImpl?.upPosX = upPosX
        adStrategyImpl?.upPosY = upPosY
        adStrategyImpl?.clickDuration = clickDuration
        adStrategyImpl?.needPeddingToShow = false
        adStrategyImpl?.onClick()
        reloadNext()
    }

    private fun checkIfAdAvailable(): Boolean { //交替广告是否可用
        return adStrategyImpl.getStatus() == floatType
    }

    private fun checkIfTaskAvailable(): Boolean { //任务是否可用
        // All four must hold: showType not switched away, manager not loading, feature open and
        // show style 1.
        return showType == floatType && !checkLoading() && IndexFloatTaskManager.getInstance()
            .isFuncOpen && IndexFloatTaskManager.getInstance().showStyle == 1
    }

    private fun checkLoading(): Boolean { //任务是否加载中
        // Loading is the inverse of showLimit, so tasks are blocked while showLimit returns false.
        return !IndexFloatTaskManager.getInstance().showLimit()
    }

    override fun requestData(isAutoReq: Boolean, from: Int) {
        DebugLog.d(
            TAG5,
            " requestData  checkAd = ${checkIfAdAvailable()}, checkTask = ${checkIfTaskAvailable()}, from = $from"
        )
        // from 1 always fetches a task. from 2 uses the delegate's ad request while an ad is
        // available. Other values fetch a task.
        when (from) {
            1 -> {
                doRequestInternal()
                return
            }
            2 -> {
                if (!checkIfAdAvailable()) {
                    doRequestInternal()
                } else {
                    adStrategyImpl?.requestData(isAutoReq, from)
                }
            }
            else -> {
                doRequestInternal()
            }
        }

    }

    private fun doRequestInternal() {
        NetGo.post<ServerDataResult<HomeFloatIndexTaskResult>>(UrlConfig.TaskApiUrls.TaskConfigUrl)
            .tag(TAG5)
            .requestType(200)
            .submitType("application/json; charset=utf-8")
            .enqueue(object : JavaBeanCallback<ServerDataResult<HomeFloatIndexTaskResult>>() {
                override fun onSuccess(response: NetResponse<ServerDataResult<HomeFloatIndexTaskResult>>?) {
                    // Stores the fetched nodes, then takes the next task; if that task is null,
                    // control passes to the ad.
                    response?.let { response ->
                        IndexFloatTaskManager.getInstance()
                            .updateHomeTaskData(response.body.data.homeFloatIndexTaskNode, false)
                        currentNode = IndexFloatTaskManager.getInstance().fetchNextTask()
                        if (currentNode == null) {
                            fallBackToAd()
                            return@let
                        }
                        DebugLog.d(
                            TAG5,
                            " doRequestInternal sucess : currentNode = $currentNode"
                        )
                        val view = mView as IndexFloatActionView
                        recordShow(1, currentNode)
                        view.setTag(currentNode)
                        view.loadImage("view_id", currentNode?.getImageUrl(), null)
                        IndexFloatTaskManager.getInstance().showTaskView(1,true)
                        isShowing = true
                        hasTaskData = true
                        // Restores task eligibility after fallBackToAd switched showType to
                        // defaultType.
                        showType = floatType
                    }
                }

                override fun onFailure(exception: NetException) {
                    // Uses task data the manager already holds, so a failed request can still show
                    // a cached task. Unlike the success path, this path leaves showTaskView
                    // uncalled and showType untouched.
                    currentNode = IndexFloatTaskManager.getInstance().fetchNextTask()
                    DebugLog.d(
                        TAG5,
                        " doRequestInternal falure : currentNode = $currentNode"
                    )
                    val view = mView as IndexFloatActionView
                    if (currentNode == null) {
                        // No cached task is left. Switching showType makes checkIfTaskAvailable
                        // false until a successful request that yields a task restores it.
                        fallBackToAd()
                    } else {
                        recordShow(1, currentNode)
                        view.setTag(currentNode)
                        view.loadImage("view_id", currentNode?.getImageUrl(), null)
                        isShowing = true
                        hasTaskData = true
                    }
                }
            })
    }

    /** With no task to show, switches showType away from tasks and shows the ad if it can be used. */
    private fun fallBackToAd() {
        showType = defaultType
        if (checkIfAdAvailable()) {
            adStrategyImpl?.showView()
        }
    }

    /**
     * Stores focus in enableShow, which showView checks before displaying anything.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        enableShow = hasFocus
        if (hasFocus) {
            // Resumes a deferred show only when the guide listener state isn't 2, and calls
            // showView only if no task data has arrived. The deferral flag is then cleared whether
            // or not showView ran.
            if (NotificationGuideManager.getInstance()
                    .getListenerState(0) != 2 && this.hasFocus
            ) {
                if (!checkTaskShowIfLimit()) {
                    showView()
                }
                this.hasFocus = false
            }
        }
    }

    private fun checkTaskShowIfLimit(): Boolean {
        return hasTaskData
    }



    private fun reloadNext() {
        // Passes the default from of -1, so the next display alternates away from the current
        // side.
        showView()
    }


    inner class MyCallBack : IndexFloatShowAdStrategyImpl.CallBack {
        /**
         * A failed ad falls back to a task request when tasks are available. A successful ad marks
         * the ad as the current side and sets hasTaskData, which stops the deferred show in
         * onWindowFocusChanged.
         */
        override fun onResult(sucess: Boolean) {
            if (!sucess) {
                if (checkIfTaskAvailable()) {
                    doRequestInternal()
                }
            } else {
                isShowing = false
                hasTaskData = true
            }
        }

    }
}
