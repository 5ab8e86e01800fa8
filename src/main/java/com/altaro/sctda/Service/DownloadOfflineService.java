package com.altaro.sctda.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.altaro.sctda.OfflineDownloader;

/**
 * Started service that downloads offline content for one language on a background thread, holding
 * a partial wake lock while the download runs.
 */
public class DownloadOfflineService extends Service {

    private static final String TAG = "DownloadOfflineService";
    private static final String Extra_Language_Type = "ExtraLanguageType";
    private PowerManager.WakeLock mWakeLock;
    private Thread tThread;
    private LanguageType mLanguageType;
    private static boolean sIsRunning;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void start(Context context, LanguageType entry) {
        Intent intent = new Intent(context, DownloadOfflineService.class);
        intent.putExtra(Extra_Language_Type, entry);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        // A null intent means the system restarted the service after killing it, so there is no
        // language and no download is started.
        if(intent == null) return START_STICKY_COMPATIBILITY;

        mLanguageType = (LanguageType) intent.getSerializableExtra(Extra_Language_Type);

        // Each start command spawns a new thread with its own language and wake lock; a second
        // start while one runs overwrites tThread, so the earlier thread can no longer be
        // interrupted.
        startDownload();
        return START_STICKY;
    }

    public void startDownload(){
        final LanguageType languageType = mLanguageType;
        tThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PowerManager pm = (PowerManager) getSystemService(
                        Context.POWER_SERVICE);
                final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        TAG);
                mWakeLock = wakeLock;
                // The lock is created and acquired on the worker thread, so onDestroy can run
                // before it exists and then skips the release; the finally block below still
                // releases this thread's own lock.
                handleWakeLock(wakeLock, true);

                sIsRunning = true;
                OfflineDownloader downloader = new OfflineDownloader(DownloadOfflineService.this);
                try {
                    downloader.downloadWithLang(languageType.getId());
                }catch (Exception e){
                    e.printStackTrace();
                } finally {
                    // Release, flag reset and notification removal run even when the download
                    // throws, so the device is not kept awake after a failure.
                    handleWakeLock(wakeLock, false);
                    sIsRunning = false;
                    downloader.removeNotification();
                }

            }
        });
        tThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sIsRunning = false;
        // The lock is released before the thread is interrupted; the worker's own finally block
        // releases again, which is harmless because release is skipped when not held.
        handleWakeLock(mWakeLock, false);
        mWakeLock = null;
        stopThread();
    }

    public synchronized void stopThread() {
        if (tThread != null) {
            Thread moribund = tThread;
            tThread = null;
            // Interrupt only signals the thread; the download stops only if it checks the flag or
            // is blocked in an interruptible call.
            moribund.interrupt();
        }
    }

    private void handleWakeLock(PowerManager.WakeLock wakeLock, boolean acquire) {
        try {
            if (wakeLock == null) {
                return;
            }
            // Synchronizing on the lock object serializes acquire and release between the worker
            // and onDestroy.
            synchronized (wakeLock) {
                if (wakeLock == null) {
                    return;
                }

                if (acquire && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                } else if (!acquire && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reflects the most recently started or stopped download, not a count, so overlapping
     * downloads can report false early.
     */
    public static boolean isRunning() {

        return sIsRunning;
    }


}
