/*
 * Splash driven by one delayed Runnable: onCreate posts route two seconds ahead, route reads the
 * login state and starts the next screen, and onDestroy removes route so leaving the splash early
 * starts nothing.
 */
package com.learning.hz.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.learning.hz.R;

/**
 * Launcher splash. After a short delay it opens MainActivity when "config" holds a username and
 * islogin is true (the test BaseActivity uses), else LoginActivity, forwarding any extras (e.g. a
 * push notification's), and finishes.
 */
public class WelcomeActivity extends Activity {
    private Handler handler = new Handler();

    private Runnable route = new Runnable() {
        @Override
        public void run() {
            SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
            // A missing username defaults to "no", so it takes both a stored name other than "no"
            // and islogin true; a user literally named "no" counts as logged out.
            boolean loggedIn = !sp.getString("username", "no").equals("no") && sp.getBoolean("islogin", false);
            Intent intent = new Intent(WelcomeActivity.this, loggedIn ? MainActivity.class : LoginActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            // Finishing removes the splash, so back from the next screen does not return to it.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        handler.postDelayed(route, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(route);
    }
}
