/*
 * Covers account flows against the test server: registering with a phone and an SMS code, and
 * resetting a forgotten password by SMS or through a mailed link. Each flow is proven by logging
 * in afterwards through logsIn, which opens a fresh login screen and reports whether it finished.
 * enterSmsCode completes the code dialog that both SMS flows share, reading the code the server
 * recorded for the phone.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.app.garbelia.activity.HomeActivity;
import com.app.garbelia.activity.LoginActivity;
import com.app.garbelia.activity.RegisterActivity;
import com.app.garbelia.activity.ResetPasswordActivity;
import com.app.garbelia.activity.ResetPsdEmailActivity;
import com.app.garbelia.activity.ResetPsdSmsActivity;
import com.garbelia.shed.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.ShedServer;

/** Register, and reset a forgotten password by SMS or by e-mail. */
public class AccountTest extends ServerTest {

    /** Logs in on a new login screen; true when it opens the home screen. */
    private boolean logsIn(String name, String password) {
        // Clearing the toast keeps an earlier attempt's failure from ending this wait at once.
        ShadowToast.reset();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username, name);
        type(login, R.id.psd, password);
        click(login, R.id.login_btn);
        // The wait ends on success, when the screen finishes, or on a failure toast; && binds
        // tighter than ||, so the null check guards startsWith.
        await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        return login.isFinishing();
    }

    /** Asks for the SMS code in the app's code dialog and enters the one the server "sent". */
    private void enterSmsCode(String phone) {
        Dialog[] codeDialog = new Dialog[1];
        // The assignment inside the lambda keeps the dialog once it appears.
        await(() -> (codeDialog[0] = shown(R.id.getcodeB)) != null);
        codeDialog[0].findViewById(R.id.getcodeB).performClick();
        // The code request goes out asynchronously, so the server's record of it is awaited before
        // reading it.
        await(() -> ShedServer.lastSmsCode(phone) != null);
        ((TextView) codeDialog[0].findViewById(R.id.midET)).setText(ShedServer.lastSmsCode(phone));
        codeDialog[0].findViewById(R.id.rightB).performClick();
    }


    @Test
    public void registerWithPhoneAndSmsCodeThenLogIn() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.phone, "13900000002");
        type(register, R.id.register_username, "newgrower");
        type(register, R.id.register_psd_one, "secret2");
        type(register, R.id.register_psd_two, "secret2");
        click(register, R.id.sms_code_ok);
        enterSmsCode("13900000002");

        awaitToast("注册成功，请登录！");
        // After the success toast the register screen must have started the login screen.
        Intent login = awaitStarted(register);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The registration must have reached the platform host as a POST to its phones endpoint.
        assertTrue(ShedServer.secureRequests().contains("POST platform.shedcloud.example /api/users/phones"));
        assertEquals(true, logsIn("newgrower", "secret2"));
    }

    @Test
    public void resetPasswordBySms() {
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        ResetPasswordActivity reset = start(ResetPasswordActivity.class);
        // The next button leads to the SMS route; the started intent is then launched by hand.
        click(reset, R.id.reset_password_next);
        ResetPsdSmsActivity sms = start(ResetPsdSmsActivity.class, awaitStarted(reset));
        type(sms, R.id.phone, "13800000001");
        type(sms, R.id.reset_psd_psd, "newsecret");
        type(sms, R.id.psd2ET, "newsecret");
        click(sms, R.id.reset_psd_ok);
        enterSmsCode("13800000001");

        awaitToast("重置成功，返回登录");
        assertTrue(ShedServer.secureRequests().contains("PUT platform.shedcloud.example /api/users/phones/passwords"));
        // The old password must now fail and the new one succeed.
        assertEquals(false, logsIn("grower", "secret1"));
        assertEquals(true, logsIn("grower", "newsecret"));
    }

    @Test
    public void resetPasswordByEmail() throws Exception {
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        ResetPasswordActivity reset = start(ResetPasswordActivity.class);
        click(reset, R.id.emailBtn);
        ResetPsdEmailActivity email = start(ResetPsdEmailActivity.class, awaitStarted(reset));
        type(email, R.id.email, "grower@farm.test");
        click(email, R.id.sms_code_ok);

        awaitToast("邮件发送成功");
        String link = ShedServer.lastResetMail("grower@farm.test");
        assertNotNull(link);
        // The user opens the mailed link and sets the new password there.
        HttpURLConnection page = (HttpURLConnection) new URL(link + "&password=newsecret").openConnection();
        page.setRequestMethod("POST");
        assertEquals(200, page.getResponseCode());
        assertEquals(false, logsIn("grower", "secret1"));
        assertEquals(true, logsIn("grower", "newsecret"));
    }
}
