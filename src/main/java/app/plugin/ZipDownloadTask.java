/*
 * Verifies a downloaded plugin zip against its expected md5, extracts it in place and records the
 * new plugin path, then reloads the plugins.
 */
package app.plugin;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

import app.download.DownloadCallback;

import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.file.Md5Utils;

public class ZipDownloadTask extends PluginTask<ZipDownloadItem> {

    public ZipDownloadTask(@NonNull ZipDownloadItem item, @Nullable DownloadCallback callback) {
        super(item, callback);
    }

    @Override
    protected int onDownloadSuccess(String path) {
        // The previous path becomes the backup before the new version and path are written.
        String origin = PluginConfig.getInstance().getPath(((ZipDownloadItem) item).getName());
        PluginConfig.getInstance().setBackupPath(((ZipDownloadItem) item).getName(), origin);
        PluginConfig.getInstance().setVersion(((ZipDownloadItem) item).getName(), ((ZipDownloadItem) item).getVersion());
        PluginConfig.getInstance().setPath(((ZipDownloadItem) item).getName(), path);
        return super.onDownloadSuccess(path);
    }

    @Override
    protected int processDownloaded() {
        File zip = new File(((ZipDownloadItem) item).getPath());
        boolean success = checkMd5(((ZipDownloadItem) item).getPath());
        int code;
        if (success) {
            //解压缩zip
            String target = zip.getParent() + File.separator;
            FileUtils.unZip(zip.getPath(), zip.getParent());
            //删除压缩包
            FileUtils.deleteFile(zip);

            code = onDownloadSuccess(target);

            //重新加载插件
            PluginLoader.getInstance().reloadPlugins();
        } else {
            //清空下载目录
            ((ZipDownloadItem) item).deleteSaveFile();
            // A checksum mismatch clears the download directory and returns 101 instead of the
            // success handler's code.
            code = 101;
        }
        return code;
    }

    private boolean checkMd5(String path) {
        boolean result = false;
        try {
            String md5 = Md5Utils.getFileMD5(path);
            // Any exception, including one from a null expected md5 on the item, is swallowed and
            // counts as a mismatch.
            result = ((ZipDownloadItem) getItem()).md5.equals(md5);
        } catch (Exception e) {
        }
        return result;
    }
}
