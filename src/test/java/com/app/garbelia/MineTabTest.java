/*
 * Covers three Mine tab screens against ShedServer: feedback sent to /api/advices and recorded by
 * MineRoutes, the version label on the about screen, and the logged-in account's QR code, which
 * ZXing decodes from the ImageView's bitmap.
 */
package com.app.garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.garbelia.activity.AboutActivity;
import com.app.garbelia.activity.FeedbackActivity;
import com.app.garbelia.activity.MyZxingActivity;
import com.garbelia.shed.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.MineRoutes;
import server.ShedServer;

/** The Mine tab's feedback, about and my-QR-code screens. */
public class MineTabTest extends ServerTest {

    @Test
    public void sendFeedback() {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        type(feedback, R.id.feedback_text, "温度曲线希望能按周查看");
        click(feedback, R.id.commit);
        awaitToast("感谢您的反馈！");
        // MineRoutes.advices holds only feedback the server accepted.
        assertEquals(List.of("温度曲线希望能按周查看"), MineRoutes.advices());
    }

    /** Empty text: nothing is sent and nothing is shown. Blank text is sent, and the server's refusal shows. */
    @Test
    public void emptyFeedbackIsNotSentAndBlankFeedbackFails() {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // Clears earlier toasts, so the null check really shows that tapping with empty text
        // produced none.
        ShadowToast.reset();
        click(feedback, R.id.commit);
        assertNull(ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.feedback_text, "   ");
        click(feedback, R.id.commit);
        awaitToast("反馈失败！");
        // The blank text reached the server but was refused, so the accepted list stays empty.
        assertEquals(List.of(), MineRoutes.advices());
        // Only the blank text went out.
        assertEquals(1, ShedServer.requests().stream().filter(r -> r.endsWith("/api/advices")).count());
    }

    @Test
    public void aboutShowsTheAppVersion() {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.versionCode)).getText().toString());
    }

    @Test
    public void myQrCodeDecodesToTheAccount() throws Exception {
        ShedServer.addAccount("grower", "13800000001", "grower@farm.test", "secret1");
        // The QR code encodes the logged-in account, so a login must come first.
        logIn("grower", "secret1");
        MyZxingActivity zxing = start(MyZxingActivity.class);
        Bitmap code = ((BitmapDrawable) ((ImageView) zxing.findViewById(R.id.zxingIV)).getDrawable()).getBitmap();
        int w = code.getWidth(), h = code.getHeight();
        int[] pixels = new int[w * h];
        // Copies the bitmap as ARGB ints row by row with stride w. RGBLuminanceSource turns them
        // into luminance, and HybridBinarizer turns that into black and white for QRCodeReader.
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // decode throws when no QR code is found, which fails the test.
        assertEquals("grower", new QRCodeReader().decode(image).getText());
    }
}
