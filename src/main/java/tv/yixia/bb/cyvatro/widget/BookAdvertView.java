/*
 * Inflates the ad row once in the constructor and fills it for each ad in bindNativeAd, which also
 * hands the whole row to the ad SDK as its click area; getView gives the row to the list that
 * holds it.
 */
package tv.yixia.bb.cyvatro.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.Collections;
import java.util.List;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.component.third.image.ImageLoader2;

/**
 * A native ad in a book list, laid out like a book row: the ad's image, title and description.
 * The ad SDK takes the row's clicks and counts its show.
 */
public class BookAdvertView {

    private final View view;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView descriptionView;

    public BookAdvertView(ViewGroup parent) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kd_reader_book_advert_view, parent, false);
        imageView = (ImageView) view.findViewById(R.id.id_advert_cover_imageView);
        titleView = (TextView) view.findViewById(R.id.id_advert_title_textView);
        descriptionView = (TextView) view.findViewById(R.id.id_advert_desc_textView);
    }

    public View getView() {
        return view;
    }

    public void bindNativeAd(TTNativeAd ad) {
        if (ad == null) {
            return;
        }
        titleView.setText(ad.getTitle());
        descriptionView.setText(ad.getDescription());
        List<TTImage> images = ad.getImageList();
        // The first picture in the ad's image list is preferred. An ad with no list or an empty
        // list falls back to its icon, and with neither the cover keeps whatever it showed before.
        TTImage image = images != null && !images.isEmpty() ? images.get(0) : ad.getIcon();
        if (image != null) {
            ImageLoader2.getInstance().loadImage(view.getContext(), imageView, image.getImageUrl(), 0);
        }
        // The same one-item list is passed as both the click views and the creative click views,
        // so a tap anywhere on the row counts as the ad's click; the cast needs the inflated
        // layout's root to be a ViewGroup.
        List<View> clickViews = Collections.singletonList(view);
        ad.registerViewForInteraction((ViewGroup) view, clickViews, clickViews, null);
    }
}
