/*
 * Keeps one SQLite database per signed-in user through the xUtils DbManager, and wraps the reads
 * and writes for courses, enrolments (User_Course), SCORM units, download records, notices and
 * history records. getInstance reads the login JSON stored encrypted in the "config"
 * SharedPreferences, decrypts it with DesCipher and parses it with Gson to get the user id. That
 * id names the database file "<userid>_HZ.db", and the singleton is rebuilt whenever the id no
 * longer matches the current file name. Every query resolves its DbManager from the one static
 * config, so all queries hit the file of the most recently built instance. Most methods catch
 * DbException, print it and return a default such as false, 0, -1, null or an empty list.
 */
package com.learning.courseware.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.google.gson.Gson;
import com.learning.hz.MyApplication;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.Download_Course;
import com.learning.hz.bean.HistoryRecord;
import com.learning.hz.bean.Login;
import com.learning.hz.bean.Notices;
import com.learning.hz.bean.Scorm;
import com.learning.hz.bean.User_Course;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

public class CourseDatabase {
    /**
     * Shared DaoConfig for the current user's database. getInstance compares its database name
     * with the freshly read user id to decide whether to rebuild, and every query method resolves
     * its DbManager from it.
     */
    private static DbManager.DaoConfig config = null;
    /**
     * Written by every getInstance call, even when no new instance is built, so it holds the id
     * from the most recent successful decrypt and parse.
     */
    private static String userid;
    /**
     * Volatile so that the double-checked test in getInstance sees a fully published instance when
     * it reads it outside the lock.
     */
    private static volatile CourseDatabase instance = null;

