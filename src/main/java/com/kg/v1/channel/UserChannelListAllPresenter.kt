/*
 * Loads the list of tag tabs and hands it to the view as page models. loadTabList cancels any
 * pending request and sends a new one. onSuccess routes the body to handleData. Network failures
 * and parse errors both end in showTabListError. onDestroy cancels the request and detaches the
 * view.
 */
package com.kg.v1.channel

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import com.mirovex.v1.model.PageDataModel
import api.UriCenter
import org.json.JSONObject
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse

class UserChannelListAllPresenter(context: Context?,view: UserChannelListAllContract.ListAllView?) : UserChannelListAllContract.Presenter(context,view){

    companion object {
        var REQUEST_TAG_TAB_LIST = "request_tag_tab_list"
    }

    override fun loadTabList() {
        cancelRequest(REQUEST_TAG_TAB_LIST)
        sendRequest(REQUEST_TAG_TAB_LIST, UriCenter.V3.TagTabListUrl, null, null)
    }


    override fun onSuccess(taskName: String, response: NetResponse<String>, burden: Any?) {
        when(taskName){
            REQUEST_TAG_TAB_LIST ->{
                handleData(response.body)
            }
        }
    }

    override fun onFailure(taskName: String, exception: NetException, burden: Any?) {
        view.showTabListError(exception)
    }

    private fun handleData(data:String?){
        try {
            // The body is expected to look like {"data":{"list":[{"tagId":…,"tagName":…}]}}. A
            // missing key makes getJSONObject, getJSONArray or getString throw, and the catch
            // below reports that to the view as a tab list error.
            val dataJsonObj:JSONObject? = JSONObject(data).getJSONObject("data")
            val tagListValue = dataJsonObj?.getJSONArray("list")
            val count = tagListValue?.length()?:0
            val pagerList = ArrayList<PageDataModel>()
            for (i in 0 until count){
                val tagJsonObj: JSONObject? = tagListValue?.getJSONObject(i)
                val pageModel = PageDataModel()
                // The tagId becomes the page's category id, which each tab page later sends as its
                // tagId request parameter.
                pageModel.cateId = tagJsonObj?.getString("tagId")
                pageModel.pageTitle = tagJsonObj?.getString("tagName")
                pagerList.add(pageModel)
            }
            (view as UserChannelListAllContract.ListAllView).showTabList(pagerList)
        }catch (e:Exception){
            e.printStackTrace()
            view.showTabListError(e)
        }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        cancelRequest(REQUEST_TAG_TAB_LIST)
        // The view is cleared after the request is cancelled, so this presenter no longer holds it
        // once the owner is destroyed.
        view = null
    }
}
