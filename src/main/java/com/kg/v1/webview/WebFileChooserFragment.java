/*
 * Lets a web page's file input be answered with a photo from the camera or the gallery.
 * showModifyPopupMenu opens a choice dialog, and its editorAction callback checks storage
 * permission and, for the camera, camera permission too, resuming from onRequestPermissionsResult
 * after each request. Once permitted, takePhoto or pickPhoto stores a target Uri in imageUri and
 * opens the camera page or a content picker. onActivityResult turns the returned intent into Uris
 * for whichever of the two pending WebView callbacks is set. onReceiveValue answers any callback
 * still pending with null, so a cancelled or failed choice still completes the page's request.
 */
package com.kg.v1.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.mirovex.base.VisibilityAwareFragment;
import com.pelteno.prompt.PromptManager;

import java.io.File;

import video.yixia.tv.bbuser.R;
import video.yixia.tv.bbuser.account.PhotoModifyMenuDialog;
import video.yixia.tv.bbuser.extra.UserProtocolController;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.utils.IntentUtils;
import appcontext.AppContextHolder;

public class WebFileChooserFragment extends VisibilityAwareFragment implements PhotoModifyMenuDialog.OnMenuChoiceListener {

    /**
     * Pending single-Uri file chooser callback; each path here answers it and then sets it to
     * null.
     */
    protected ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-Uri callback; when both callbacks are set, onActivityResult serves this one
     * and leaves the single-Uri one to the final null sweep.
     */
    protected ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Target from getDefaultProfileUri, set before either launch; it is delivered as the result
     * when a successful activity result carries no data.
     */
    private Uri imageUri;
    private PhotoModifyMenuDialog modifyPopupMenu;
    @Override
    protected void handleMessageImpl(Message msg) {

    }

    /**
     * Creates the dialog once, with this fragment as its choice listener, and reuses it on later
     * calls.
     */
    protected void showModifyPopupMenu(){
        if (modifyPopupMenu == null) {
            modifyPopupMenu = new PhotoModifyMenuDialog(getActivity(), this);
        }
        modifyPopupMenu.show();
    }

    /**
     * Answers each pending callback with null and clears it, and skips callbacks already cleared.
     * This lets it run after a normal result as a catch-all without answering anything twice.
     */
    protected void onReceiveValue() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    @Override
    public void editorAction(int choice) {
        // 1: 拍照, 2: 从图库选择, 其他: 取消
        if (choice == 1) {
            // Storage is asked first under code 100; once it is granted, takePhoto still checks
            // camera permission on its own under code 101.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                takePhoto();
            }
        } else if (choice == 2) {
            // The gallery needs only storage, asked under code 200.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            } else {
                pickPhoto();
            }
        } else {
            // Any other choice counts as a cancel.
            onReceiveValue();
        }
    }

    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
        } else {
            // A null Uri stops the flow with a toast before anything is launched.
            imageUri = UserProtocolController.getDefaultProfileUri(getContext());
            if (imageUri == null) {
                Toast.makeText(getContext(), R.string.user_photo_sdcard_not_exist, Toast.LENGTH_SHORT).show();
                return;
            }

            if (modifyPopupMenu != null && modifyPopupMenu.isShowing()) {
                modifyPopupMenu.dismiss();
            }
            // Type 0 routes to the camera page, which is given imageUri.
            getAvatar(0);
        }
    }

    /**
     * 从图库中获取
     */
    private void pickPhoto() {
        // imageUri is set on the gallery path as well, so a successful result without data still
        // has a Uri to deliver.
        imageUri = UserProtocolController.getDefaultProfileUri(getContext());

        if (imageUri == null) {
            Toast.makeText(getContext(), R.string.user_photo_sdcard_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        if (modifyPopupMenu.isShowing()) {
            modifyPopupMenu.dismiss();
        }

        getAvatar(1);
    }

    private void getAvatar(int fromType) {
        switch (fromType) {
            case 0:
                IntentUtils.callSystemCameraPage(this, imageUri, 0, null);
                break;
            case 1:
                pickImage();
                break;
            default:
                break;
        }
    }

    private void pickImage() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for an image that can be opened as a
        // stream; request code 1 marks the result as the gallery's.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            // Reached when no activity can handle the intent. A toast is shown and the pending
            // callback is answered with null.
            showImagePickerError(getContext());
            onReceiveValue();
        }
    }

    private void showImagePickerError(Context context) {
        // The application context is used for the toast.
        Toast.makeText(context.getApplicationContext(), R.string.crop_pick_error,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each request asks for a single permission, so only grantResults[0] is checked. On denial
        // a toast is shown, the pending callback is answered with null and the flow stops.
        // A grant for 200 goes on to the gallery, one for 100 or 101 to the camera; other request
        // codes are ignored.
        if (requestCode == 100 || requestCode == 101 || requestCode == 200) {
            boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                PromptManager.getInstance().showToast(AppContextHolder.getContext(), "无法获取权限!");
                onReceiveValue();
            } else if (requestCode == 200) {
                pickPhoto();
            } else {
                takePhoto();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only codes 0 and 1 are handled; any other code leaves both callbacks untouched.
        if (requestCode != 0 && requestCode != 1) {
            return;
        }
        // Holds the picked content Uri only on RESULT_OK with data; otherwise it is null.
        Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
        if (null != mUploadCallbackAboveL) {
            onActivityResultAboveL(requestCode, resultCode, data);
        } else if (null != mUploadMessage) {
            if (result != null) {
                // The content Uri is resolved to a file path and wrapped again as a file Uri
                // before delivery.
                String path = CommonUtils.getPath(getContext(), result);
                Uri uri = Uri.fromFile(new File(path));
                mUploadMessage.onReceiveValue(uri);
            } else {
                // With no picked Uri, a successful result delivers the camera's target imageUri and
                // any other result delivers null.
                mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK ? imageUri : null);
            }
            mUploadMessage = null;
        }
        // Answers anything still pending with null; after the branches above, the callback that
        // was served is already cleared.
        onReceiveValue();
    }

    @TargetApi(1)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if ((requestCode != 0 && requestCode != 1) || mUploadCallbackAboveL == null) {
            return;
        }
        // Stays null on any result other than RESULT_OK, which the page receives as a cancel.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            // No intent on success is treated as the camera case, where the photo went to
            // imageUri.
            if (intent == null) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Example: a multi-select returning three items gives a three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string, when present, replaces the clip list, so a result carrying both
                // yields a single Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes away so it does not outlive it.
        if (modifyPopupMenu != null && modifyPopupMenu.isShowing()) {
            modifyPopupMenu.dismiss();
        }
        super.onDestroyView();
    }
}
