/*
 * Pages banner entries through a PagerAdapter that loops when there is more than one entry.
 * getCount reports Integer.MAX_VALUE in that case, and getRealPosition maps any page index back
 * with modulo, so instantiateItem and setPrimaryItem look nodes up by real index. Each page is an
 * ImageView whose tag holds its node; the shared click listener reads it back, reports a click and
 * opens the node's jump URL. setPrimaryItem reports a show event at most once per entry, until
 * ActivityLifecycle allows banner shows again and the flags are reset.
 */
package app.redpacket;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanveto.player.R;
import com.mirovex.statistic.ActivityLifecycle;
import com.pelteno.prompt.PromptManager;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.app.v1.deliver.EventBuilder;
import com.kg.v1.mine.view.BannerCallback;
import com.kg.v1.model.RedPacketNode;

import db.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;

public class RedPacketBannerAdapter extends PagerAdapter implements BannerCallback {

    private Context context;

    private List<RedPacketNode> nodes;

    /**
     * Records, per real index, whether a show event was already sent; cleared as a whole when
     * ActivityLifecycle allows banner shows again.
     */
    private SparseBooleanArray shownFlags;

    public RedPacketBannerAdapter(Context ctx) {
        this.context = ctx;
        this.nodes = new ArrayList<RedPacketNode>();
        this.shownFlags = new SparseBooleanArray(3);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page indexes can be huge when looping, so the node is looked up by real index.
        final int pos = getRealPosition(position);
        Context ctx = container.getContext();
        ImageView view = new ImageView(ctx);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        RedPacketNode item = nodes.get(pos);
        // The node is kept in the view's tag so the single shared listener can tell which banner
        // was tapped.
        view.setTag(R.id.adapter_tag_id_data, item);
        view.setOnClickListener(itemClickListener);

        // 绑定数据，实际填充数据
        ImageLoader2.getInstance().loadImage(context, view, item.getImageUrl(), ImageOptions.getDefault());
        return view;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position,
            @NonNull Object object) {
        super.setPrimaryItem(container, position, object);

        final int pos = getRealPosition(position);
        RedPacketNode data = nodes.get(pos);

        // 页面切换时日志上报
        if (ActivityLifecycle.isIsAllowBannerShow()) {
            ActivityLifecycle.setIsAllowBannerShow(false);
            final int size = nodes.size();
            for (int i = 0; i < size; i++) {
                shownFlags.put(i, false);
            }
        }

        // Example: with 3 entries, swiping through pages 0 to 5 reports indexes 0, 1, 2 once each;
        // pages 3 to 5 map back to the same indexes and send nothing.
        if (!shownFlags.get(pos)) {
            new EventBuilder().addParam("login",
                    KgUserInfo.getInstance().isVerified() ? "1" : "0")
                    .addParam("btn", "1")
                    .addParam("bannerId", data.getEntryId())
                    .setEventName("red_me_show").send();
            shownFlags.put(pos, true);
        }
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
    public int getCount() {
        // With two or more entries the pager gets a practically endless count so it can keep
        // scrolling forward; with one or zero entries it shows them as they are.
        return nodes.size() > 1 ? Integer.MAX_VALUE : nodes.size();
    }

    public void setData(List<RedPacketNode> nodes) {
        // Replaces the contents in place and keeps the same list instance.
        this.nodes.clear();
        this.nodes.addAll(nodes);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without a RedPacketNode tag are ignored.
            if (v.getTag(R.id.adapter_tag_id_data) == null
                    || !(v.getTag(R.id.adapter_tag_id_data) instanceof RedPacketNode)) {
                return;
            }

            Context ctx = v.getContext();
            RedPacketNode itemData = (RedPacketNode) v.getTag(R.id.adapter_tag_id_data);
            if (DebugLog.isDebug()) {
                PromptManager.getInstance().show(ctx, "" + itemData.getEntryName());
            }

            // 点击上报
            new EventBuilder()
                    .addParam("login",
                            KgUserInfo.getInstance().isVerified() ? "1" : "0")
                    .addParam("btn", "1")
                    .addParam("bannerId",
                            itemData.getEntryId())
                    .setEventName("red_me_click").send();


            // 跳转页面
            if (ctx instanceof Activity) {
                SchemeJumpHelper.openUrl((Activity) ctx, itemData.getJumpUrl(), null);
            }
        }
    };

    @Override
    public int getRealCount() {
        return nodes.size();
    }

    @Override
    public int getRealPosition(int position) {
        // Example: with 3 entries, page 1000 maps to index 1.
        return position % nodes.size();
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return this;
    }
}
