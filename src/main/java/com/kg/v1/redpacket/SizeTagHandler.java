/*
 * Lets Html.fromHtml render text between size tags at a fixed size, given in dip and converted to
 * pixels through the app context. The opening tag records the current output length as the start.
 * The closing tag records the end and spans that range. For example, in a<size>bc</size> the start
 * is 1 and the end is 3, so the span covers bc.
 */
package com.kg.v1.redpacket;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import appcontext.AppContextHolder;

import org.xml.sax.XMLReader;

import video.yixia.tv.lab.system.UIUtils;

public class SizeTagHandler implements Html.TagHandler {

    private int size;
    private int startIndex = 0;
    private int endIndex = 0;

    public SizeTagHandler(int size) {
        this.size = size;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // 识别tag
        if (tag.toLowerCase().equals("size")) {
            if (opening) {
                // 获取出span开始标签的位置
                startIndex = output.length();
            } else {
                // 获取出span结束标签的位置
                endIndex = output.length();
                // 用需要的格式设置结束标签之间的字符串格式
                output.setSpan(new AbsoluteSizeSpan(UIUtils.dipToPx(AppContextHolder.getAppContext(), size)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
