/*
 * Offers an app update described by UpdateInfo, downloads the package with OkDownload and hands it
 * to the system installer. show checks whether a file with the expected name already exists in
 * downloadDir and whether its MD5 matches the one in UpdateInfo. Only when both hold does the
 * button offer install instead of download. startDownload hides the buttons and enqueues a task
 * whose callbacks go to an UpdateDownloadListener holding this dialog. setUpdateInfo must be
 * called before show, because show, apkFileName and updateCloseVisibility all dereference
 * updateInfo.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DeviceInfo;
import app.util.FileUtils;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.gsonbean.UpdateInfo;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class UpdateDialog extends AlertDialog implements View.OnClickListener
{
    private AppCompatImageView closeButton;
    private TextView messageView;
    UpdateInfo updateInfo;
    TextView downloadButton;
    ProgressBar progressBar;
    FrameLayout progressLayer;
    private DownloadTask downloadTask;
    /**
     * Downloads are written under FileUtils.getLogDirectory; checkApkExists and startDownload
     * build the same path from this directory and apkFileName.
     */
    private File downloadDir = FileUtils.getLogDirectory();
    String apkPath;
    /**
     * apkDownloaded and apkValid are recomputed on each show, and the download button installs
     * only when both are true.
     */
    Boolean apkDownloaded = false;
    Boolean apkValid = false;

    public UpdateDialog(Context context)
    {
        super(context, R.style.FullWidthDialog);
    }

    /**
     * The & 0xff maps negative bytes to 0..255, and adding 0x100 forces three hex digits so
     * substring(1) keeps two with a leading zero. For example, byte 0x0a gives 10 + 256 = 266,
     * which is "10a" and becomes "0a".
     */
    private static String toHex(byte[] buffer)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buffer.length; i++)
        {
            sb.append(Integer.toString((buffer[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString().toLowerCase();
    }

    static String md5OfFile(String path)
    {
        return computeMd5(path);
    }

    /**
     * Returns the lowercase hex MD5 of the file, read 1024 bytes at a time, or null on any
     * exception, including a missing file; the stream is closed in finally and errors from close
     * are ignored.
     */
    private static String computeMd5(String filePath)
    {
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(filePath);

            byte[] buffer = new byte[1024];
            MessageDigest complete = MessageDigest.getInstance("MD5");
            int numRead = 0;

            do
            {
                // read returns -1 only at end of stream; a zero-length read skips the update and
                // the loop continues.
                numRead = fis.read(buffer);
                if (numRead > 0)
                {
                    complete.update(buffer, 0, numRead);
                }
            }
            while (numRead != -1);

            return toHex(complete.digest());
        }
        catch (Exception ex)
        {
            return null;
        }
        finally
        {
            try
            {
                if (fis != null)
                {
                    fis.close();
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Also assigns apkPath as a side effect, so it must run before computeMd5(apkPath) in show and
     * before installApk.
     */
    private Boolean checkApkExists()
    {
        apkPath = downloadDir.getAbsolutePath() + "/" + apkFileName();

        try
        {
            File file = new File(apkPath);
            return file.exists();
        }
        catch (Exception e)
        {
            return false;
        }
    }

    final void updateCloseVisibility()
    {
        // A force value of 0 shows the close icon; any other value hides it.
        closeButton.setVisibility(updateInfo.getData().getForce() == 0 ? View.VISIBLE : View.GONE);
    }

    private String apkFileName()
    {
        // The name depends only on the version string, so a package saved earlier for the same
        // version is found again by checkApkExists.
        return "EachVPN_" + updateInfo.getData().getVersion() + ".apk";
    }

    final void installApk()
    {
        File file = new File(apkPath);
        String filePath = file.getAbsolutePath();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The file is exposed through a content URI from FileUtils; on Android N and later the
        // installer also needs FLAG_GRANT_READ_URI_PERMISSION to read it.
        Uri uri = FileUtils.getFileProviderUri(getContext(), filePath);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        getContext().startActivity(intent);
    }

    private void startDownload()
    {
        progressLayer.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        String url = updateInfo.getData().getLink();

        DownloadTask.Builder builder = new DownloadTask.Builder(url, downloadDir);
        builder.setFilename(apkFileName());

        // Progress callbacks arrive at most every 16 ms and on the UI thread, and
        // setPassIfAlreadyCompleted(false) makes the task download again even when the file is
        // already complete.
        builder.setMinIntervalMillisCallbackProcess(16);
        builder.setPassIfAlreadyCompleted(false);
        builder.setAutoCallbackToUIThread(true);

        downloadTask = builder.build();
        downloadTask.enqueue(new UpdateDownloadListener(this));
    }

    public UpdateDialog setUpdateInfo(UpdateInfo updateInfo)
    {
        this.updateInfo = updateInfo;
        return this;
    }

    @Override
    public void dismiss()
    {
        // The pending download is cancelled after the dialog is gone, so closing during a download
        // also stops it.
        super.dismiss();

        if (downloadTask != null)
        {
            downloadTask.cancel();
        }
    }

    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
            case R.id.btn_close:
            {
                // Zero progress separates, for logging only, a close before any download progress
                // from a close after it.
                if (progressBar.getProgress() == 0)
                {
                    App.Companion.getInstance().logEvent("User_Action", "Click_Update_Before_Download_Close");
                }
                else
                {
                    App.Companion.getInstance().logEvent("User_Action", "Click_Update_After_Download_Close");
                }

                dismiss();
                break;
            }
            case R.id.btn_download:
            {
                // Both flags come from the last show; otherwise the click starts a fresh download.
                if (apkDownloaded && apkValid)
                {
                    App.Companion.getInstance().logEvent("User_Action", "Click_Auto_Update_Box_Install_Button");

                    installApk();
                }
                else
                {
                    App.Companion.getInstance().logEvent("User_Action", "Click_Auto_Update_Box_Download_Button");

                    startDownload();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        messageView = (TextView) findViewById(R.id.message_text_view);
        closeButton = (AppCompatImageView) findViewById(R.id.btn_close);
        downloadButton = (TextView) findViewById(R.id.btn_download);
        progressLayer = (FrameLayout) findViewById(R.id.progress_bar_layer);

        downloadButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void show()
    {
        super.show();

        updateCloseVisibility();

        apkDownloaded = checkApkExists();

        // an already downloaded apk is only offered for install if its checksum matches
        String md5 = computeMd5(apkPath);

        // A null digest, from a missing or unreadable file, counts as invalid; the comparison
        // ignores case.
        apkValid = md5 != null && md5.equalsIgnoreCase(updateInfo.getData().getMd5());

        if (apkDownloaded && apkValid)
        {
            // Both title strings take the installed version name and the offered version as format
            // arguments.
            messageView.setText(String.format(getContext().getString(R.string.update_exist_apk_title),
                    DeviceInfo.getAppVersionName(), updateInfo.getData().getVersion()));
            downloadButton.setText(R.string.download_finish_text);
        }
        else
        {
            messageView.setText(String.format(getContext().getString(R.string.update_title),
                    DeviceInfo.getAppVersionName(), updateInfo.getData().getVersion()));
            downloadButton.setText(R.string.download_text);
        }
    }
}
