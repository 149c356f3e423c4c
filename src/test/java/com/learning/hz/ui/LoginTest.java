/*
 * Covers the login screen. A good login stores the login flag, the user id, the encrypted name,
 * password and login answer, and the server's login uuid, then opens the tabs with recommended
 * courses. Empty fields, a wrong password and a forbidden account are each refused and leave the
 * user logged out.
 */
package com.learning.hz.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.learning.hz.AppTestCase;
import com.learning.hz.R;
import com.learning.courseware.util.DesCipher;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestCase {

	@Test
	public void loginOpensTheMainTabs() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.et_user)).setText("zhangsan");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		click(login, R.id.btn_logo);
		waitFor("login", login::isFinishing);
		MainActivity main = follow(MainActivity.class);
		SharedPreferences sp = app.getSharedPreferences("config", Context.MODE_PRIVATE);
		assertTrue(sp.getBoolean("islogin", false));
		assertEquals("1", sp.getString("user_id", ""));
		// The name, the password and the login answer are stored encrypted and read back with the
		// same cipher.
		assertEquals("zhangsan", DesCipher.decrypt(sp.getString("username", "")));
		assertEquals("123456", DesCipher.decrypt(sp.getString("password", "")));
		assertTrue(DesCipher.decrypt(sp.getString("loginJson", "")).contains("张三"));
		// The stored uuid must equal the one the server recorded for this login.
		assertEquals(server.row("user", "username", "zhangsan").get("login_uuid"), sp.getString("loginUuid", ""));
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.ll_cate_view);
		waitFor("the recommended courses", () -> rows.getChildCount() > 0);
		// The first course of the first recommended group.
		assertEquals("新时代党建工作要点", ((TextView) ((ViewGroup) rows.getChildAt(0).findViewById(R.id.gv_course))
				.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void loginRefusesEmptyFieldsWrongPasswordsAndForbiddenAccounts() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.btn_logo);
		// With both fields empty, the alert shows the name-required message; idle lets it settle
		// before the fields are filled.
		assertEquals(login.getString(R.string.name_not_null), alert());
		idle();
		((EditText) login.findViewById(R.id.et_user)).setText("zhangsan");
		((EditText) login.findViewById(R.id.et_password)).setText("654321");
		click(login, R.id.btn_logo);
		// The two refusals differ only in their toast text, so each one is waited for by its own
		// message.
		waitFor("wrong password", () -> "账户或密码错误，请重试!".equals(toast()));
		((EditText) login.findViewById(R.id.et_user)).setText("wangwu");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		click(login, R.id.btn_logo);
		waitFor("no permission", () -> "该帐号无权限，请更换帐号!".equals(toast()));
		assertFalse(login.isFinishing());
		assertFalse(app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("islogin", false));
	}
}
