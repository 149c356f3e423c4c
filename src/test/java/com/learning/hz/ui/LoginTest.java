package com.learning.hz.ui;

import android.widget.EditText;

import com.learning.hz.AppTestCase;
import com.learning.hz.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestCase {

	@Test
	public void loginOpensTheMainTabs() {
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.et_user)).setText("zhangsan");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		click(login, R.id.btn_logo);
		waitFor("login", login::isFinishing);
		MainActivity main = follow(MainActivity.class);
		assertTrue(app.getSharedPreferences("config", 0).getBoolean("islogin", false));
		assertEquals("1", app.getSharedPreferences("config", 0).getString("user_id", ""));
	}
}