    /**
     * Only reached from getInstance. It re-derives userid from the stored login and then replaces
     * the static config, so later queries go to the new user's file.
     */
    private CourseDatabase(Context context) {
        SharedPreferences configPreferences = context.getSharedPreferences(
                "config", Context.MODE_PRIVATE);
        try {
            Gson gson = new Gson();
            // If decrypting or parsing throws, the exception is printed and userid keeps whatever
            // value it held before.
            Login login = gson.fromJson(DesCipher.decrypt(configPreferences.getString("loginJson", "")), Login.class);
            userid = login.getUser().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The file name is the user id plus a fixed suffix, so user "42" gets "42_HZ.db". The
        // version is fixed at 1.
        config = new DbManager.DaoConfig().setDbName(userid + "_HZ.db")
                .setDbVersion(1)
                .setDbOpenListener(
                        new DbManager.DbOpenListener() {
                            // Write-ahead logging is turned on each time the database opens, so
                            // reads can proceed while a write is in progress.
                            @Override
                            public void onDbOpened(DbManager db) {
                                // 开启WAL
                                db.getDatabase().enableWriteAheadLogging();
                            }
                        })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    // The upgrade hook does nothing, so raising the version number would not
                    // migrate any tables.
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
    }

    /**
     * Looks the manager up from the static config on every call, so it follows any rebuild that
     * getInstance has made since.
     */
    public DbManager getDb() {
        return x.getDb(config);
    }

    /**
     * Re-reads the stored login on each call so that a change of account is noticed. The result is
     * then the instance for that account's database file.
     */
    public static CourseDatabase getInstance(Context context) {
        SharedPreferences configPreferences = context.getSharedPreferences(
                "config", Context.MODE_PRIVATE);
        try {
            Gson gson = new Gson();
            Login login = gson.fromJson(DesCipher.decrypt(configPreferences.getString("loginJson", "")), Login.class);
            userid = login.getUser().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Double-checked locking. The outer test avoids taking the lock in the common case, and
        // the inner test stops two threads from both rebuilding.
        if (instance == null || config == null
                || !config.getDbName().equals(userid + "_HZ.db")) {
            synchronized (CourseDatabase.class) {
                if (instance == null || config == null
                        || !config.getDbName().equals(userid + "_HZ.db")) {
                    // A new instance is built only when the "user_id" preference is non-empty.
                    // Otherwise the existing instance is returned, which is null if none was ever
                    // built.
                    if (!configPreferences.getString("user_id", "")
                            .equals("")) {
                        instance = new CourseDatabase(context);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * saveOrUpdate inserts a new row or replaces the row with the same primary key. Unlike most
     * methods here, it lets DbException reach the caller.
     */
    public void saveCourse(Course course) throws DbException {
        getDb().saveOrUpdate(course);
    }

    public void saveUserCourse(User_Course userCourse) throws DbException {
        getDb().saveOrUpdate(userCourse);
    }

    /**
     * True as soon as any usercourse row has this course_id. A database error also reads as false.
     */
    public boolean hasUserCourse(String courseId) {
        boolean has = false;
        try {
            User_Course uc = getDb().selector(User_Course.class).where("course_id", "=", courseId).findFirst();
            if (uc != null) {
                has = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return has;
    }

    /**
     * Returns null both when no course has this id and when the query fails.
     */
    public Course getCourseById(String courseId) {
        Course course = null;
        try {
            course = getDb().selector(Course.class).where("id", "=", courseId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return course;
    }

    /**
     * Starts from an empty list so that a failed query still returns a non-null value.
     */
    public List<Scorm> getScormsByCourse(String courseId) {
        List<Scorm> scorms = new ArrayList<>();
        try {
            scorms = getDb().selector(Scorm.class).where("course_id", "=", courseId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return scorms;
    }

    /**
     * Only a download row for this SCO whose status equals 5 counts. A row in any other status
     * gives false.
     */
    public boolean isDownloaded(String courseScoId) {
        boolean downloaded = false;
        try {
            Download_Course dc = getDb().selector(Download_Course.class)
                    .where("course_sco_id", "=", courseScoId).and("status", "=", 5).findFirst();
            if (dc != null) {
                downloaded = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return downloaded;
    }

    public List<Scorm> getScormsByGroup(String groupId) {
        List<Scorm> scorms = new ArrayList<>();
        try {
            scorms = getDb().selector(Scorm.class).where("group_id", "=", groupId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return scorms;
    }

    /**
     * Overwrites session_time on every scorm row with this course_sco_id. It does not add to the
     * stored time.
     */
    public void updateSessionTime(int sessionTime, String courseScoId) {
        try {
            getDb().update(
                    Scorm.class,
                    WhereBuilder.b("course_sco_id", "=", courseScoId),
                    new KeyValue("session_time", sessionTime));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the position and the last-learn timestamp in one update, so the two values always
     * change together.
     */
    public void updateLessonLocation(int position, String date, String courseScoId) {
        try {
            getDb().update(
                    Scorm.class,
                    WhereBuilder.b("course_sco_id", "=", courseScoId),
                    new KeyValue("lesson_location", position),
                    new KeyValue("last_learn_time", date));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-then-write: learn_times is read through the selector and the incremented value is
     * written with raw SQL, so stored 3 becomes 4. Nothing is written when no row matches.
     */
    public void increaseLearnTimes(String courseScoId) {
        Scorm scorm = null;
        try {
            scorm = getDb().selector(Scorm.class).where("course_sco_id", "==", courseScoId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (scorm != null) {
            // execSQL runs outside the try block, so an error it raises is not caught here.
            getDb().getDatabase().execSQL(
                    "update scorm set learn_times=? where course_sco_id=?",
                    new Object[]{scorm.getLearn_times() + 1, courseScoId});
        }
    }

    /**
     * Returns 0 when there is no row or on error, the same value as a stored position of 0.
     */
    public int getLessonLocation(String courseScoId) {
        try {
            Scorm scorm = x.getDb(config).selector(Scorm.class).where("course_sco_id", "==", courseScoId).findFirst();
            if (scorm != null) {
                return scorm.getLesson_location();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Increments the count held by the passed object rather than the stored one: an object holding
     * 2 writes 3, whatever the table has.
     */
    public void increaseLearnTimes(Scorm scorm) {
        x.getDb(config).getDatabase().execSQL(
                "update scorm set learn_times=? where course_sco_id=?",
                new Object[]{scorm.getLearn_times() + 1, scorm.getCourse_sco_id()});
    }

    /**
     * Null when no download row exists for this SCO or when the query fails.
     */
    public Download_Course getDownloadCourse(String courseSCOID) {
        Download_Course downloadCourse = null;
        try {
            downloadCourse = x.getDb(config).selector(Download_Course.class).where("course_sco_id", "=", courseSCOID).findFirst();
            if (downloadCourse != null) {
                return downloadCourse;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when at least one download row has a status other than 5.
     */
    public boolean hasDownloadingTasks() {
        boolean hasUnfinished = false;
        try {
            List<Download_Course> downloads = x.getDb(config).selector(Download_Course.class).where("status", "!=", "5").findAll();
            if (downloads != null && downloads.size() > 0) {
                hasUnfinished = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return hasUnfinished;
    }

    /**
     * Returns every SCORM row that has recorded some session time, across all courses.
     */
    public List<Scorm> getSessionScorms() {
        List<Scorm> scorms = new ArrayList<>();
        try {
            scorms = x.getDb(config).selector(Scorm.class).where("session_time", ">", 0).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return scorms;
    }

    /**
     * Checks that the scorm table exists first, so a fresh database with no table yet yields an
     * empty list rather than a query error.
     */
    public List<Scorm> getStudiedScorms() {
        List<Scorm> scorms = new ArrayList<>();
        try {
            if (x.getDb(config).getTable(Scorm.class).tableIsExist()) {
                // GROUP BY course_id returns one row per course. In SQLite the ungrouped columns
                // come from an arbitrary row of each group, so the SCO returned for a course is
                // not chosen by any rule here.
                String sql = "select id,course_id,sco_id,sco_name,sco_url,course_sco_id,last_learn_time,learn_times,session_time,lesson_location, type,group_id,duration from scorm where scorm.session_time >0 group by course_id";
                Cursor cursor = x.getDb(config).getDatabase().rawQuery(sql, null);
                // Reads columns by position, so indexes 0 to 12 must stay in the same order as the
                // select list above.
                while (cursor.moveToNext()) {
                    Scorm scorm = new Scorm();
                    scorm.setId(cursor.getInt(0));
                    scorm.setCourse_id(cursor.getString(1));
                    scorm.setSco_id(cursor.getString(2));
                    scorm.setSco_name(cursor.getString(3));
                    scorm.setSco_url(cursor.getString(4));
                    scorm.setCourse_sco_id(cursor.getString(5));
                    scorm.setLast_learn_time(cursor.getString(6));
                    scorm.setLearn_times(cursor.getInt(7));
                    scorm.setSession_time(cursor.getInt(8));
                    scorm.setLesson_location(cursor.getInt(9));
                    scorm.setType(cursor.getInt(10));
                    scorm.setGroup_id(cursor.getString(11));
                    scorm.setDuration(cursor.getInt(12));
                    scorms.add(scorm);
                }
                cursor.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return scorms;
    }

    /**
     * LIKE with a trailing "%" removes every download row whose course_sco_id starts with the
     * given value, e.g. "C1" removes "C1_3" and "C1_4". The second argument picks the folder to
     * delete.
     */
    public void deleteDownloadedCourse(String courseSCOID, String courseSCOName) {
        try {
            x.getDb(config).delete(Download_Course.class, WhereBuilder.b("course_sco_id", "like", courseSCOID + "%"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the folder is deleted even if removing the rows failed.
        AppUtil.deleteRecursively(new File(MyApplication.getCourseFolder(courseSCOName)));
    }

    /**
     * Removes the enrolment first, then passes the course id as the prefix, so the download rows
     * of every SCO under that course go together with the folder.
     */
    public void deleteCourse(String courseId, String courseSCOName) {
        try {
            x.getDb(config).delete(User_Course.class, WhereBuilder.b("course_id", "=", courseId));
            deleteDownloadedCourse(courseId, courseSCOName);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * elective_count is stored as text, matching the String parameter.
     */
    public void updateElectiveCount(String courseId, String elective_count) {
        try {
            getDb().update(
                    Course.class,
                    WhereBuilder.b("id", "=", courseId),
                    new KeyValue("elective_count", elective_count));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chains four lookups: the download and scorm rows by SCO id, then the course and enrolment by
     * the SCO's course_id. The course is returned only when all four exist, and errors give null
     * without logging.
     */
    public Course getPlayableCourse(String courseSCOId) {
        try {
            Download_Course downloadCourse = x.getDb(config).selector(Download_Course.class)
                    .where("course_sco_id", "=", courseSCOId).findFirst();
            Scorm scorm = x.getDb(config).selector(Scorm.class)
                    .where("course_sco_id", "=", courseSCOId).findFirst();
            if (downloadCourse != null && scorm != null) {
                Course playCourse = x.getDb(config).selector(Course.class)
                        .where("id", "=", scorm.getCourse_id()).findFirst();
                User_Course userCourse = x.getDb(config).selector(User_Course.class)
                        .where("course_id", "=", scorm.getCourse_id()).findFirst();
                if (userCourse != null && playCourse != null) {
                    return playCourse;
                }
            }
        } catch (DbException e) {
        }
        return null;
    }

    /**
     * 根据course_sco_id从downloadcourse和scorm表中获取课件信息
     */
    public Scorm getDownloadedScorm(String course_sco_id) {
        // The SCO is returned only when a download row exists for it, whatever that row's status.
        Scorm sco = null;
        try {
            Download_Course downloadCourse = x.getDb(config).selector(Download_Course.class)
                    .where("course_sco_id", "=", course_sco_id).findFirst();
            if (downloadCourse != null) {
                sco = x.getDb(config).selector(Scorm.class)
                        .where("course_sco_id", "=", course_sco_id).findFirst();
            }
        } catch (DbException e) {
        }
        return sco;
    }

    /**
     * Rows with status 1 or 7, oldest first by create_time. Returns null on error.
     */
    public List<Download_Course> getWaitingDownloads() {
        try {
            List<Download_Course> waitings = x.getDb(config).selector(Download_Course.class)
                    .where("status", "=", "1").or("status", "=", "7").orderBy("create_time").findAll();
            if (waitings != null) {
                return waitings;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts download rows in status 2 or 3. An error counts as 0.
     */
    public int countActiveDownloads() {
        int count = 0;
        try {
            List<Download_Course> actives = x.getDb(config).selector(Download_Course.class)
                    .where("status", "=", "2").or("status", "=", "3").findAll();
            if (actives != null) {
                count = actives.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns -1 when there is no row or on error. getDownloadStatusOrDefault returns 0 in those
     * cases instead.
     */
    public int getDownloadStatus(String courseScoId) {
        int result = -1;
        try {
            Download_Course dc = x.getDb(config).selector(Download_Course.class)
                    .where("course_sco_id", "=", courseScoId).findFirst();
            if (dc != null) {
                result = dc.getStatus();
            }
        } catch (DbException e) {
        }
        return result;
    }

    /**
     * Resolves the SCO first, then its course. Null if either is missing or the query fails.
     */
    public Course getCourseByScorm(String courseScoId) {
        Course result = null;
        try {
            Scorm scorm = x.getDb(config).selector(Scorm.class)
                    .where("course_sco_id", "=", courseScoId).findFirst();
            if (scorm != null) {
                result = x.getDb(config).selector(Course.class)
                        .where("id", "=", scorm.getCourse_id()).findFirst();
                if (result != null) {
                    return result;
                }
            }
        } catch (DbException e) {
        }
        return result;
    }

    public Scorm getScormByScoId(String courseScoId) {
        Scorm result = null;
        try {
            result = x.getDb(config).selector(Scorm.class)
                    .where("course_sco_id", "=", courseScoId).findFirst();
            if (result != null) {
                return result;
            }
        } catch (DbException e) {
        }
        return result;
    }

    /**
     * Inserts the row or replaces it by primary key. Errors are printed, not thrown.
     */
    public void saveDownload(Download_Course downloadCourse) {
        try {
            x.getDb(config).saveOrUpdate(downloadCourse);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the status on every download row with this SCO id.
     */
    public void updateDownloadStatus(String courseScoId, int status) {
        try {
            getDb().update(Download_Course.class, WhereBuilder.b("course_sco_id", "=", courseScoId),
                    new KeyValue("status", status));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress is stored as given, without any range check.
     */
    public void updateDownloadProgress(String courseScoId, float progress) {
        try {
            getDb().update(Download_Course.class, WhereBuilder.b("course_sco_id", "=", courseScoId),
                    new KeyValue("progress", progress));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public Download_Course findDownload(String courseScoId) {
        Download_Course dc = null;
        try {
            dc = x.getDb(config).selector(Download_Course.class)
                    .where("course_sco_id", "=", courseScoId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dc;
    }

    /**
     * Uses the same status filter as getWaitingDownloads, without the ordering.
     */
    public boolean hasWaitingDownloads() {
        boolean has = false;
        try {
            List<Download_Course> downloads = x.getDb(config).selector(Download_Course.class)
                    .where("status", "=", "1").or("status", "=", "7").findAll();
            if (downloads != null && downloads.size() > 0) {
                has = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return has;
    }

    /**
     * Rows in status 1, 2 or 3, oldest create_time first. Returns null on error.
     */
    public List<Download_Course> getPendingDownloads() {
        try {
            List<Download_Course> pendings = x.getDb(config).selector(Download_Course.class)
                    .where("status", "=", "2").or("status", "=", "3")
                    .or("status", "=", "1").orderBy("create_time").findAll();
            if (pendings != null) {
                return pendings;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the error path substitutes an empty list. Otherwise the result of findAll is returned
     * as it is.
     */
    public List<Scorm> getStudiedScormsByCourse(String courseId) {
        List<Scorm> scoList = null;
        try {
            scoList = x.getDb(config).selector(Scorm.class)
                    .where("session_time", ">", 0).and("course_id", "=", courseId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            scoList = new ArrayList<>();
        }
        return scoList;
    }

    /**
     * Same query and result as hasDownloadingTasks.
     */
    public boolean hasUnfinishedDownloads() {
        boolean hasUnfinished = false;
        try {
            List<Download_Course> list = x.getDb(config).selector(Download_Course.class)
                    .where("status", "!=", "5").findAll();
            if (list != null && list.size() > 0) {
                hasUnfinished = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return hasUnfinished;
    }

    /**
     * Moves rows in status 2 or 3 back to status 1, which puts them into the set that
     * getWaitingDownloads selects.
     */
    public void resetPausedDownloads() {
        try {
            getDb().update(Download_Course.class,
                    WhereBuilder.b("status", "=", 2)
                    .or("status", "=", 3),
                    new KeyValue("status", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets learn_times to an absolute value, unlike the increaseLearnTimes methods, which add one.
     */
    public void updateLearnTimes(String courseScoId, int times) {
        try {
            getDb().update(Scorm.class, WhereBuilder.b("course_sco_id", "=", courseScoId),
                    new KeyValue("learn_times", times));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0, not -1, when the row is missing or the query fails.
     */
    public int getDownloadStatusOrDefault(String scoId) {
        try {
            Download_Course dc = x.getDb(config).selector(Download_Course.class)
                    .where("course_sco_id", "=", scoId).findFirst();
            if (dc != null) {
                return dc.getStatus();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same update as updateSessionTime, with the arguments in the other order.
     */
    public void updateSessionTimeByScoId(String courseScoId, int sessionTime) {
        try {
            getDb().update(Scorm.class, WhereBuilder.b("course_sco_id", "=", courseScoId),
                    new KeyValue("session_time", sessionTime));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every download row and maps it through its SCO to a course. A course with two
     * downloaded SCOs appears twice, and the order follows the download rows.
     */
    public List<Course> getDownloadedCourses() {
        List<Course> courses = new ArrayList<>();
        try {
            List<Download_Course> downloadedCourses = x.getDb(config).selector(Download_Course.class).findAll();
            if (downloadedCourses != null) {
                for (Download_Course dc : downloadedCourses) {
                    Scorm scorm = x.getDb(config).selector(Scorm.class)
                            .where("course_sco_id", "=", dc.getCourse_sco_id()).findFirst();
                    if (scorm != null) {
                        Course course = x.getDb(config).selector(Course.class)
                                .where("id", "=", scorm.getCourse_id()).findFirst();
                        if (course != null) {
                            courses.add(course);
                        }
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return courses;
    }

    /**
     * Two separate updates: statuses 1 and 2 become 6, and statuses 3 and 7 become 4. The two sets
     * don't overlap, so their order doesn't change the result. They don't run in one transaction,
     * so if the second fails the first stays applied.
     */
    public void markInterruptedDownloads() {
        try {
            getDb().update(Download_Course.class,
                    WhereBuilder.b("status", "=", 2)
                    .or("status", "=", 1),
                    new KeyValue("status", 6));
            getDb().update(Download_Course.class,
                    WhereBuilder.b("status", "=", 3)
                    .or("status", "=", 7),
                    new KeyValue("status", 4));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * getFormattedStudyTime adds this stored value to the summed session times.
     */
    public void updateUserCourseProgress(String courseId, double progress) {
        try {
            getDb().update(User_Course.class, WhereBuilder.b("course_id", "=", courseId),
                    new KeyValue("progress", progress));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zeroes learn_times and session_time for every SCO of the course. lesson_location and
     * last_learn_time are left as they are.
     */
    public void resetCourseProgress(String courseId) {
        try {
            getDb().update(Scorm.class,
                    WhereBuilder.b("course_id", "=", courseId),
                    new KeyValue("learn_times", 0),
                    new KeyValue("session_time", 0));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact match on one SCO id, unlike the prefix delete in deleteDownloadedCourse. No files are
     * removed.
     */
    public void deleteDownloadRecord(String courseScoId) {
        try {
            x.getDb(config).delete(Download_Course.class, WhereBuilder.b("course_sco_id", "=", courseScoId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed query is swallowed without logging and leaves the empty list in place.
     */
    public List<Scorm> getScormsByCourseId(String courseId) {
        List<Scorm> scorms = new ArrayList<>();
        try {
            scorms = x.getDb(config).selector(Scorm.class).where("course_id", "=", courseId).findAll();
        } catch (DbException e) {
        }
        return scorms;
    }

    /**
     * Loads every download row with status 5 and tests its SCO id prefix in Java, so the cost
     * grows with the total number of completed rows.
     */
    public boolean hasAnyDownloaded(String courseId) {
        List<Download_Course> dcList = new ArrayList<>();
        try {
            dcList = x.getDb(config).selector(Download_Course.class)
                    .where("status", "=", 5).findAll();
            for (int i = 0; dcList != null && i < dcList.size(); i++) {
                // The "_" separator matters: for course "C1", "C1_2" matches but "C10_2" does not.
                if (dcList.get(i).getCourse_sco_id().startsWith(courseId + "_")) {
                    return true;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * DISTINCT keeps a course from repeating when several enrolment rows join to it. Only
     * enrolments with status 1 count, ordered by course_no.
     */
    public List<Course> getLearningCourses() {
        List<Course> courses = null;
        try {
            List<DbModel> list = x.getDb(config).findDbModelAll(new SqlInfo(
                    "select distinct course.* "
                            + "from course inner join usercourse on usercourse.course_id= course.id "
                            + "where usercourse.status = 1 " + "order by course.course_no"));
            courses = toCourses(list);
        } catch (DbException e) {
            e.printStackTrace();
            courses = new ArrayList<>();
        }
        return courses;
    }

    /**
     * Same join for enrolment status 0, with no ordering.
     */
    public List<Course> getNotStartedCourses() {
        List<Course> courses = null;
        try {
            List<DbModel> list = x.getDb(config).findDbModelAll(new SqlInfo(
                    "select distinct course.* "
                            + "from course inner join usercourse on usercourse.course_id= course.id "
                            + "where usercourse.status = 0 "));
            courses = toCourses(list);
        } catch (DbException e) {
            e.printStackTrace();
            courses = new ArrayList<>();
        }
        return courses;
    }

    /**
     * Every enrolled course, whatever the enrolment status.
     */
    public List<Course> getUserCourses() {
        List<Course> courses = null;
        try {
            List<DbModel> list = x.getDb(config).findDbModelAll(new SqlInfo(
                    "select distinct course.* "
                            + "from course inner join usercourse on usercourse.course_id= course.id "));
            courses = toCourses(list);
        } catch (DbException e) {
            e.printStackTrace();
            courses = new ArrayList<>();
        }
        return courses;
    }

    /**
     * findAll may return null, so the result is normalised to an empty list.
     */
    public List<Course> getAllCourses() {
        List<Course> courses = null;
        try {
            courses = getDb().findAll(Course.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return courses != null ? courses : new ArrayList<Course>();
    }

    /**
     * Joins enrolment, scorm and downloadcourse, so only enrolled courses with at least one
     * download row appear. The newest download comes first and DISTINCT collapses repeats.
     */
    public List<Course> getDownloadedCoursesOrdered() {
        List<Course> courses = null;
        try {
            List<DbModel> list = x.getDb(config).findDbModelAll(new SqlInfo(
                    "select distinct course.* "
                            + "from course inner join usercourse on usercourse.course_id= course.id "
                            + "inner join scorm on scorm.[course_id] = course.id "
                            + "inner join downloadcourse on downloadcourse.[course_sco_id] = scorm.course_sco_id "
                            + "order by downloadcourse.[create_time] desc"));
            courses = toCourses(list);
        } catch (DbException e) {
            e.printStackTrace();
            courses = new ArrayList<>();
        }
        return courses;
    }

    /**
     * Builds Course objects by column name from raw join rows, reading every value as a string.
     * Course fields not copied below keep their default values.
     */
    private List<Course> toCourses(List<DbModel> dbModels) {
        List<Course> courses = new ArrayList<>();
        for (DbModel model : dbModels) {
            Course course = new Course();
            course.setCourse_url(model.getString("course_url"));
            course.setId(model.getString("id"));
            course.setCategory(model.getString("category"));
            course.setCourse_no(model.getString("course_no"));
            course.setCourse_name(model.getString("course_name"));
            course.setCourse_introduction(model.getString("course_introduction"));
            course.setLogo1(model.getString("logo1"));
            course.setLogo2(model.getString("logo2"));
            course.setCourse_type(model.getString("course_type"));
            course.setCourseware_type(model.getString("courseware_type"));
            course.setLecturer(model.getString("lecturer"));
            course.setLecturer_avatar(model.getString("lecturer_avatar"));
            course.setLecturer_introduction(model.getString("lecturer_introduction"));
            course.setElective_count(model.getString("elective_count"));
            course.setComment_score(model.getString("comment_score"));
            course.setComment_count(model.getString("comment_count"));
            course.setPeriod(model.getString("period"));
            course.setCredit(model.getString("credit"));
            course.setIs_test(model.getString("is_test"));
            course.setCreate_time(model.getString("create_time"));
            course.setDeleted(model.getString("deleted"));
            course.setSn(model.getString("sn"));
            courses.add(course);
        }
        return courses;
    }

    /**
     * 获取课程格式化后的学习时长
     */
    public String getFormattedStudyTime(String course_id) {
        // Adds up session_time over all SCOs of the course, adds the enrolment progress cut to an
        // int, and formats the total. For SCOs with 120 and 300 and progress 60.9, the total is
        // 480. Returns "" on error.
        String result = "";
        try {
            int seconds = 0;
            User_Course uc = x.getDb(CourseDatabase.config).selector(User_Course.class).where("course_id", "=", course_id).findFirst();
            List<Scorm> scorms = x.getDb(CourseDatabase.config).selector(Scorm.class).where("course_id", "=", course_id).findAll();
            if (scorms != null) {
                for (Scorm scorm : scorms) {
                    seconds = seconds + scorm.getSession_time();
                }

            }
            result = DateUtil.formatDuration((uc != null ? (int) uc.getProgress() : 0) + seconds);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 查询通知是否已被查看
     */
    public int getNoticeReadState(String notice_id) {
        // Returns the notice's is_read value, or 0 when the notice is missing or the query fails.
        try {
            Notices notices = x.getDb(CourseDatabase.config).selector(Notices.class).where("id", "=", notice_id).findFirst();
            if (notices != null) {
                return notices.getIs_read();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取所有通知
     */
    public List<Notices> getAllNotices() {
        List<Notices> list = new ArrayList<>();
        try {
            list = x.getDb(CourseDatabase.config).findAll(Notices.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 更新通知为已读状态
     */
    public void markNoticeRead(String notice_id) {
        // Raw SQL on the notice table, run without a try block, so errors reach the caller.
        String sql = "update notice set is_read = 1 where id = ?";
        x.getDb(CourseDatabase.config).getDatabase().execSQL(sql, new Object[]{notice_id});
    }

    /**
     * 加载历史记录
     */
    public List<HistoryRecord> getHistoryRecords() {
        List<HistoryRecord> list = new ArrayList<>();
        try {
            // The second argument asks for descending order, so the newest time comes first.
            list = x.getDb(CourseDatabase.config).selector(HistoryRecord.class).orderBy("time", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 清空所有历史记录
     */
    public void clearHistory() {
        try {
            // Deletes every history record, with no filter.
            x.getDb(CourseDatabase.config).delete(HistoryRecord.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
