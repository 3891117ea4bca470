/*
 * Builds a one-line search hint from recommended topics and shows it in the view.
 * requestSearchContent uses a stored response if there is one, and otherwise fetches it. onSuccess
 * stores the response body. Both paths then go through handleData, which parses the JSON and
 * pushes the joined titles to the view.
 */
package com.kg.v1.channel

import android.content.Context
import android.text.TextUtils
import com.mirovex.v3.model.SearchTopicBean
import api.UriCenter
import prefs.PreferenceStore
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonUtils

/**
 * UserChannelCenterFeedPresenter
 */
class UserChannelCenterFeedPresenter(context: Context?, baseView: UserChannelCenterFeedContract.View?) :

		UserChannelCenterFeedContract.Presenter(context, baseView) {

	private var mData: SearchTopicBean? = null

	override fun requestSearchContent() {
		// A non-empty stored response is used as it is, with no network request.
		val result = PreferenceStore.getInstance().getString("bobo_user_channel_search_cahche", null)
		if (!TextUtils.isEmpty(result)) {
			handleData(result)
		} else {
			// Any earlier request under this task name is cancelled before the new one is sent.
			cancelRequest(TaskName_requestSearchData)
			val mapData = HashMap<String, Any>()
			sendRequest(TaskName_requestSearchData, UriCenter.V3.SearchRecomTopicUrl, mapData, null)
		}
	}

	// Joins the titles of at most the first three topics with " | "
	private fun handleData(result: String?) {
		if (TextUtils.isEmpty(result)) {
			return
		}
		mData = GsonUtils.fromJson(result, SearchTopicBean::class.java)
		val builder = StringBuilder()
		var i = 0
		mData?.data?.let {
			if (it.list.isNullOrEmpty()) {
				return
			}
			for (listModel in it.list) {
				builder.append(listModel.topic?.bbMediaBasic?.title ?: "")
				// The loop stops after index 2 or after the last entry, so titles A to E give "A |
				// B | C" and two titles give "A | B"; a missing title counts as an empty string.
				if (i == 2 || i == it.list.size - 1) {
					break
				}
				builder.append(" | ")
				i++
			}
		}
		if (builder.isNotEmpty()) {
			view.refreshSearchContent(builder.toString())
		}
	}

	override fun onSuccess(taskName: String, response: NetResponse<String>, burden: Any?) {
		if (TextUtils.equals(taskName, TaskName_requestSearchData)) {
			// A null body is stored as an empty string, which requestSearchContent treats as
			// absent, so the next call fetches again.
			val result = if (response.body != null) response.body else ""
			PreferenceStore.getInstance().putString("bobo_user_channel_search_cahche", result)
			handleData(result)
		}
	}

	override fun onFailure(taskName: String, exception: NetException, burden: Any?) {

	}

	companion object {
		private var TaskName_requestSearchData = "taskname_requestsearchdata"
	}
}
