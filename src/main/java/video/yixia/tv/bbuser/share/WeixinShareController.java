/*
 * Sends share requests to the WeChat app through its open SDK, building a text, image,
 * mini-program or webpage/video message according to the ShareBean's share style. share() checks
 * the context and that WeChat is installed, registers the app id, then hands off to one builder.
 * The image and mini-program builders load the picture with Glide asynchronously, and the webpage
 * and mini-program builders make the thumbnail and call sendReq on a ThreadPools worker. The
 * progressDialog field is shared by the image and mini-program builders: it is created or reshown
 * before loading and dismissed on success or failure. The scene is the timeline when the bean's
 * WeChat share type is 1 and a chat session otherwise, except that mini-program requests always go
 * to a session.
 */
package video.yixia.tv.bbuser.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import common.model.StateEvent;

import appcontext.AppContextHolder;

import config.PerformanceConfig;

import config.ConfigManager;

import com.pelteno.prompt.PromptManager;
import com.pelteno.view.LoadingDialog;
import com.kg.v1.share.ShareBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.Glide;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbuser.AppConfig;
import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.UserEventDispatcher;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.lab.file.Utils;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.utils.BitmapUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class WeixinShareController {
    private static final String TAG = "WeixinShareController";

    /**
     * Used for Glide requests, dialog creation, string lookups and the thumbnail load; it may or
     * may not be an Activity, and the image and mini-program builders check it differently.
     */
    private Context context;
    /**
     * Created lazily on the first image or mini-program share and reused afterwards by calling
     * show() again, so one controller instance keeps at most one loading dialog.
     */
    private Dialog progressDialog;

    public WeixinShareController(Context context) {
        this.context = context;
    }

    /**
     * Returns silently on a null context or bean, and shows a toast without sending anything when
     * WeChat is not installed.
     */
    public void share(ShareBean sb) {
        if (context == null || sb == null) {
            return;
        }
        IWXAPI wxapi = WXAPIFactory.createWXAPI(AppContextHolder.getContext(),
                AppConfig.WX_APP_ID, false);
        wxapi.registerApp(AppConfig.WX_APP_ID);
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(AppContextHolder.getContext(),
                    R.string.weixin_dialog_msg_no_weixin_app,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Dialog enabling on UserHelper is switched off before any message is built, so it stays
        // off even if the share later fails.
        UserHelper.getInstance().setDialogEnabled(false);
        //微信类型：0聊天分享；1朋友圈分享，
        boolean shareType = sb.getWeixinShareType() == 1;
        // Style matching is exact and case-sensitive; null or unknown styles fall through to the
        // webpage builder.
        if ("text".equals(sb.getShareStyle())) {
            shareText(wxapi, sb, shareType);
        } else if ("img".equals(sb.getShareStyle())) {
            shareImage(wxapi, sb, shareType);
        } else if ("program".equals(sb.getShareStyle()) && !shareType) {
            // With an older WeChat the bean itself is rewritten to style "h5", so callers that
            // inspect the bean afterwards see the fallback.
            if (wxapi.getWXAppSupportAPI() >= 620756993) {
                shareMiniProgram(wxapi, sb, shareType);
            } else {
                sb.setShareStyle("h5");
                shareWebpage(wxapi, sb, shareType);
            }
        } else {
            // Also reached by "program" style when the timeline is chosen, because mini-programs
            // are only sent to a chat session.
            shareWebpage(wxapi, sb, shareType);
        }
    }

    /**
     * Sends synchronously on the calling thread; the body text comes from the share content and
     * the description from the share title.
     */
    private void shareText(IWXAPI wxapi, ShareBean sb, boolean shareType) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = sb.getShareContent();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = sb.getShareTitle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("text");
        req.message = msg;
        req.scene = shareType ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        DebugLog.e(TAG, msg.description);
        if (wxapi.sendReq(req)) {
            DebugLog.i(TAG, "WXEntryActivityStart shareText sendReq true");
        } else {
            DebugLog.i(TAG, "WXEntryActivityStart shareText sendReq false");
        }
    }

    /**
     * Returns without sending when the context is a finishing Activity; the loading dialog is only
     * used for Activity contexts.
     */
    private void shareImage(final IWXAPI wxapi, final ShareBean sb, final boolean shareType) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (context instanceof Activity) {
            if (progressDialog == null) {
                progressDialog = LoadingDialog.create(context, "", true);
            } else {
                progressDialog.show();
            }
        }
        // Glide delivers one of the two callbacks later, so sendReq happens after this method has
        // returned.
        Glide.with(context)
                .asBitmap()
                .load(sb.getShareImageUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // When enabled, the full image is shrunk by BitmapUtils with a limit of
                        // 100 * 1000 before being wrapped as the shared image; the thumbnail below
                        // is made from this possibly compressed bitmap.
                        if (PerformanceConfig.isCompressEnabled()) { //压缩bitmap的大小
                            bitmap = BitmapUtils.compressImage(bitmap, 100 * 1000);
                        }
                        WXImageObject imgObj = new WXImageObject(bitmap);
                        final WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        msg.description = sb.getShareContent();

                        if (bitmap != null) {
                            // Math.sqrt(10000) is 100.0, so the thumbnail is requested at 100 by
                            // 100.
                            double zoomWidth = Math.sqrt(10000);
                            Bitmap result = Utils.zoomImage(bitmap, zoomWidth,
                                    zoomWidth);
                            // If zooming yields null the message goes out without thumbData rather
                            // than being abandoned.
                            if (result != null) {
                                final byte[] datas = Utils.bmpToByteArray(result, true);
                                if (datas != null) {
                                    msg.thumbData = datas;
                                }
                                DebugLog.i(TAG, "after bitmap  width == " + result.getWidth() + " height == " + result.getHeight());
                            }
                        }

                        // The dialog is dismissed before sendReq whether or not a thumbnail was
                        // produced.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = createTransactionId("img");
                        req.message = msg;
                        req.scene = shareType ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        if (DebugLog.isDebug()) {
                            DebugLog.i(
                                    TAG,
                                    "WeixinShareController imgUrl:"
                                            + sb.getShareImageUrl() + " shareWay =="
                                            + sb.getShareType() + " data=" + msg.toString());
                        }
                        if (wxapi.sendReq(req)) {
                            DebugLog.i(TAG, "WXEntryActivityStart onCreate shareImage sendReq true");
                        } else {
                            DebugLog.i(TAG, "WXEntryActivityStart onCreate shareImage sendReq false");
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (context != null) {
                            PromptManager.getInstance().showToast(AppContextHolder.getContext(),
                                    context.getString(R.string.weixin_toast_share_failed));
                        }
                        UserEventDispatcher.postAccountEvent(new StateEvent(
                                1, UserStatisticTracker.getCurrentSourceType()));
                    }
                });
    }


    /**
     * Share type 1 yields a video object, an empty web URL with a non-empty image URL yields an
     * image object read from a local path, and anything else yields a webpage object.
     */
    private void shareWebpage(final IWXAPI wxapi, final ShareBean sb, final boolean shareType) {
        final WXMediaMessage msg;
        if (sb.getShareType() == 1) {
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = sb.getShareWebUrl();
            msg = new WXMediaMessage(video);
        } else if (TextUtils.isEmpty(sb.getShareWebUrl()) && !TextUtils.isEmpty(sb.getShareImageUrl())) {
            //网页链接为空,图片不为空，直接分享缓存的图片
            WXImageObject page = new WXImageObject();
            String imageUrl = sb.getShareImageUrl();
            page.imagePath = imageUrl.startsWith("file://") ? (imageUrl.replace("file://", "/")) : imageUrl;
            msg = new WXMediaMessage(page);
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = sb.getShareWebUrl();
            msg = new WXMediaMessage(page);
        }
        // Title and description are set the same way for all three object kinds before the worker
        // captures msg.
        msg.title = sb.getShareTitle();
        msg.description = sb.getShareContent();
        // ImageLoader2.loadBitmap is called here off the calling thread; msg is final so the
        // worker can fill thumbData and send it.
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String imageUrl = sb.getShareImageUrl();
                if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http") && !imageUrl.startsWith("file://")) {
                    imageUrl = "file://" + imageUrl;
                }
                Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(context, imageUrl);
                // A null bitmap just means no thumbnail; the request is still sent.
                if (bitmap != null) {
                    double zoomWidth = Math.sqrt(10000);
                    Bitmap result = Utils.zoomImage(bitmap, zoomWidth,
                            zoomWidth);
                    if (result != null) {
                        final byte[] datas = Utils.bmpToByteArray(result, true);
                        if (datas != null) {
                            msg.thumbData = datas;
                        }
                        DebugLog.i(TAG, "after bitmap  width == " + result.getWidth() + " height == " + result.getHeight());
                    }
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The "video" prefix is used for all three object kinds built above.
                req.transaction = createTransactionId("video");
                req.message = msg;
                req.scene = shareType ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                if (DebugLog.isDebug()) {
                    DebugLog.i(
                            TAG,
                            "WeixinShareController imgUrl:"
                                    + sb.getShareImageUrl() + " shareWay =="
                                    + sb.getShareType() + " data=" + msg.toString());
                }
                if (wxapi.sendReq(req)) {
                    DebugLog.i(TAG, "WXEntryActivityStart onCreate shareWebpage sendReq true");
                } else {
                    DebugLog.i(TAG, "WXEntryActivityStart onCreate shareWebpage sendReq false");
                }

            }
        });
    }

    /**
     * Serves both as the default template path and as the marker that a web URL is already a
     * mini-program path.
     */
    private static final String DEFAULT_MINI_PROGRAM_PATH = "page/index/index";

    /**
     * Unlike the image builder, the dialog is shown for any context that CommonTools accepts, not
     * only Activities.
     */
    private void shareMiniProgram(final IWXAPI wxapi, final ShareBean sb, final boolean shareType) {
        if (!CommonTools.isValidContext(context)) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(context, "", true);
        } else {
            progressDialog.show();
        }
        Glide.with(context)
                .asBitmap()
                .load(sb.getShareImageUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // The thumbnail crop and JPEG compression run on the pool rather than in
                        // the Glide callback.
                        ThreadPools.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty configured id falls back to
                                // AppConfig.MINI_PROGRAM_USER_NAME; the type defaults to 0 when
                                // not configured.
                                final String appId = ConfigManager.getInstance().getString("KuaiGengShareMiniProgramId", "");
                                String path = ConfigManager.getInstance().getString("KuaiGengShareMiniProgramPath", DEFAULT_MINI_PROGRAM_PATH + "?videoId={videoId}");
                                int miniProgramType = ConfigManager.getInstance().getInt("KuaiGengShareMiniProgramType", 0);
                                WXMiniProgramObject appObj = new WXMiniProgramObject();
                                appObj.webpageUrl = sb.getShareWebUrl();
                                appObj.miniprogramType = miniProgramType;
                                appObj.userName = TextUtils.isEmpty(appId) ? AppConfig.MINI_PROGRAM_USER_NAME : appId;
                                // A web URL already containing "page/index/index" is used verbatim
                                // as the path; otherwise the configured template's placeholders,
                                // such as {videoId}, are filled from the bean by
                                // ShareHelper.fillUrlPlaceholders.
                                path = StringUtils.maskNull(sb.getShareWebUrl()).contains(DEFAULT_MINI_PROGRAM_PATH) ? sb.getShareWebUrl() : ShareHelper.fillUrlPlaceholders(path, sb);
                                // Picks the separator for the launch flag, e.g.
                                // "page/index/index?videoId=42" becomes
                                // "...?videoId=42&launchApp=1", while a path without "?" gets
                                // "?launchApp=1".
                                String spliter = StringUtils.maskNull(path).contains("?") ? "&" : "?";
                                appObj.path = path + spliter + "launchApp=1";
                                WXMediaMessage msg = new WXMediaMessage(appObj);
                                msg.title = sb.getShareTitle();
                                msg.description = sb.getShareContent();
                                // createThumbData returns null only for a null bitmap, which
                                // Glide's @NonNull callback does not pass here.
                                msg.thumbData = createThumbData(bitmap);

                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = createTransactionId("webpage");
                                req.message = msg;
                                // The shareType argument is ignored; mini-program cards always go
                                // to a chat session.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                if (DebugLog.isDebug()) {
                                    DebugLog.i(
                                            TAG,
                                            "WeixinShareController imgUrl:"
                                                    + sb.getShareImageUrl() + " shareWay =="
                                                    + sb.getShareType() + " data=" + msg.toString());
                                }
                                if (wxapi.sendReq(req)) {
                                    DebugLog.i(TAG, "WXEntryActivityStart onCreate shareMiniProgram sendReq true");
                                } else {
                                    DebugLog.i(TAG, "WXEntryActivityStart onCreate shareMiniProgram sendReq false");
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (context != null) {
                            PromptManager.getInstance().showToast(AppContextHolder.getContext(),
                                    context.getString(R.string.weixin_toast_share_failed));
                        }
                        UserEventDispatcher.postAccountEvent(new StateEvent(
                                1, UserStatisticTracker.getCurrentSourceType()));
                    }
                });
    }


    /**
     * Center-crops to a 5:4 aspect and JPEG-encodes the crop under 128 * 1024 bytes; a null bitmap
     * gives null.
     */
    private static byte[] createThumbData(Bitmap bitmap) {
        byte[] thumbData = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float ratio = 1.25f;
            // Wider than 5:4 trims the width, otherwise the height: 1000x500 keeps 625x500 from x
            // offset 187, and 400x400 keeps 400x320 from y offset 40.
            if ((float) width / (float) height > ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
            // The offsets halve the removed margin so the crop stays centered; integer division
            // drops any odd pixel.
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height, null, false);
            if (bitmap != null) {
                ByteArrayOutputStream output = compressBitmap(bitmap, 128 * 1024, 100);
                DebugLog.i(TAG, "after bitmap  width == " + bitmap.getWidth() + " height == " + bitmap.getHeight());
                thumbData = output.toByteArray();
            }
        }
        return thumbData;
    }

    /**
     * 压缩缩略图
     */
    private static ByteArrayOutputStream compressBitmap(Bitmap image, int maxFileSize, int quality) {
        // Encodes at the given quality and recurses 10 lower while the output exceeds maxFileSize,
        // e.g. 100, 90, ... 0, so at most eleven encodings; at quality 0 the result is returned
        // whatever its size.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        DebugLog.i(TAG, "getCompressBitmap:current quality=" + quality);
        return baos.toByteArray().length > maxFileSize && quality > 0 ? compressBitmap(image, maxFileSize, Math.max(0, quality - 10)) : baos;
    }

    /**
     * Prefixes the current time in milliseconds with the type, e.g. "img" plus the millis; a null
     * type gives the millis alone, and two calls with one type in the same millisecond get the
     * same id.
     */
    public static String createTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


}
