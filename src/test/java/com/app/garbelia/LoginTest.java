/*
 * Drives the login screen against the in-process ShedServer. Each test registers an account, fills
 * the username and password fields and taps login, then checks what opens next, what is kept in
 * preferences, which toast shows and which requests reached the server. The successful case
 * follows a chain of three HTTPS POSTs: the ticket request, a second request on the returned TGT-
 * ticket, and the phone session call. The failing cases check that no screen opens, that
 * auto-login stays off, and that empty input never starts the ticket chain.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.app.garbelia.activity.HomeActivity;
import com.app.garbelia.activity.LoginActivity;
import com.app.garbelia.utils.TAPreferenceUtil;
import com.garbelia.shed.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ShedServer;

/** Log in with a name or phone and a password, through the ticket chain. */
public class LoginTest extends ServerTest {

    /**
     * Starts a fresh login screen for each call and returns it, so the caller can wait for the
     * activity it launches.
     */
    private LoginActivity submit(String name, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username, name);
        type(login, R.id.psd, password);
        click(login, R.id.login_btn);
        return login;
    }

    @Test
    public void logInWithPhoneAndPasswordOpensHome() {
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        LoginActivity login = submit("13800000001", "secret1");

        Intent home = awaitStarted(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The login screen finishes itself after handing over to Home, so it is not left behind
        // Home.
        assertTrue(login.isFinishing());
        TAPreferenceUtil kept = TAPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("13800000001", kept.getUser());
        assertEquals("secret1", kept.getPsd());
        // The auto-login flag is set only after a successful login; the wrong-password case checks
        // that it stays false.
        assertTrue(kept.getBoolean("is_autologin", false));
        assertEquals("13800000001", AppManager.getUserName());
        // The password, the tickets and the session all travel over https.
        List<String> secure = ShedServer.secureRequests();
        assertTrue(secure.contains("POST trace.example /cas/v1/tickets"));
        // The second ticket request's path carries the ticket id the server issued, which is not
        // known in advance, so it is matched by prefix.
        assertTrue(secure.stream().anyMatch(r -> r.startsWith("POST trace.example /cas/v1/tickets/TGT-")));
        assertTrue(secure.contains("POST platform.shedcloud.example /api/sessions/st/phone"));
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        // Signs in with the account name rather than the phone number, so the name form is also
        // sent to the server.
        LoginActivity login = submit("grower", "wrong");

        awaitToast("登录失败 请检查用户名和密码  400");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(TAPreferenceUtil.getInstance(login).getBoolean("is_autologin", false));
    }

    @Test
    public void backAsksBeforeLeavingAndKeepsTheScreen() {
        LoginActivity login = start(LoginActivity.class);
        // A complete key press, down then up, as a real back key delivers it.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        Dialog exit = shown(R.id.messageTV);
        assertEquals("确定退出应用吗？", ((TextView) exit.findViewById(R.id.messageTV)).getText().toString());
        // The dialog only asks; the activity keeps running until the user confirms.
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyNameAndPasswordSendNothing() {
        submit("", "");

        awaitToast("请输入正确的用户名和密码");
        // With no /cas/ request recorded, the empty input was rejected before the ticket chain
        // began.
        assertTrue(ShedServer.requests().stream().noneMatch(r -> r.contains("/cas/")));
    }
}
