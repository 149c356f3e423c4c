/*
 * Holds one app-wide context to check network state and to upload local study progress.
 * syncStudyData first requests a server datetime, uses it to build a digest, and groups studied
 * SCO records by course into a JSON payload. It posts that payload only if there is at least one
 * course, then writes the progress the server returns back into the database. Both requests run
 * asynchronously and the method returns before either finishes.
 */
package com.learning.courseware.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.learning.hz.MyApplication;
import com.learning.hz.bean.CourseData;
import com.learning.hz.bean.CourseDataBean;
import com.learning.hz.bean.CourseSco;
import com.learning.hz.bean.Scorm;
import com.learning.hz.bean.Scorm_data;
import com.learning.hz.bean.StudySync;
import com.learning.hz.bean.StudySyncBean;
import com.learning.hz.http.EmptyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncManager {
    Context context;

    private SyncManager(Context context) {
        this.context = context;
    }

    private static SyncManager instance = null;

    /**
     * The context from the first call is kept; context arguments on later calls are ignored.
     */
    public static SyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncManager(context);
        }
        return instance;
    }


    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        // Any active network counts, whatever its type, even if it is not yet connected.
        return mNetworkInfo != null;
    }

    /**
     * Returns 0 when neither Wi-Fi nor mobile is connected. It returns 2 when only mobile data is
     * connected and MyApplication.mobileDataAllowed is false, and 1 otherwise. For example, mobile
     * connected with Wi-Fi off and the flag false gives 2.
     */
    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (!wifiNetInfo.isConnected() && (mobNetInfo == null || !mobNetInfo.isConnected())) {
            return 0;
        } else {
            if (!wifiNetInfo.isConnected() && !MyApplication.mobileDataAllowed) {
                return 2;
            } else {
                return 1;
            }
        }
    }


    /**
     * The study list is read before the first request, but per-course SCO lists are read inside
     * the callback. The returned "" carries no result; the outcome only shows up in later database
     * updates.
     */
    public String syncStudyData(final CourseDatabase db, final String key, final String userId) {
        final List<Scorm> scorms = db.getStudiedScorms();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("act", "datetime");
        HttpHelper.postEncrypted("http://learning.example/api/device/newindex.php", params,
                new EmptyCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        StudySync studySync = new StudySync();
                        // Quotes are removed from the response so that the same bare datetime
                        // string is both sent and used in the digest.
                        studySync.setDatetime(result.replace("\"", ""));
                        // The digest input is the datetime, then key, then a fixed constant,
                        // concatenated in that order.
                        studySync.setDigest(DigestUtil.digest(result.replace("\"", "") + key + "DIGEST_SALT_PLACEHOLDER"));
                        studySync.setUser_id(userId);
                        List<CourseSco> courseSco = new ArrayList<CourseSco>();
                        // One CourseSco is built per entry in scorms, so a course that appears
                        // twice in that list is sent twice.
                        for (int i = 0; i < scorms.size(); i++) {
                            CourseSco csBean = new CourseSco();
                            String course_id = scorms.get(i).getCourse_id();
                            csBean.setCourse_id(course_id);
                            List<Scorm> scos = db.getStudiedScormsByCourse(course_id);
                            List<Scorm_data> scorm_data = new ArrayList<Scorm_data>();
                            for (int j = 0; j < scos.size(); j++) {
                                // Keeps the part after the first underscore: "12_34" becomes "34".
                                // An id with no underscore makes this throw.
                                String sco_id = scos.get(j).getCourse_sco_id().split("_")[1];
                                String last_learn_time = scos.get(j).getLast_learn_time();
                                int learn_times = scos.get(j).getLearn_times();
                                int lesson_location = scos.get(j).getLesson_location();
                                int session_time = scos.get(j).getSession_time();
                                Scorm_data sdBean = new Scorm_data();
                                sdBean.setLast_learn_time(last_learn_time);
                                // Numeric fields are sent as strings, built by concatenating with
                                // "".
                                sdBean.setLearn_times(learn_times + "");
                                sdBean.setLesson_location(lesson_location + "");
                                sdBean.setSco_id(sco_id);
                                sdBean.setSession_time(session_time + "");
                                scorm_data.add(sdBean);
                            }
                            csBean.setScorm_data(scorm_data);
                            courseSco.add(csBean);
                        }
                        // With no studied records the second request is skipped and nothing is
                        // uploaded.
                        if (courseSco.size() > 0) {
                            studySync.setCourse(courseSco);
                            StudySyncBean data = new StudySyncBean();
                            data.setStatus("1");
                            data.setStudy_sync(studySync);
                            Gson gson = new Gson();
                            String jsonData = gson.toJson(data);
                            Logger.logDebug("同步提交字符串=" + jsonData);
                            Map<String, Object> params2 = new HashMap<String, Object>();
                            params2.put("act", "study_sync");
                            params2.put("data", jsonData);
                            // Uses the compact variant of the encrypted post, unlike the first
                            // request.
                            HttpHelper.postEncryptedCompact("http://learning.example/api/device/newindex.php", params2, new EmptyCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    super.onSuccess(result);
                                    Logger.logDebug("同步返回的sync_result:******" + result);
                                    CourseDataBean courseDataBean = new Gson().fromJson(result, CourseDataBean.class);
                                    // Progress is written back only when the response status is 1;
                                    // other statuses leave the database unchanged.
                                    if (courseDataBean.getStatus() == 1) {
                                        List<CourseData> course = courseDataBean.getCourse();
                                        if (course != null) {
                                            for (int j = 0; j < course.size(); j++) {
                                                // For each course, the server's progress is stored
                                                // first and resetCourseProgress runs after it.
                                                db.updateUserCourseProgress(course.get(j).getCourse_id(), course.get(j).getProgress());
                                                db.resetCourseProgress(course.get(j).getCourse_id());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }


                });
        return "";

    }
}
