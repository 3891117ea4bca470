/*
 * Hosts a CoinsFloatView and a coin-count label. It places the view from the position saved in
 * CoinsRewardManager, or a default spot, and sets its drag bounds. The container subscribes to
 * EventBus while attached. Reward events show the coin count for two seconds through a handler,
 * and position events from other float views move this one to match, keeping several containers in
 * step.
 */
package tv.yixia.bobo.coins;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kg.v1.eventbus.CoinRewardEvent;
import com.kg.v1.model.TurntableConfig;

import app.adolescent.AdolescentModeHelper;
import appcontext.AppContextHolder;
import screen.ScreenUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.system.SystemProperty;
import video.yixia.tv.lab.system.UIUtils;

public class CoinsFloatViewContainer extends RelativeLayout {
    /**
     * The only message HideHandler handles; other message codes are ignored by hideCoinsText.
     */
    private static final int MSG_HIDE_TIP = 1;
    private TextView coinsText;
    private CoinsFloatView floatView;
    private HideHandler hideHandler;

    public CoinsFloatViewContainer(@NonNull Context context) {
        this(context, null);
    }

    public CoinsFloatViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinsFloatViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registers here and again on attach only if not registered, because EventBus throws when one
     * subscriber registers twice.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        layoutFloatView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events reaching a container that is off screen; the next
        // attach registers again.
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Bounds run from 10 dp and 40 dp at the left and top to the screen size minus view size minus
     * margins. With width 1080, view size 150 and 10 dp equal to 30 px, maxWidth is 900. A playing
     * index of -1 means no saved position, so the view starts at the right bound a quarter of the
     * way down. Otherwise it uses the margins that snapToEdge stored.
     */
    private void layoutFloatView(){
        floatView = (CoinsFloatView) findViewById(R.id.bb_coins_float_item);
        coinsText = (TextView) findViewById(R.id.float_coins_tv);
        int normalSize = (int) getResources().getDimension(R.dimen.coins_float_view_size);
        int topMargin = UIUtils.dipToPx(getContext(),40);
        int bottomMargin = UIUtils.dipToPx(getContext(),45);
        int leftMargin= UIUtils.dipToPx(getContext(),10);
        MarginLayoutParams lp =(MarginLayoutParams) floatView.getLayoutParams();
        int parentWidth = ScreenUtils.getScreenWidth();
        int parentHeight =  ScreenUtils.getScreenHeight();
        int maxWidth = parentWidth - normalSize - leftMargin;
        int maxHeight = parentHeight - normalSize - bottomMargin - SystemProperty.getStatusBarHeight(AppContextHolder.getContext());
        if(CoinsRewardManager.getInstance().getPlayingIndex() == -1){
            lp.leftMargin = maxWidth;
            lp.topMargin = maxHeight >> 2;
        }else {
            lp.leftMargin = CoinsRewardManager.getInstance().getPlayingIndex();
            lp.topMargin = CoinsRewardManager.getInstance().getLastPlayingIndex();
        }
        floatView.setLayoutParams(lp);
        floatView.setDragBounds(leftMargin, topMargin, maxWidth, maxHeight);
        // The stub is removed from the layout on inflate, so this method must run only once per
        // view.
        ViewStub viewStub = (ViewStub) floatView.findViewById(R.id.float_coins_center_img_stub);
        viewStub.inflate();
        // The handler exists only after inflation, so showReward before onFinishInflate would fail
        // on a null handler.
        hideHandler = new HideHandler(this);
    }

    @Subscribe
    public void onCoinRewardEvent(CoinRewardEvent event){
        if(!AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            if (TurntableConfig.getInstance().getOnCoinOff()==0) {
                return;
            }
            if (event.isUserCloseRewardSetting())
                return;
            if (event.getCoins() > 0 && KgUserInfo.getInstance().isVerified()) {
                showReward(String.valueOf(event.getCoins()));
            }
        }
    }

    @Subscribe
    public void onCoinsFloatViewEvent(CoinPositionEvent event){
        if(floatView != null && event.getSenderHashCode() != floatView.hashCode()){
            MarginLayoutParams lp = (MarginLayoutParams)floatView.getLayoutParams();
            lp.leftMargin = event.getLeftMargin();
            lp.topMargin = event.getTopMargin();
            floatView.setLayoutParams(lp);
        }
    }


    /**
     * Removing the pending message first restarts the two-second window, so rapid rewards keep the
     * label up until two seconds after the last one.
     */
    public void showReward(String coins) {
        coinsText.setText(coins);
        coinsText.setVisibility(VISIBLE);
        hideHandler.removeMessages(MSG_HIDE_TIP);
        hideHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 2000);
    }

    private void hideCoinsText(Message msg) {
        if (msg.what == MSG_HIDE_TIP) {
            // INVISIBLE rather than GONE keeps the label's space in the layout, so nothing shifts
            // when it hides.
            coinsText.setVisibility(INVISIBLE);
        }
    }

    /**
     * Holds the container weakly so a pending delayed message does not keep a removed container in
     * memory; a cleared reference drops the message.
     */
    private static class HideHandler extends Handler {
        WeakReference<CoinsFloatViewContainer> containerRef;

        HideHandler(CoinsFloatViewContainer containerRef) {
            this.containerRef = new WeakReference<>(containerRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CoinsFloatViewContainer container = containerRef.get();
            if (null != container) {
                container.hideCoinsText(msg);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
