/*
 * Loads one ad of type 13 as soon as it is created and shows it in the header area of a share
 * dialog. The dialog is held only through a weak reference. The first ad of a successful load is
 * bound into views found by id in that dialog. Touch listeners record press position and duration,
 * which onClick passes to the ad's tracking before handing the click to UserModuleDelegate. The
 * controller registers as an activity lifecycle listener when constructed and binds the ad view
 * again whenever the dialog's owner activity resumes.
 */
package video.yixia.tv.bbuser.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovex.ads.model.AdBean;
import com.mirovex.base.ActivityLifecycleDispatcher;
import com.mirovex.base.BaseFragmentActivity;

import ads.AdRequest;
import app.config.GlobalConfig2;
import db.ImageOptions;
import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.net.model.NetException;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.UserModuleDelegate;
import video.yixia.tv.lab.system.CommonTools;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

public class ShareHeadAdController implements View.OnClickListener, View.OnTouchListener, ActivityLifecycleDispatcher.ActivityLifecycleListener {
    /**
     * Weak, so the controller does not keep the dialog reachable; every use checks get() for null
     * again.
     */
    private WeakReference<Dialog> dialogRef;
    /**
     * Becomes null after hideAd, the only place the loader is released.
     */
    private AdRequest adLoader;
    /**
     * adView and ad are set by showAd and reused by onActivityResumed to bind the ad again.
     */
    private View adView;
    private AdBean ad;
    /**
     * onTouch records the down and up raw screen coordinates and the press length in milliseconds,
     * and onClick passes them to setTrackReplaceForXy.
     */
    private long downTime;// 按下去的时间
    /**
     * Time of the last accepted ACTION_DOWN; a down arriving within 200 ms of it is dropped.
     */
    private long lastClickTime;
    private int downX;
    private int downY;
    private int pressDuration;
    private int upX;
    private int upY;

    /**
     * Loading starts at once, and the ad appears only if the dialog is still reachable when the
     * results arrive.
     */
    public ShareHeadAdController(Dialog dialog) {
        dialogRef = new WeakReference<Dialog>(dialog);
        adLoader = new AdRequest(13, new AdLoadListener());
        adLoader.load();
        register();
    }

    /**
     * Releases the loader and hides the ad: the divider becomes INVISIBLE and keeps its space,
     * while the ad row becomes GONE.
     */
    public void hideAd() {
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
        Dialog dialog = (dialogRef == null || dialogRef.get() == null) ? null : dialogRef.get();
        if (dialog != null){
            View line = dialog.findViewById(R.id.share_head_ad_split_line);
            View ly = dialog.findViewById(R.id.share_head_ad_ly);
            line.setVisibility(View.INVISIBLE);
            ly.setVisibility(View.GONE);
        }

    }

