/*
 * Robolectric tests drive the login, registration, forgot-password and user-info screens through
 * their views and check each outcome twice: in the user stored on the device (User.getCurrentUser)
 * and in replies from the test server, reached through post. The static helpers text, type, click
 * and next are package-visible and are also imported by SettingsTest. Input checks that run at
 * once are read from click's return value. Results that need a server reply are awaited with
 * waitForToast or waitFor, because the screens handle them later on the main looper. next consumes
 * one started-activity intent per call, so the order of calls must follow the order in which the
 * screens start others.
 */
package com.ab.lcb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.R;
import com.ab.lcb.model.User;
import com.ab.lcb.utils.MyDialog2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Log in, register, forgot password, user info. */
public class LoginRegisterTest extends AppTestBase {

	/**
	 * Casts without checking, so an id that is not a TextView throws ClassCastException rather
	 * than returning text.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * setText replaces the whole text in one step, and any TextWatcher on the field still fires;
	 * SettingsTest relies on this for its character counter.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and returns the latest toast (shown at once by the screen's own checks). */
	static String click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs the tasks that the click queued on the main thread, so a toast posted from
		// the handler has been recorded. If the click shows no toast, getTextOfLatestToast still
		// returns the previous one from the same test.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Starts the screen that the given one opened, checking that it is of the expected kind. */
	static <A extends Activity> ActivityController<A> next(Activity from, Class<A> kind) {
		// Takes the intent off the started-activity queue. If nothing was started it returns null
		// and the next line throws, so a missing navigation fails the test there.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(kind.getName(), intent.getComponent().getClassName());
		// Building with the captured intent passes its extras to the new screen; setup takes it
		// through create, start, resume and visible.
		return Robolectric.buildActivity(kind, intent).setup();
	}

	/** Whether the server accepts this phone and password. */
	private boolean serverLogsIn(String phone, String pwd) {
		// errorCode "0000" means success. Putting the literal first keeps the comparison false,
		// not a NullPointerException, when the reply has no errorCode.
		return "0000".equals(post("lcbaccountnaturallocal/login_interface", "username", phone, "pwd", pwd)
				.getString("errorCode"));
	}

	@Test
	public void loginChecksInputAndStoresTheUser() {
		register("13800000001", "abc123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With both fields empty the phone check fails first. "12345" on the next line reaches the
		// format check instead.
		assertEquals("请输入手机号", click(login, R.id.btn_login));
		type(login, R.id.et_username, "12345");
		assertEquals("手机号格式不正确", click(login, R.id.btn_login));
		type(login, R.id.et_username, "13800000001");
		type(login, R.id.et_password, "abc999");
		click(login, R.id.btn_login);
		// A wrong password is refused only by the server, so the toast arrives asynchronously and
		// click's return value would be stale.
		waitForToast("用户名或密码错误");
		assertNull(User.getCurrentUser(context));

		type(login, R.id.et_password, "abc123");
		click(login, R.id.btn_login);
		waitForToast("登录成功");
		User user = User.getCurrentUser(context);
		assertEquals("13800000001", user.getMobphone());
		// The stored username is the phone prefixed with "iblc", e.g. 13800000001 becomes
		// iblc13800000001.
		assertEquals("iblc13800000001", user.getUsername());
		// the stored token is the server's: a call that needs a login accepts it
		assertEquals("0000", post("lcbaccountnaturallocal/getAccountInfo_interface", "accountid",
				user.getAccountid(), "token", user.getToken()).getString("errorCode"));
		// A successful login closes the login screen rather than starting another one.
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerWithSmsCodeProtocolAndChecks() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tvLgRegister).performClick();
		RegisterActivity reg = next(login, RegisterActivity.class).get();

		type(reg, R.id.reg_et_mobphone, "13800000002");
		TextView getCode = reg.findViewById(R.id.btnStGetcode);
		click(reg, R.id.btnStGetcode);
		// The code request shows a progress dialog. Once it closes the server has replied, and
		// only then can lastSmsCode return the sent code.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		String code = server.lastSmsCode("13800000002");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒", getCode.getText().toString());
		assertFalse(getCode.isClickable());

		// Picks a code that surely differs from the real one: "111111" if the real code is
		// "000000", otherwise "000000".
		type(reg, R.id.reg_et_code, code.equals("000000") ? "111111" : "000000");
		type(reg, R.id.reg_et_pwd, "abc12");
		// "abc12" has 5 characters, under the minimum of 6. The protocol check is reached only
		// once the password passes, as the next assertion shows.
		assertEquals("密码长度须为6至20位", click(reg, R.id.reg_btn_submit));
		type(reg, R.id.reg_et_pwd, "abc123");
		assertEquals("请阅读并同意注册协议", click(reg, R.id.reg_btn_submit));

		// ticking the box opens the protocol text
		reg.findViewById(R.id.reg_ckb).performClick();
		// Ticking the box starts the protocol screen. Consuming that intent here leaves the queue
		// empty, so the later next(reg, HomeActivity.class) sees only the intent started after
		// registering.
		RegisterProtocolActivity protocol = next(reg, RegisterProtocolActivity.class).get();
		assertTrue(text(protocol, R.id.tvRpProtocol).startsWith("用户注册协议"));

		// the code went to the phone only: the server refuses a wrong one
		click(reg, R.id.reg_btn_submit);
		waitForToast("验证码错误");
		// The refused code created no account, so the server rejects this phone and password.
		assertFalse(serverLogsIn("13800000002", "abc123"));
		type(reg, R.id.reg_et_code, code);
		click(reg, R.id.reg_btn_submit);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注册成功，赠送您500积分", shadowOf(welcome).getMessage().toString());
		// Idling after the positive button runs its handler, which stores the user and starts the
		// home screen before the checks below.
		welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		User user = User.getCurrentUser(context);
		assertEquals("13800000002", user.getMobphone());
		assertEquals("0000", post("lcbaccountnaturallocal/getAccountInfo_interface", "accountid",
				user.getAccountid(), "token", user.getToken()).getString("errorCode"));
		next(reg, HomeActivity.class);
		assertTrue(reg.isFinishing());

		// The remaining 60 seconds run out the countdown even though the screen is finishing, and
		// the button returns to its retry text and becomes clickable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新获取", getCode.getText().toString());
		assertTrue(getCode.isClickable());
	}

