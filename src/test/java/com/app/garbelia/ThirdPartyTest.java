/*
 * Tests third-party sign-in against the fake server. The WeChat test plants a code where the login
 * screen picks it up, expects the server to find no account bound to its openid, and follows the
 * intents from login to ThirdSelectActivity to ThirdBindActivity. After binding it passes each
 * screen's result back by hand, since Robolectric does not deliver activity results on its own,
 * and then expects a session token and grower as the saved user. The QQ test only checks the
 * refusal toast.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.garbelia.activity.LoginActivity;
import com.app.garbelia.activity.ThirdBindActivity;
import com.app.garbelia.activity.ThirdSelectActivity;
import com.app.garbelia.utils.TAPreferenceUtil;
import com.app.garbelia.utils.WapiUtil;
import com.garbelia.shed.R;

import org.junit.Test;

import server.ShedServer;

/** Third-party sign-in: a WeChat code handed back is bound to an account, then signs in. */
public class ThirdPartyTest extends ServerTest {

    @Test
    public void weixinCodeIsBoundToAnAccountAndSignsIn() {
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        // Maps code-1 to an openid on the fake server; that openid then travels in the intent to
        // the select screen.
        ShedServer.addWeixinCode("code-1", "wx-openid-1");
        // What WeChat's answer leaves for the login screen.
        AppManager.addValue("wx-code", "code-1");
        LoginActivity login = start(LoginActivity.class);

        awaitToast("没有注册信息，请先绑定账号！");
        Intent select = awaitStarted(login);
        assertEquals("weixin", select.getStringExtra("type"));
        assertEquals("wx-openid-1", select.getStringExtra("openid"));
        ThirdSelectActivity choice = start(ThirdSelectActivity.class, select);
        click(choice, R.id.bindAccount);
        Intent bindIntent = awaitStarted(choice);
        ThirdBindActivity bind = start(ThirdBindActivity.class, bindIntent);
        type(bind, R.id.name, "grower");
        type(bind, R.id.psd, "secret1");
        click(bind, R.id.bind);
        awaitToast("绑定成功！");

        // Results go back innermost first: the bind result to the select screen, whose own result
        // then goes to login.
        shadowOf(choice).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        shadowOf(login).receiveResult(select, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        // Login completes asynchronously after the result arrives; a non-empty session token marks
        // it done.
        await(() -> !WapiUtil.getSessionToken().isEmpty());
        assertEquals("grower", TAPreferenceUtil.getInstance(login).getUser());
        // The bind is expected to have reached the server as a PUT on the thirdusers route over
        // the secure channel.
        assertTrue(ShedServer.secureRequests().contains("PUT platform.shedcloud.example /api/thirdusers"));
    }

    @Test
    public void qqButtonSaysSignInIsUnavailable() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.qq);
        awaitToast("系统升级三方登录暂不可用,耐心等待后续版本");
    }
}
