/*
 * Shows today's coin total with an animated number ticker, plus a title, a description and a
 * withdraw button, all filled from the todayPrivilege part of a TaskBean. The view starts
 * invisible and becomes visible only when an update carries a non-null todayPrivilege. Each update
 * also replaces the stored contract and writes the money total into the button's tag, which the
 * click listener then hands to that contract.
 */
package com.kg.v1.task_center.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.taskcenter.TaskViewContact
import com.lanveto.player.R
import com.mirovex.v3.model.taskcenterbean.TaskBean
import com.mirovex.v3.model.taskcenterbean.TaskCoinBean
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView
import kotlinx.android.synthetic.main.widget_task_header_item_view.view.*

class TaskRewardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private var contract: TaskViewContact? = null

    init {
        visibility = INVISIBLE
        inflate(context, R.layout.widget_task_header_item_view, this)
        // Only the number list is given, so gold totals roll digit by digit over 800 ms in either
        // direction.
        tickerView.setAnimationDuration(800)
        tickerView.setPreferredScrollingDirection(TickerView.ScrollingDirection.ANY)
        tickerView.setCharacterLists(TickerUtils.provideNumberList())
        tickerView.typeface = Typeface.createFromAsset(resources.assets, "Bebas_Neue.ttf")

        // The tag holds businessTotalMoney as text from the last update; with no contract stored,
        // a click does nothing.
        id_money_withdraw_btn.setOnClickListener { v ->
            contract?.handleTakeMoneyClickEventTask(v.tag.toString())
        }
    }

    fun updateTask(bean: TaskBean?, contract: TaskViewContact? = null) {
        updateCoinInfo(bean?.todayPrivilege, contract)
    }

    private fun updateCoinInfo(bean: TaskCoinBean?, contract: TaskViewContact? = null) {
        // The contract is replaced even when bean is null, so a null contract turns off withdraw
        // clicks.
        this.contract = contract
        visibility = if (bean == null) View.INVISIBLE else View.VISIBLE
        bean?.let {
            id_money_title_txt.text = bean.title
            id_money_withdraw_btn.tag = bean.businessTotalMoney.toString()
            id_money_desc_txt.text = bean.goldText
            tickerView.setText(bean.businessTotalGold.toString())
        }
    }

    // For example, with coins "120" the first case-sensitive match of "120" in the formatted text
    // is enlarged to 24 dp over three characters.
    private fun formatCoinInfoText(coins: String, money: Double): CharSequence {
        val infoTxt = resources.getString(R.string.string_task_coins_withdraw_info_text, coins, money)
        val spannableString = SpannableString(infoTxt)
        val startIndex = infoTxt.indexOf(coins, 0, false)
        spannableString.setSpan(AbsoluteSizeSpan(24, true), startIndex, startIndex.plus(coins.length), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return spannableString
    }
}
