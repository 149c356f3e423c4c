/*
 * Service that supports no binding; its real role is a process-wide static DownloadManager, handed
 * out by a synchronized getter that rebuilds the manager whenever the current CourseDatabase
 * instance changes.
 */
package com.learning.hz.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.learning.courseware.util.CourseDatabase;

/**
 * Holds the one shared DownloadManager.
 */
public class DownloadCourseService extends Service {

    private static DownloadManager downloadManager;
    private static CourseDatabase database;

    /**
     * The manager keeps the CourseDatabase of the user logged in when it was made, so it is made
     * again when CourseDatabase.getInstance gives another object (first login, another user).
     */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        CourseDatabase current = CourseDatabase.getInstance(context);
        if (downloadManager == null || database != current) {
            // Built on the application context so the static field does not keep an activity
            // alive.
            downloadManager = new DownloadManager(context.getApplicationContext());
            database = current;
        }
        return downloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind request.
        return null;
    }
}
