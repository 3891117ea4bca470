/*
 * Shows every held banner model as a single row inside a vlayout DelegateAdapter. The row's view
 * is an ExtraViewPager. Each bind wraps the current banner list in a new BannerPagerAdapter and
 * turns on auto scroll, so however many banners are held, the section has at most one row.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import com.kg.v1.mine.view.ExtraViewPager;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleBannerBean;

/**
 * 书籍Banner
 */

public class BookBannerAdapter extends DelegateListAdapter<ModuleBannerBean, RecyclerView.ViewHolder> {

	private static final int VIEW_TYPE_BANNER = 0x101;

    public BookBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // All banners share one pager, so the section has one row whenever any banner exists, and
        // none when the list is empty.
        return isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
		return VIEW_TYPE_BANNER;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays out the section's one row.
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		return createBannerViewHolder(inflater, parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
		bindBanner((BannerViewHolder) holder, position, viewType);
    }

	public void bindBanner(BannerViewHolder holder, int position, int viewType) {
		// The inflated layout's root has to be an ExtraViewPager, or this cast throws
		// ClassCastException.
		ExtraViewPager viewPager = (ExtraViewPager) holder.itemView;
		viewPager.setRatio(2.73f);
		// A new pager adapter is built on every bind from getItems(), so rebinding after
		// replaceAll shows the new banners.
		BannerPagerAdapter adapter = new BannerPagerAdapter(context);
		adapter.setBanners(getItems());
		viewPager.setAdapterProvider(adapter, true);
		viewPager.setAutoScroll(3000);
	}

	public BannerViewHolder createBannerViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.adapter_book_banner_pager_item_view, parent, false);
		return new BannerViewHolder(itemView);
	}

    static class BannerViewHolder extends RecyclerView.ViewHolder {

        public BannerViewHolder(View itemView) {
            super(itemView);
        }

    }

}
