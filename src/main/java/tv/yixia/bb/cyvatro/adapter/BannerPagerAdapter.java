/*
 * Supplies banner image pages for a ViewPager that loops without end. With more than one banner,
 * getCount reports Integer.MAX_VALUE and getRealPosition folds every pager position back onto the
 * banner list with a modulo. Each page inflates an image item and loads the banner cover with
 * rounded corners. It stores the banner on the image view so that taps on non-advert banners can
 * open it through ReaderRouter. Banners arrive through setBanners, which copies them into the
 * adapter's own list.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleBannerBean;
import tv.yixia.component.third.image.ImageLoader2;
import router.ReaderRouter;

public class BannerPagerAdapter extends PagerAdapter implements com.kg.v1.mine.view.BannerCallback {

	private Context context;
	private List<ModuleBannerBean> banners;
	private RequestOptions imageOptions;

	public BannerPagerAdapter(Context context) {
		this.context = context;
		this.banners = new ArrayList<ModuleBannerBean>();

		// One options instance, with a corner radius of 5, is built here and reused for every
		// page's image load.
		imageOptions = RequestOptions.bitmapTransform(new RoundedCorners(5));
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag set in instantiateItem holds the banner for this image (under its own key:
			// Glide keeps its request in the plain tag of the view it loads into).
			ModuleBannerBean banner = (ModuleBannerBean) view.getTag(R.id.id_banner_data);
			ReaderRouter.openBanner(context, banner);
		}
	};

	@Override
	public int getCount() {
		// Two or more banners give Integer.MAX_VALUE pages so swiping never reaches an end. One
		// banner, or none, gives the real size, so a lone banner does not loop. Example: 3 banners
		// report Integer.MAX_VALUE, and 1 banner reports 1.
		return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
	}

	public void setBanners(List<ModuleBannerBean> banners) {
		// Clearing first makes this a replace, not an append. The adapter keeps its own list, so
		// later changes to the caller's list object are not seen.
		this.banners.clear();
		this.banners.addAll(banners);
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_book_banner_image_item_view, container, false);
		container.addView(itemView);
		// Maps the virtual pager position to a list index. Example: position 7 with 3 banners
		// becomes 7 % 3 = 1.
		position = getRealPosition(position);
		ModuleBannerBean banner = banners.get(position);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.id_imageView);
        View advertFlag = itemView.findViewById(R.id.id_ad_flag);
        imageView.setTag(R.id.id_banner_data, banner);
		ImageLoader2.getInstance().loadImage(context, imageView, banner.getCover(), imageOptions);
		// Advert banners show the flag and go to bindAdvert, so they never get the shared click
		// listener.
		advertFlag.setVisibility(banner.isAdvert() ? View.VISIBLE : View.GONE);
        if (banner.isAdvert()) {
			bindAdvert(itemView, banner);
        } else {
            imageView.setOnClickListener(clickListener);
        }
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getRealCount() {
		return banners.size();
	}

	@Override
	public int getRealPosition(int position) {
		return position % banners.size();
	}

	@Override
	public PagerAdapter getPagerAdapter() {
		return this;
	}

    private void bindAdvert(View view, ModuleBannerBean banner) {
        // TODO: 绑定广告

    }

}
