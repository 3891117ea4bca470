/*
 * Book-list entry that stands for an ad: the constructor sets isAdvert and keeps the TTNativeAd,
 * and getBook returns null for it.
 */
package tv.yixia.bb.cyvatro.mvp.bean;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mirovex.reader.model.BookBean;
import com.mirovex.reader.model.BookWrapBean;

public class BookWrapBeanWithAd extends BookWrapBean {
    public BookWrapBeanWithAd(TTNativeAd nativeExpressAd) {
        isAdvert = true;
        this.nativeAd = nativeExpressAd;
    }


    @Override
    public BookBean getBook() {
        return null;
    }


    public TTNativeAd getNativeAd() {
        return nativeAd;
    }

    private TTNativeAd nativeAd;
}
