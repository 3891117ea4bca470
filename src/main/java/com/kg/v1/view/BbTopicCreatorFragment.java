/*
 * Lets the user build a topic from a cover image, a title and a description, and submits it
 * through the presenter. Picking a cover runs through two activity results: a content picker
 * returns an image path, and a 1:1 crop writes it to a temp file whose URI becomes the cover.
 * Pressing finish compresses that file and hands it to the presenter for upload. A successful
 * cover upload immediately triggers the topic submit, and a successful save returns the new topic
 * ids to the calling activity and finishes it. The finish button is re-validated after every text
 * edit, crop result and presenter callback.
 */
package com.kg.v1.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelteno.prompt.PromptManager;
import com.kg.v1.presenter.TopicCreatePresenter;
import com.kg.v1.widgets.StatefulLayout;
import com.yixia.plugin.tools.api.topic.TopicAddResult;
import com.yixia.publish.PublishLoginRouter;
import com.yixia.publish.R;

import app.config.GlobalConfig2;
import appcontext.AppContextHolder;
import app.feed2.TopicStatistics;

import java.io.File;

import tv.yixia.component.CompressCallback;
import tv.yixia.component.ImageCompressor;
import video.yixia.tv.bbuser.crop.CropImageActivity;
import video.yixia.tv.lab.cache.StorageCheckors;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import yixia.lib.core.base.mvp.BaseMvpFragment;

/**
 * Serves as the view half of the MVP pair: the presenter reads the title, description and cover
 * URL through the getters and reports progress through the callback methods.
 */