	@Test
	public void registerRefusesTakenPhoneAndUnknownReferee() {
		register("13800000006", "abc123");
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.reg_et_mobphone, "13800000006");
		click(reg, R.id.btnStGetcode);
		// An already registered phone is refused when the code is requested, before any code is
		// sent.
		waitForToast("该手机号已注册");

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the code button's lock
		type(reg, R.id.reg_et_mobphone, "13800000007");
		click(reg, R.id.btnStGetcode);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(reg, R.id.reg_et_code, server.lastSmsCode("13800000007"));
		type(reg, R.id.reg_et_pwd, "abc123");
		reg.findViewById(R.id.reg_ckb).performClick();
		// Consumes the protocol screen's intent so that the assertNull at the end checks only what
		// the submit started.
		next(reg, RegisterProtocolActivity.class);
		type(reg, R.id.edtRefereeMobile, "1390000");
		// "1390000" has 7 digits and fails the format check at once. The well-formed number that
		// follows is refused only by the server, because no account has it.
		assertEquals("推荐人手机号格式不正确", click(reg, R.id.reg_btn_submit));
		type(reg, R.id.edtRefereeMobile, "13900000000");
		click(reg, R.id.reg_btn_submit);
		waitForToast("推荐人手机号未注册");
		assertNull(User.getCurrentUser(context));
		// After the refusal there is neither a stored user nor a newly started screen.
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordSetsANewOneThatLogsIn() {
		register("13800000003", "abc123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forget).performClick();
		ForgetPwdActivity forget = next(login, ForgetPwdActivity.class).get();
		type(forget, R.id.et_mobphone, "13800000003");
		click(forget, R.id.btn_getcode);
		// The confirmation masks the middle of the number: 13800000003 is shown as 138****0003.
		waitForToast("验证码已发送至138****0003");
		type(forget, R.id.et_code, server.lastSmsCode("13800000003"));
		type(forget, R.id.et_pwd, "new456");
		type(forget, R.id.et_confirmpwd, "new457");
		// Mismatched passwords are caught on the device, before any request is made.
		assertEquals("两次输入的密码不一致", click(forget, R.id.btnMnLogout));

		type(forget, R.id.et_confirmpwd, "new456");
		click(forget, R.id.btnMnLogout);
		// The progress dialog is the latest one first. Waiting for a MyDialog2 means the result
		// dialog has replaced it.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog2);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("密码修改成功!", ((TextView) done.findViewById(R.id.tvUptMessage)).getText().toString());
		done.findViewById(R.id.btnUptUpdate).performClick();
		// The dialog's button opens login and finishes the forgot-password screen.
		LoginActivity again = next(forget, LoginActivity.class).get();
		assertTrue(forget.isFinishing());

		type(again, R.id.et_username, "13800000003");
		type(again, R.id.et_password, "new456");
		click(again, R.id.btn_login);
		waitForToast("登录成功");
		assertEquals("13800000003", User.getCurrentUser(context).getMobphone());
		// The old password no longer logs in, so the server replaced it rather than adding a
		// second one.
		assertFalse(serverLogsIn("13800000003", "abc123"));
	}

	@Test
	public void forgotPasswordRules() {
		register("13800000008", "abc123");
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.et_mobphone, "13900000001");
		click(forget, R.id.btn_getcode);
		// An unregistered phone is refused at the code request; the phone is then switched to a
		// registered one.
		waitForToast("该手机号未注册");
		type(forget, R.id.et_mobphone, "13800000008");
		// The empty code is reported before any password check.
		assertEquals("请输入验证码", click(forget, R.id.btnMnLogout));
		type(forget, R.id.et_code, "000000");
		type(forget, R.id.et_pwd, "abcdef");
		// "abcdef" holds letters only, one kind; "abc456" below holds letters and digits and
		// passes.
		assertEquals("密码须包含字母、数字、符号中的至少两种", click(forget, R.id.btnMnLogout));
		type(forget, R.id.et_pwd, "abc456");
		type(forget, R.id.et_confirmpwd, "abc456");
		click(forget, R.id.btnMnLogout);
		// The only code request was for the unregistered phone, so no code exists for this one and
		// "000000" is refused. The password stays as it was, as the next line checks.
		waitForToast("验证码错误");
		assertTrue(serverLogsIn("13800000008", "abc123"));
	}