    private void showAd(final AdBean adBean) {
        Dialog dialog = (dialogRef == null || dialogRef.get() == null) ? null : dialogRef.get();
        if (dialog == null)
            return;
        ad = adBean;
        View line = dialog.findViewById(R.id.share_head_ad_split_line);
        adView = dialog.findViewById(R.id.share_head_ad_ly);
        ImageView image = (ImageView) dialog.findViewById(R.id.share_head_ad_image);
        ImageView logImg= (ImageView) dialog.findViewById(R.id.share_head_ad_tip_logo_img);
        TextView title = (TextView) dialog.findViewById(R.id.share_head_ad_txt);
        // Every clickable view carries the ad as its tag, so onClick reads the ad back from
        // whichever view was clicked.
        adView.setTag(adBean);
        image.setTag(adBean);
        title.setTag(adBean);
        adView.setOnClickListener(this);
        image.setOnClickListener(this);
        title.setOnClickListener(this);

        adView.setOnTouchListener(this);
        image.setOnTouchListener(this);
        title.setOnTouchListener(this);
        // When the owner activity is not valid, the listeners stay attached but no image, text,
        // animation or visibility change is applied.
        if (!CommonTools.isValidContext(dialog.getOwnerActivity())) {
            return;
        }
        ImageLoader2.getInstance().load(dialog.getOwnerActivity(), image, adBean.getLogo(), ImageOptions.getDefault());
        title.setText(adBean.getCreative_title());
        loadAdLogo(dialog,adBean,logImg);
        Animation inAnim = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.share_ad_enter);
        adView.startAnimation(inAnim);
        line.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        // Posted so the size is read after layout, when getWidth and getHeight report the laid-out
        // size; those sizes feed setTrackReplaceForXy on a click.
        adView.post(new Runnable() {
            @Override
            public void run() {
                adBean.setAdWidth(adView.getWidth());
                adBean.setAdHeight(adView.getHeight());
                UserModuleDelegate.getInstance().bindAdView(adView, adBean);
            }
        });
    }



    /**
     * Tries each logo source in turn: a bundled logo when isGdtAd is true, then the third-party
     * SDK bean's bitmap, then that bean's logo URL, then the ad's own logo_url. When none applies,
     * the logo view is set to GONE; a null ad leaves the view untouched.
     */
    protected void loadAdLogo(Dialog dialog,AdBean ad,ImageView logImg) {
        if(ad!=null){
            if (ad.isGdtAd()) {
                logImg.setImageResource(R.mipmap.kg_gdt_ad_logo_night);
                logImg.setVisibility(View.VISIBLE);
            } else if (ad.getThridSdkAdBean() != null) {
                Bitmap logo = ad.getThridSdkAdBean().getAdLogo();
                if (logo != null) {
                    logImg.setImageBitmap(logo);
                    logImg.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(ad.getThridSdkAdBean().getAdLogoUrl())) {
                    ImageLoader2.getInstance().load(dialog.getContext(), logImg, ad.getThridSdkAdBean().getAdLogoUrl(), 0);
                    logImg.setVisibility(View.VISIBLE);
                } else {
                    logImg.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(ad.getLogo_url())) {
                ImageLoader2.getInstance().load(dialog.getContext(), logImg, ad.getLogo_url(), 0);
                logImg.setVisibility(View.VISIBLE);
            } else {
                logImg.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if ((id == R.id.share_head_ad_ly
                || id == R.id.share_head_ad_image
                || id == R.id.share_head_ad_txt)) {
            AdBean ad = (AdBean) v.getTag();
            // Uses the press data from the preceding onTouch; onTouch returns false, so the click
            // still reaches this listener.
            ad.setTrackReplaceForXy(pressDuration, downX, downY, upX, upY, ad.getAdWidth(), ad.getAdHeight());
            Dialog dialog = (dialogRef == null || dialogRef.get() == null) ? null : dialogRef.get();
            // Click source code passed to bindAd: 101 for the image, 108 for the title, and 102
            // for the row itself.
            int clickby = 102;
            if (id == R.id.share_head_ad_image) {
                clickby = 101;
            } else if (id == R.id.share_head_ad_txt) {
                clickby = 108;
            }
            if (dialog != null && dialog.getOwnerActivity() != null) {
                UserModuleDelegate.getInstance().bindAd(adView, dialogRef.get().getOwnerActivity(), ad, clickby);
            }
            // The dialog is dismissed only when UserModuleDelegate reports canShow for this ad.
            if (dialog != null && UserModuleDelegate.getInstance().canShow(ad)) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下
                // ===修复重复点击====//
                {
                    // A down within 200 ms of the last accepted down is consumed by returning
                    // true, which stops rapid repeat clicks; for example, downs at 1000 and 1150
                    // ms drop the second. A negative difference, from the clock moving backwards,
                    // resets lastClickTime and accepts the down.
                    downTime = System.currentTimeMillis();
                    if (downTime - lastClickTime < 0) {
                        lastClickTime = downTime;
                    } else if ((downTime - lastClickTime) < 200) {
                        return true;
                    }
                    lastClickTime = downTime;

                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:// 抬起
                // downTime was already updated even for a dropped down, so pressDuration is
                // measured from that latest down.
                pressDuration = (int) (System.currentTimeMillis() - downTime);
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                break;
        }
        return false;// false 点击事件会向下传，不影响点击效果
    }

    /**
     * Shows only the first ad of the list; an empty result or a failure leaves the header as it
     * was.
     */
    private class AdLoadListener implements AdRequest.AdRequestCallback {
        @Override
        public void onAdsLoaded(List<AdBean> list, String fromType) {
            if (list != null && !list.isEmpty()) {
                AdBean ad = list.get(0);
                showAd(ad);
            }
        }

        @Override
        public void onAdsFailed(NetException e) {
        }
    }

    /**
     * Returns true when the config value bobo_share_support_ad is a JSON array holding ad_type as
     * an integer element; for example, [13,20] with ad_type 13 gives true. Non-integer elements
     * are ignored, and any parse exception yields false.
     */
    public static boolean isAdSupported(int ad_type) {
        boolean bShow = false;
        String str_value = null;
        str_value = GlobalConfig2.getInstance().getString("bobo_share_support_ad", str_value);
        try {
            JSONArray array = new JSONArray(str_value);
            for (int i = 0; i < array.length(); i++) {
                Object object = array.get(i);
                if (object instanceof Integer) {
                    Integer integer = (Integer) object;
                    if (integer == ad_type) {
                        bShow = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bShow;
    }

    public void register() {
        ActivityLifecycleDispatcher.getInstance().addListener(this);
    }

    /**
     * Removes this controller from the dispatcher; after that, resume events no longer bind the ad
     * again.
     */
    public void unregister() {
        ActivityLifecycleDispatcher.getInstance().removeListener(this);
    }

    @Override
    public Dialog onCreateDialog(BaseFragmentActivity activity, int id, Bundle args) {
        return null;
    }

    @Override
    public void onActivityResult(BaseFragmentActivity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityCreated(BaseFragmentActivity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(BaseFragmentActivity activity) {

    }

    /**
     * Binds again only for the dialog's owner activity, and only after showAd has set both ad and
     * adView.
     */
    @Override
    public void onActivityResumed(BaseFragmentActivity activity) {
        Dialog dialog = (dialogRef == null || dialogRef.get() == null) ? null : dialogRef.get();
        Activity ownerActivity = dialog == null ? null : dialog.getOwnerActivity();
        if (activity == ownerActivity && ad != null && adView != null) {
            UserModuleDelegate.getInstance().bindAdView(adView, ad);
        }
    }

    @Override
    public void onActivityPaused(BaseFragmentActivity activity) {

    }

    @Override
    public void onActivityStopped(BaseFragmentActivity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(BaseFragmentActivity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(BaseFragmentActivity activity) {

    }

    @Override
    public void onActivityReStarted(BaseFragmentActivity activity) {

    }
}