public class BbTopicCreatorFragment extends BaseMvpFragment<TopicCreatePresenter>
        implements TextWatcher, View.OnClickListener, TopicCreatorView {

    private String logTag = "BBTopicCreatorActivity";
    /**
     * Bound in initView; every method that touches a widget assumes initView has already run.
     */
    private ViewHolder views;
    /**
     * Remote URL of the uploaded cover, set only by onCoverUploadSuccess and cleared on upload
     * failure. It is separate from coverResultUri, which is the local cropped file.
     */
    private String coverUrl;

    @Override
    public String getTitle() {
        return views.nameEdit.getText().toString();
    }

    @Override
    public String getDescription() {
        return views.descEdit.getText().toString();
    }

    @Override
    public String getCoverUrl() {
        return coverUrl;
    }

    @Override
    public void showContent() {
        views.stateLayout.showLoading();
    }

    @Override
    public void onProgress(double progress) {

    }

    @Override
    public void onCoverUploadSuccess(String url) {
        coverUrl = url;
        views.stateLayout.showContent();
        Toast.makeText(getContext(), R.string.bb_cover_upload_success_msg, Toast.LENGTH_SHORT).show();
        refreshSaveButton();
        // The URL is stored before this call so the presenter can read it back through
        // getCoverUrl; the outcome arrives later in onSaveSuccess or onSaveFailed.
        presenter.submitTopic();
    }

    @Override
    public void onCoverUploadFailed(Throwable error) {
        // validateInput checks only the local cover, so the button stays enabled and a retry
        // uploads the cover again.
        coverUrl = null;
        views.stateLayout.showContent();
        // A null error falls back to the generic resource message; otherwise the throwable's own
        // message is shown.
        if (error == null)
            Toast.makeText(getContext(), R.string.bb_cover_upload_failed_msg, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        refreshSaveButton();
    }

    @Override
    public void onSaveSuccess(TopicAddResult result) {
        views.stateLayout.showContent();
        Toast.makeText(getContext(), R.string.bb_topic_save_success_msg, Toast.LENGTH_SHORT).show();
        refreshSaveButton();
        // String concatenation turns the media id into text whatever its type.
        String topicId = result.getResult().getMediaId() + "";
        String secretId = result.getResult().getSecretId();
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        bundle.putString("secretId", secretId);
        // The same bundle with topicId and secretId is sent to the router and also returned to the
        // caller as the activity result.
        PublishLoginRouter.getInstance().dispatch(20000, bundle);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

        // finish() does not end this method, so getTitle and getDescription still read the edit
        // fields here.
        TopicStatistics.trackCreateTopicSuccess(225, "" + result.getResult().getMediaId(), getTitle(), getDescription());

    }

    @Override
    public void onSaveFailed(Throwable error) {
        views.stateLayout.showContent();
        if (error == null)
            Toast.makeText(getContext(), R.string.bb_topic_save_failed_msg, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        refreshSaveButton();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back && getActivity() != null) {
            getActivity().finish();
        }
        if (v.getId() == R.id.tv_finish) {
            // Uploads the local cropped cover. The button is enabled only while validateInput
            // passes, and that requires coverResultUri to be set.
            compressAndUpload(coverResultUri);
            TopicStatistics.trackTopicUploadClick(225, "", "10");
        }
        if (v.getId() == R.id.iv_cover) {
            openImagePicker();
        }
        if (v.getId() == R.id.tips_iv_close) {
            views.tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses validateInput as the only validity rule: any exception disables the button and greys
     * its text, and passing enables it. The exception message is only printed, never shown to the
     * user.
     */
    private void refreshSaveButton() {
        try {
            validateInput();
            views.finishButton.setEnabled(true);
            views.finishButton.setTextColor(Color.parseColor("#FD415F"));
        } catch (Exception e) {
            e.printStackTrace();
            views.finishButton.setEnabled(false);
            views.finishButton.setTextColor(Color.parseColor("#9b9b9b"));
        }
    }

    /**
     * Checks cover, then title, then description, and throws on the first failure with that
     * field's hint, so an empty form reports the missing cover. A title made only of spaces
     * passes, because TextUtils.isEmpty tests only for null or zero length.
     */
    public void validateInput() throws Exception {
        if (coverResultUri == null)
            throw new Exception(getString(R.string.bb_topic_cover_error_tips));
        if (TextUtils.isEmpty(getTitle()))
            throw new Exception(getString(R.string.bb_topic_title_error_tips));
        if (TextUtils.isEmpty(getDescription()))
            throw new Exception(getString(R.string.bb_topic_des_error_tips));
    }


    /**
     * Looks up every widget once, so the rest of the class reads fields instead of calling
     * findViewById.
     */
    static class ViewHolder {

        ImageView backButton;
        TextView titleView;
        TextView finishButton;
        RelativeLayout topBarLayout;
        TextView tipsText;
        ImageView tipsCloseButton;
        RelativeLayout tipsLayout;
        ImageView coverImage;
        ImageView coverIconImage;
        EditText nameEdit;
        EditText descEdit;
        StatefulLayout stateLayout;

        ViewHolder(View rootView) {
            backButton = (ImageView) rootView.findViewById(R.id.iv_back);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            finishButton = (TextView) rootView.findViewById(R.id.tv_finish);
            topBarLayout = (RelativeLayout) rootView.findViewById(R.id.layout_top_bar);
            tipsText = (TextView) rootView.findViewById(R.id.tips_tv_content);
            tipsCloseButton = (ImageView) rootView.findViewById(R.id.tips_iv_close);
            tipsLayout = (RelativeLayout) rootView.findViewById(R.id.layout_top_tips);
            coverImage = (ImageView) rootView.findViewById(R.id.iv_cover);
            coverIconImage = (ImageView) rootView.findViewById(R.id.iv_cover_icon);
            nameEdit = (EditText) rootView.findViewById(R.id.edit_name);
            descEdit = (EditText) rootView.findViewById(R.id.edit_des);
            stateLayout = (StatefulLayout) rootView.findViewById(R.id.state_layout);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.bb_topic_creator_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        views = new ViewHolder(getView());
        presenter.initialize(getContext(), savedInstanceState);
        views.backButton.setOnClickListener(this);
        views.finishButton.setOnClickListener(this);
        views.coverImage.setOnClickListener(this);
        views.nameEdit.addTextChangedListener(this);
        views.descEdit.addTextChangedListener(this);
        views.tipsCloseButton.setOnClickListener(this);
        // An empty or missing config string hides the tips banner; otherwise the banner shows the
        // configured text.
        String tipsText = GlobalConfig2.getInstance().getString("bobo_channel_upload_config_text", "");
        if (!TextUtils.isEmpty(tipsText)) {
            views.tipsText.setText(tipsText);
        }
        views.tipsLayout.setVisibility(TextUtils.isEmpty(tipsText) ? View.GONE : View.VISIBLE);
        // No cover has been chosen yet, so validation fails and the button starts disabled.
        refreshSaveButton();
        TopicStatistics.trackTopicUploadShow(225, null, "5");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both edit fields share this watcher, so every keystroke in either one re-validates.
        refreshSaveButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_CROP_IMAGE = 2;
    /**
     * Fixed names inside the default download directory, reused on each pick. The first is only
     * assigned to tempPhotoUri before picking and is replaced once an image comes back. The second
     * receives the crop output and the third the compressed upload.
     */
    private String pickTempFileName = "temp1.jpg";
    private String photoTempFileName = "temp2.jpg";
    private String compressTempFileName = "temp3.jpg";
    private Uri tempPhotoUri;
    /**
     * A non-null value is the condition validateInput uses for a chosen cover.
     */
    private Uri coverResultUri = null;

    /**
     * Without write permission this asks for it and returns. onRequestPermissionsResult calls back
     * into this method once request 200 is granted.
     */
    private void openImagePicker() {
        int hasWriteExternalPermission = ContextCompat.checkSelfPermission(this.getContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            return;
        }
        tempPhotoUri = createTempUri(pickTempFileName);
        if (tempPhotoUri == null) {
            Toast.makeText(this.getContext(), video.yixia.tv.bbuser.R.string.user_photo_sdcard_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // startActivityForResult throws when no app handles GET_CONTENT; that case shows a toast
        // instead of crashing.
        try {
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            Toast.makeText(this.getContext().getApplicationContext(), video.yixia.tv.bbuser.R.string.crop_pick_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the crop screen for a 1:1 crop of at most 200 by 200, written to toUri. The result
     * comes back under REQUEST_CROP_IMAGE.
     */
    private void startCrop(Uri fromUri, Uri toUri) {
        Intent intent = new Intent();
        intent.setClass(getContext(), CropImageActivity.class);
        intent.setData(fromUri);
        intent.putExtra("output", toUri);
        intent.putExtra("as_png", false);
        intent.putExtra("aspect_x", 1);
        intent.putExtra("aspect_y", 1);
        intent.putExtra("max_x", 200);
        intent.putExtra("max_y", 200);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 200:
                // A missing, empty or denied result shows a toast. Only the first entry is
                // checked, since one permission was requested.
                if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    PromptManager.getInstance().showToast(getContext(), "无法获取权限!");
                } else {
                    openImagePicker();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Returns null for a null intent; otherwise resolves the returned content URI to a file path
     * through CommonUtils.
     */
    private String getPathFromIntent(Intent data) {
        String path = null;
        if (data == null) {
            return path;
        }
        Uri imageUri = data.getData();
        path = CommonUtils.getPath(getContext(), imageUri);
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String mPreViewImgPath;
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                mPreViewImgPath = getPathFromIntent(data);
                if (mPreViewImgPath != null) {
                    if (tempPhotoUri != null) {
                        tempPhotoUri = null;
                    }
                    // Only the path suffix is compared, so x.gif and x.GIF are rejected while
                    // x.Gif is not.
                    if (mPreViewImgPath.endsWith("gif") || mPreViewImgPath.endsWith("GIF")) {
                        Toast.makeText(getContext().getApplicationContext(), R.string.bb_cover_image_pick_format_error_msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    tempPhotoUri = createTempUri(photoTempFileName);
                    // Removes a crop file left by an earlier pick so the crop writes a fresh one.
                    File photoFile = new File(tempPhotoUri.getPath());
                    if (photoFile.exists()) {
                        photoFile.delete();
                    }
                    startCrop(Uri.fromFile(new File(mPreViewImgPath)), tempPhotoUri);
                    DebugLog.d(logTag, "onActivityResult photoUri :" + tempPhotoUri + " mPreViewImgPath=" + mPreViewImgPath);
                }
                break;
            case REQUEST_CROP_IMAGE:
                DebugLog.d(logTag, "onActivityResult CROP_PIC photoUri :" + tempPhotoUri);
                // The crop wrote to tempPhotoUri, so that URI becomes the cover. Clearing the
                // bitmap first matters: ImageView skips reloading when it is given the URI it
                // already holds.
                coverResultUri = tempPhotoUri;
                views.coverImage.setImageBitmap(null);
                views.coverIconImage.setVisibility(View.GONE);
                views.coverImage.setImageURI(tempPhotoUri);
                refreshSaveButton();
                break;
        }
    }

    /**
     * Compresses the cover into the fixed temp3 file, overwriting earlier output, and on success
     * passes the file path to the presenter for upload. A compression error goes through
     * onCoverUploadFailed, so the user sees the same failure toast.
     */
    private void compressAndUpload(final Uri uri) {

        ImageCompressor.with(AppContextHolder.getAppContext())
                .load(uri)
                .ignoreSize(100)
                .outputPath(createTempUri(compressTempFileName).getPath())
                .overwrite(true)
                .listener(new CompressCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        presenter.uploadCover(file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCoverUploadFailed(e);
                    }
                })
                .start();
    }


    /**
     * Builds a file URI for name inside the default download directory; the file itself is not
     * created.
     */
    private Uri createTempUri(String name) {
        File tmpDir = new File(StorageCheckors.getDefaultDownDirectory(AppContextHolder.getAppContext()), name);
        return Uri.fromFile(tmpDir);

    }
}
