/*
 * Saves the decoder's current frame as a JPEG in a dated or fixed folder, and forwards stop and
 * raw byte writes to an optional recorder worker. saveSnapshot copies the frame into an ARGB
 * bitmap, picks the folder by type, creates missing folders, including those in the file name, and
 * compresses at quality 80.
 */
package com.lorbemex.suv.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lorbemex.decoder.VideoDecoder;
import com.lorbemex.suv.cache.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * 截图保存管理器
 */
public class ScreenshotSaver {
    Context context;

    FileManager storage;

    private String baseDir;

    private String dayDir;

    private String secondaryDir;

    private String logTag = "FileSaver";

    /**
     * Static, so any saveSnapshot call on any instance overwrites it; type 1 snapshots are written
     * here.
     */
    public static String storageDir;

    /**
     * 当前日期字符窜
     */
    String dateStamp;

    /**
     * 文件输出品质， 从0到100
     */
    private int quality;

    private PlayRecordWorker recorder;

    public ScreenshotSaver(Context context) {
        this.context = context;
        this.storage = new FileManager(this.context);
        this.baseDir = this.storage.getRootPath();
    }

    /**
     * 获取日期字符串
     *
     * @return 格式雷如 20120131
     * @see #dateStamp
     */
    private String getDateString() {
        // Builds year, month and day digits: %02d still prints all four year digits, and Calendar
        // months start at 0, so month index 0 becomes 01.
        Calendar date = Calendar.getInstance();
        this.dateStamp = String.format("%02d%02d%02d", date.get(Calendar.YEAR),
                1 + date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        Log.e(this.logTag, "\ufffd\ufffd\ufffd\ufffd = " + date.get(Calendar.MONTH));
        return this.dateStamp;
    }

    /**
     * Returns 1 when the JPEG is written. It returns -1 when the decoder is null, the frame copy
     * fails, compression fails (the partial file is deleted) or an IOException occurs; the bitmap
     * is recycled on each path after it is made.
     */
    public int saveSnapshot(String fileName, VideoDecoder decoder, int type) {
        int result;
        if (decoder == null) {
            result = -1;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(decoder.getVideoWidth(),
                    decoder.getVideoHeight(), Bitmap.Config.ARGB_8888);
            if (decoder.copyFrameTo(bitmap) < 0) {
                bitmap.recycle();
                result = -1;
            } else {
                // Type 1 writes under storageDir, any other type under a per-day folder in the
                // root path; the second dated folder is created on every call as well.
                this.dayDir = (this.baseDir + getDateString() + "/\ufffd\ufffd\u037c/");
                this.secondaryDir = (this.baseDir + getDateString() + "/\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd/");
                storageDir = (this.storage.getBasePath() + "/\ufffd\u8c78\u037c\ufffd\ufffd/");
                File dir = null;
                if (type == 1) {
                    dir = new File(storageDir);
                } else {
                    dir = new File(this.dayDir);
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File f = null;
                File f1 = new File(this.secondaryDir);
                if (!f1.exists()) {
                    f1.mkdirs();
                }
                this.quality = 80;
                // Folders inside fileName are created first, so "cam1/shot" makes the folder cam1/
                // and writes cam1/shot.jpg in it. Without a slash, lastIndexOf gives -1 and the
                // prefix is empty.
                int lastDirStrPos = fileName.lastIndexOf("/");
                String secondaryFileStr = null;
                if (type == 1) {
                    secondaryFileStr = storageDir + fileName.substring(0, lastDirStrPos + 1);
                } else {
                    secondaryFileStr = this.dayDir + fileName.substring(0, lastDirStrPos + 1);
                }
                File secondaryFile = new File(secondaryFileStr);
                if (!secondaryFile.exists()) {
                    secondaryFile.mkdirs();
                }
                OutputStream os = null;
                try {
                    if (type == 1) {
                        f = new File(storageDir + fileName + ".jpg");
                    } else {
                        f = new File(this.dayDir + fileName + ".jpg");
                    }
                    os = new FileOutputStream(f);
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, this.quality, os)) {
                        result = 1;
                    } else {
                        f.delete();
                        result = -1;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    result = -1;
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                bitmap.recycle();
            }
        }

        return result;
    }


    /**
     * 关闭保存器
     */
    public void stop() {
        if (this.recorder != null) {
            this.recorder.stop();
        }
    }

    /**
     * Forwards the bytes and channel to the recorder; does nothing without one.
     */
    public final void write(byte[] toWrite, int channel) {
        if (this.recorder != null) {
            this.recorder.pushBytes(toWrite, channel);
        }
    }
}
