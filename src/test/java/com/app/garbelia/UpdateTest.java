/*
 * Tests the in-app update. The first test mounts external storage, has the fake server offer
 * version 2, accepts the offer dialog on the login screen and expects an install intent for a
 * package archive whose downloaded file matches the server's bytes exactly. The second drives
 * UpdateUtils' download listener directly with one exception of each NoHttp error type plus an
 * unrelated one, and checks that each yields the general download_error text filled with its own
 * reason.
 */
package com.app.garbelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;

import com.app.garbelia.activity.LoginActivity;
import com.app.garbelia.utils.WapiUtil;
import com.garbelia.shed.R;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.ShedServer;

/** The update check offers a newer version and downloads it through the download queue. */
public class UpdateTest extends ServerTest {

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // Mounted external storage is set before anything starts, so the download path is usable
        // when the download begins.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShedServer.setOfferedVersion(2, "新的版本");
        LoginActivity login = start(LoginActivity.class);

        // Accepting the offer dialog with rightB starts the download; the install intent follows
        // once it completes.
        clickInDialog(R.id.rightB);
        Intent install = awaitStarted(login);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name comes from the offered version number, 2, so it matches what the download
        // wrote.
        File apk = new File(WapiUtil.getDownloadPath(), WapiUtil.getApkName(2));
        assertArrayEquals(ShedServer.offeredApk(), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void eachDownloadErrorShowsItsOwnReason() {
        LoginActivity login = start(LoginActivity.class);
        String[] shown = new String[1];
        // The lambda keeps only the message; status and type are ignored.
        UpdateUtils update = new UpdateUtils(login, (message, status, type) -> shown[0] = message);
        // The last case is not a NoHttp error and is expected to fall to the unknown-error reason.
        Object[][] cases = {
                {new ServerError("500"), R.string.download_error_server},
                {new NetworkError("reset"), R.string.download_error_network},
                {new StorageReadWriteError("ro"), R.string.download_error_storage},
                {new StorageSpaceNotEnoughError("full"), R.string.download_error_space},
                {new TimeoutError("slow"), R.string.download_error_timeout},
                {new UnKnownHostError("nohost"), R.string.download_error_un_know_host},
                {new URLError("bad"), R.string.download_error_url},
                {new IllegalStateException("other"), R.string.download_error_un}};
        for (Object[] c : cases) {
            update.downloadListener.onDownloadError(0, (Exception) c[0]);
            // download_error is a format string whose argument is the case's reason, so a wrong
            // mapping shows up as a different message.
            assertEquals(login.getString(R.string.download_error, login.getString((Integer) c[1])), shown[0]);
        }
    }
}
