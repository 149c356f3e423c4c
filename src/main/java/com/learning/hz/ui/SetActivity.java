/*
 * Runs the settings screen: it shows the user's name, and one click handler picks the action by
 * view id. Four ids open another activity or finish, one starts a version check, and one logs out.
 * clearCache works in three passes: it deletes database files not named for this user, course
 * folders not in the local course table, and other users' directories under the files root.
 */
package com.learning.hz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.Course;
import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.MessageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SetActivity extends BaseActivity {


    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
        tvTitle.setText("设置");
        tvUserName.setText(realname);
    }


    @OnClick({R.id.iv_back, R.id.iv_user_profile, R.id.iv_passwd, R.id.iv_cache_cleaner, R.id.iv_about, R.id.iv_version, R.id.iv_exit})
    public void onClick(View view) {
        // One Intent is created for every click, but only the navigation cases use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_user_profile:
                intent.setClass(this, UserProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_passwd:
                intent.setClass(this, ChangePasswdActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_cache_cleaner:
                clearCache();
                break;
            case R.id.iv_about:
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_version:
                setVersion(1);
                break;
            case R.id.iv_exit:
                // LogOut runs before finish, so the logout work starts while this activity is
                // still alive.
                LogOut();
                finish();
                break;
        }
    }

    void clearCache() {
        // The database directory is found through the path of this user's database file. Every
        // file there whose name does not start with "<user_id>_HZ.db" is deleted. With user_id 42,
        // "42_HZ.db" and "42_HZ.db-journal" are kept and "7_HZ.db" is removed.
        File databases = context.getDatabasePath(user_id + "_HZ.db").getParentFile();
        File[] files = databases.listFiles();
        for (int i = 0; i < files.length; i++) {
            String path = files[i].getAbsolutePath();
            // The file name is taken as the last segment after splitting the path on "/".
            String[] split = path.split("/");
            String name = split[split.length - 1];
            if (!name.startsWith(user_id + "_HZ.db")) {
                files[i].delete();
            }
        }
        File userJsonDir = new File(MyApplication.getUserJsonDir());
        File[] userJsonFiles = userJsonDir.listFiles();
        // The course numbers in the local database decide which per-course folders in the user
        // JSON directory are kept.
        List<Course> courses = dbUtils.getAllCourses();
        List<String> courseNos = new ArrayList<>();
        for (int j = 0; j < courses.size(); j++) {
            courseNos.add(courses.get(j).getCourse_no());
        }
        for (int i = 0; i < userJsonFiles.length; i++) {
            // Only directories are checked, so plain files there, such as search_course.json or
            // test_file.json, are left alone.
            if (userJsonFiles[i].isDirectory()) {
                String path = userJsonFiles[i].getAbsolutePath();
                String[] strings = path.split("/");
                String name = strings[strings.length - 1];
                if (!courseNos.contains(name)) {
                    AppUtil.deleteRecursively(userJsonFiles[i]);
                }
            }
        }
        // Under the files root, every directory whose name is not this user_id is deleted with its
        // contents. Plain files directly in the root are kept.
        File usersDir = MyApplication.filesRoot;
        File[] userDirs = usersDir.listFiles();
        for (int i = 0; i < userDirs.length; i++) {
            if (userDirs[i].isDirectory()) {
                String path = userDirs[i].getAbsolutePath();
                String[] strings = path.split("/");
                String name = strings[strings.length - 1];
                if (!name.equals(user_id)) {
                    AppUtil.deleteRecursively(userDirs[i]);
                }
            }
        }
        // The toast appears only after all three passes finish in this call.
        MessageUtils.showToastText(this, "缓存清除完毕!", Toast.LENGTH_SHORT);
    }

}