	@Test
	public void userInfoNicknamePasswordAndLogout() {
		User me = loginAs("13800000004", "abc123");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.rbHmMore);
		home.findViewById(R.id.llAcUser).performClick();
		ActivityController<ModifyUserActivity> userInfo = next(home, ModifyUserActivity.class);
		ModifyUserActivity info = userInfo.get();
		// The user-id row shows the phone number, not the derived username.
		assertEquals("13800000004", text(info, R.id.tvMuUserId));

		info.findViewById(R.id.llMuNickname).performClick();
		ModifyNicknameActivity nick = next(info, ModifyNicknameActivity.class).get();
		assertEquals("请输入姓名", click(nick, R.id.btnMnSubmit));
		type(nick, R.id.edtMnNickname, "abcdefghijklmnopqrstu");
		// The 21 letters exceed the length limit; "Tom1" then fails the character check because of
		// its digit.
		assertEquals("姓名超过长度限制,请重新输入", click(nick, R.id.btnMnSubmit));
		type(nick, R.id.edtMnNickname, "Tom1");
		assertEquals("请输入汉字或者字母", click(nick, R.id.btnMnSubmit));
		type(nick, R.id.edtMnNickname, " 张三Tom ");
		click(nick, R.id.btnMnSubmit);
		waitForToast("修改成功");
		assertTrue(nick.isFinishing());
		// The surrounding spaces are trimmed before saving: " 张三Tom " becomes "张三Tom", both on the
		// device and on the server.
		assertEquals("张三Tom", User.getCurrentUser(context).getNickname());
		assertEquals("张三Tom", post("lcbaccountnaturallocal/getAccountInfo_interface", "accountid",
				me.getAccountid(), "token", me.getToken()).getJSONObject("data").getString("nickname"));
		// Pausing and resuming the info screen, as when coming back from the nickname screen,
		// makes it show the new nickname.
		userInfo.pause().resume();
		assertEquals("张三Tom", text(info, R.id.tvMuNickname));

		info.findViewById(R.id.llMuModifyPwd).performClick();
		ModifyPwdActivity pwd = next(info, ModifyPwdActivity.class).get();
		type(pwd, R.id.edtMpOldPwd, "abc999");
		type(pwd, R.id.edtMpNewPwd, "xyz789");
		type(pwd, R.id.edtMpNewPwd2, "xyz789");
		click(pwd, R.id.btnMpLogout);
		// A wrong old password is refused by the server, and the screen stays open for another
		// try.
		waitForToast("原密码错误");
		type(pwd, R.id.edtMpOldPwd, "abc123");
		click(pwd, R.id.btnMpLogout);
		waitForToast("密码修改成功，请重新登录");
		assertTrue(pwd.isFinishing());
		// The server now accepts the new password.
		assertTrue(serverLogsIn("13800000004", "xyz789"));

		info.findViewById(R.id.btnMnLogout).performClick();
		// Logging out clears the stored user at once, before login is opened and the info screen
		// finishes.
		assertNull(User.getCurrentUser(context));
		next(info, LoginActivity.class);
		assertTrue(info.isFinishing());
	}
}
