/*
 * Runs two session flows after logging one account in before each test: a request sent with a
 * ticket the server has expired, which the app answers by asking to log in again, and logging out
 * from the home screen's last tab. Each test starts the home screen from the intent that the login
 * opened.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioGroup;

import com.app.garbelia.activity.HomeActivity;
import com.app.garbelia.activity.LoginActivity;
import com.app.garbelia.utils.TAPreferenceUtil;
import com.app.garbelia.utils.WapiUtil;
import com.garbelia.shed.R;

import org.junit.Before;
import org.junit.Test;

import server.ShedServer;

/** A logged-in session: re-login when the ticket has expired, and log out. */
public class SessionTest extends ServerTest {
    /**
     * Holds the intent the login screen started, so each test opens the home screen with the same
     * extras.
     */
    private Intent home;

    @Before
    public void logInFirst() {
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        home = logIn("grower", "secret1");
    }

    @Test
    public void expiredTicketLogsInAgainAndRefreshes() {
        String expired = WapiUtil.getSessionToken();
        // Only the server's tokens are expired; the app still holds the old one and sends it with
        // its next request.
        ShedServer.expireAllTokens();
        start(HomeActivity.class, home);

        // The home list's request finds the ticket expired and the app asks to log in again.
        clickInDialog(R.id.rightB);
        // Waits for both a new token and a second info load, so the test cannot pass on the token
        // change alone before the list has been reloaded.
        await(() -> !WapiUtil.getSessionToken().equals(expired)
                && ShedServer.requests().stream().filter(r -> r.endsWith("/api/users/infos")).count() >= 2);
        assertNotEquals(expired, WapiUtil.getSessionToken());
        // refreshData(2) reloaded the home list with the new ticket.
        long loads = ShedServer.requests().stream().filter(r -> r.endsWith("/api/users/infos")).count();
        assertTrue(loads >= 2);
    }

    @Test
    public void logOutFromTheMineTab() {
        HomeActivity activity = start(HomeActivity.class, home);
        RadioGroup tabs = activity.findViewById(R.id.radiogroup);
        click(tabs.getChildAt(4));
        click(activity, R.id.loginout);
        clickInDialog(R.id.dialog_generic_btn_right);

        assertEquals(LoginActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // After logout the password is cleared and auto-login is off, while the user name is kept
        // for the next login.
        TAPreferenceUtil kept = TAPreferenceUtil.getInstance(activity);
        assertEquals("", kept.getPsd());
        assertFalse(kept.getBoolean("is_autologin", true));
        assertEquals("grower", kept.getUser());
    }
}
