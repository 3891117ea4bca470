/*
 * One tab page that shows the topics of a single tag, with loading, paging and parsing done by the
 * base page fragment. The tag comes from pageDataModel.cateId, which is sent as tagId and copied
 * onto every parsed item. Loading starts when the page becomes visible: at once if request params
 * exist, otherwise once the view is created. Opening a user channel from a card goes to the video
 * detail screen.
 */
package com.kg.v1.channel

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.app.ui.card.CardDataItemForMain
import com.app.ui.card.CardEventHandler
import com.app.ui.card.CardEventParams
import com.kg.v1.friends.user.base.UserBaseSwipeActivity
import com.kg.v1.index.base.BasePageFragmentV3
import api.UriCenter

class UserChannelListAllSubFragment: BasePageFragmentV3() {

    /**
     * Set when the page became visible before its request params existed, so that onViewCreated
     * makes the deferred request.
     */
    private var requestWhenViewCreated = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(requestWhenViewCreated){
            requestData()
        }
    }

    override fun getRequestParams(): MutableMap<String, Any> {
        val paramsMap = super.getRequestParams()
        paramsMap?.put("tagId", pageDataModel.cateId)
        return paramsMap
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser){
            if(mRequestParams!=null) {
                requestData()
            }else{
                requestWhenViewCreated = true
            }
        }
    }

    override fun getFromSource(): Int {
        return 237
    }

    override fun getStaticFromSource(): Int {
        return 237
    }

    override fun parse(result: String?): MutableList<CardDataItemForMain> {
        val mains = super.parse(result)
        if(mains!=null){
            for(main in mains){
               val item = main.mediaItem
               // Each item remembers the tag it was loaded under.
               item?.channelCateId = pageDataModel?.cateId
            }
        }
        return mains
    }

    override fun getPageToken(): String {
        return super.getPageToken()
    }

    override fun getRequestUri(): String {
        return UriCenter.V3.URL_BOBO_TAG_TOPICS
    }

    override fun isCanLoadMore(): Boolean {
        return true
    }

    override fun getCardEventListener(): CardEventListener {
        return CardEventListener(activity)
    }

    inner class CardEventListener(activity: Activity?):CardEventHandler(activity){

        override fun openUserChannel(cardDataItem: CardDataItemForMain?, params: CardEventParams?) {
            var item = cardDataItem?.mediaItem
            val fromSource = params?.payload
            // A missing payload, or one that is not a String, gives an empty source.
            val from = if(fromSource is String) fromSource else ""
            // Nothing opens when the card has no media item.
            item?.also{
                UserBaseSwipeActivity.startVideoDetail(activity,it.topicId,from,null,it.statisticFromSource)
            }
        }
    }
}
