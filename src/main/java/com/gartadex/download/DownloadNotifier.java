/*
 * Shows a background download as one status-bar notification. startDownload posts 0% and starts
 * DownloadThread; later updates arrive through the Handler as updateProgress and finish calls.
 * Every update reuses notificationId, so each replaces the previous notification. lastProgress is
 * shared by updateProgress and finish, which ties the throttle to one download at a time.
 */
package com.gartadex.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;

public class DownloadNotifier {
  boolean installOnFinish = false;
  int progressStep = 10;
  int lastProgress;
  Activity activity;
  NotificationManager notificationManager;
  int notificationId;
  int icon;

  /**
   * A no-argument Handler binds to the looper of the thread that constructs this notifier, so the
   * updates run on that thread.
   */
  Handler handler = new DownloadHandler(this);

  public DownloadNotifier(Activity act, int iconResId){
    activity = act;
    icon = iconResId;
    notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  public void enableInstall() {
    installOnFinish = true;
  }
  
  public void updateProgress(int progress, int max) {
    // Skips updates smaller than max/progressStep since the last one shown: with max 100000 and
    // step 10, a move from 20000 to 25000 is skipped but 30000 is shown. Progress 0 always passes.
    if (progress > 0 && progress - lastProgress < max / progressStep)
      return;
    lastProgress = progress;

    // Multiplies by 100L so large byte counts do not overflow int before the division; 50000 of
    // 100000 gives 50%.
    Notification notification = new Notification(icon, String.valueOf(progress * 100L / max) + "%", System.currentTimeMillis());
    Intent intent = new Intent();
    PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    notification.setLatestEventInfo(activity, "下载文件", String.valueOf(progress / 1000) + "KB" + "/" + String.valueOf(max / 1000) + "KB,  " + (progress * 100L / max) + "%", contentIntent);
    notificationManager.notify(notificationId, notification);
  }

  public void startDownload(int notificationId, String fileUrl, String saveFullPath) {
    this.notificationId = notificationId;
    // Shows 0% at once; the max of 100000 only feeds this first percentage.
    updateProgress(0, 100000);
    Toast.makeText(activity, "开始后台下载", Toast.LENGTH_SHORT).show();
    (new DownloadThread(this, saveFullPath, fileUrl)).start();
  }

  public void finish(boolean ok, String saveFullPath) {
    String toastStr;
    Intent intent = new Intent();
    Notification notification = new Notification(icon, "完成", System.currentTimeMillis());
    PendingIntent contentIntent;
    // Resets the throttle so the next download's progress starts from zero.
    lastProgress = 0;

    if (ok) {
      if (installOnFinish) {
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(new File(saveFullPath)), "application/vnd.android.package-archive");
        contentIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(activity, "点击安装", saveFullPath, contentIntent);
        toastStr = "下载成功，请在上方通知栏中点击直接安装";
      } else {
        contentIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(activity, "下载完成", saveFullPath, contentIntent);
        toastStr = "下载成功";
      }
    } else {
      contentIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      notification.setLatestEventInfo(activity, "下载失败", saveFullPath, contentIntent);
      toastStr = "下载失败:" + saveFullPath;
    }

    // Tapping the notification dismisses it.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notificationManager.notify(notificationId, notification);
    Toast.makeText(activity, toastStr, Toast.LENGTH_LONG).show();
  }
}
