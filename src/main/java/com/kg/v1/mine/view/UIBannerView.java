package com.kg.v1.mine.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kg.v1.model.RedPacketNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The mine page's red-packet banner: one image a node, looping and turning on its own while the
 * page shows. A tap on any page counts as a tap on this view, so the page's click listener sees
 * it under this view's id.
 */
public class UIBannerView extends ExtraViewPager implements BannerCallback {
    /** Milliseconds between two pages. */
    private static final int AUTO_SCROLL_INTERVAL = 3000;
    /** Loop length for each real item, so the pager can turn in both directions for long. */
    private static final int LOOP_FACTOR = 200;

    private final List<RedPacketNode> nodes = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();

    public UIBannerView(Context context) {
        super(context);
    }

    public UIBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows these nodes, from the first, and starts turning when there is more than one. */
    public void setData(ArrayList<RedPacketNode> nodeList) {
        nodes.clear();
        if (nodeList != null) {
            nodes.addAll(nodeList);
        }
        adapter.notifyDataSetChanged();
        setAdapterProvider(this, true);
        resume();
    }

    public void pause() {
        stopAutoScroll();
    }

    public void resume() {
        setAutoScroll(AUTO_SCROLL_INTERVAL);
    }

    @Override
    public int getRealCount() {
        return nodes.size();
    }

    @Override
    public int getRealPosition(int position) {
        return nodes.isEmpty() ? 0 : position % nodes.size();
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return adapter;
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return nodes.size() * LOOP_FACTOR;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RedPacketNode node = nodes.get(getRealPosition(position));
            Glide.with(container.getContext()).load(node.getImageUrl()).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
