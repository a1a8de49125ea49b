/*
 * Drives the update dialog's download UI from okdownload callbacks. Progress moves the bar, and
 * the end of the task restores the download button and hides the progress layer. On a completed
 * download it also compares the file's MD5 with the one in the update info before marking the APK
 * valid and installing it.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

class UpdateDownloadListener extends DownloadListener1
{
    final UpdateDialog outer;

    UpdateDownloadListener(final UpdateDialog updateDialog)
    {
        super();
        outer = updateDialog;
    }

    @Override
    public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength)
    {
        // Do nothing
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, long totalLength)
    {
        // Fraction of bytes received: 512 of 2048 gives 0.25, which sets the bar to 25.
        float step = (float) currentOffset / totalLength;
        outer.progressBar.setProgress((int) (step * 100));
    }

    @Override
    public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model)
    {
        // Do nothing
    }

    @Override
    public void retry(DownloadTask task, ResumeFailedCause cause)
    {
        // Do nothing
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model)
    {
        // Runs for every end cause, errors and cancels included, so the button always returns to
        // its download text; only COMPLETED goes on to verify the file.
        outer.updateCloseVisibility();
        outer.downloadButton.setVisibility(View.VISIBLE);
        outer.downloadButton.setText(R.string.download_text);
        outer.progressLayer.setVisibility(View.GONE);

        if (cause == EndCause.COMPLETED)
        {
            outer.apkPath = task.getFile().getAbsolutePath();
            String md5Value = UpdateDialog.md5OfFile(outer.apkPath);

            // A mismatch leaves apkDownloaded and apkValid unchanged and only shows a toast, so
            // installApk is not called.
            if (TextUtils.equals(md5Value, outer.updateInfo.getData().getMd5()))
            {
                outer.apkDownloaded = true;
                outer.apkValid = true;
                outer.downloadButton.setText(R.string.download_finish_text);
                outer.installApk();
            }
            else
            {
                Toast.makeText(outer.getContext(), "apk md5 error",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
