package com.baidu.cloud.apicloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.uzcore.PageHost;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class PlayerLogoAndBackgroundTest extends PlayerCase {

    /**
     * Android ignores the quality argument for lossless PNG, so the bytes decode back to exactly
     * size by size pixels.
     */
    private static byte[] png(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * This assumes the view holds a BitmapDrawable and fails with a cast or null error otherwise;
     * the tests compare the width with the PNG size, so a decode that scaled the image would fail
     * them.
     */
    private int shownWidth(String name) {
        return ((BitmapDrawable) ((ImageView) view(name)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void localLogoAndBackgroundShowAndTheBackgroundGoesWhenPrepared() throws Exception {
        for (String name : new String[] {"logo.png", "bg.png"}) {
            try (OutputStream out = new FileOutputStream(new File(host.activity.getFilesDir(), name))) {
                out.write(png(name.equals("logo.png") ? 8 : 12));
            }
        }
        media(URL, 100000, 500);
        call("init", "{\"logo\":\"fs://logo.png\",\"background\":\"fs://bg.png\"}");
        play("");

        assertEquals(View.VISIBLE, view("app_video_logoimagebar").getVisibility());
        assertEquals(8, shownWidth("app_video_logoimage"));
        assertEquals(View.VISIBLE, view("app_video_ll_bg").getVisibility());
        assertEquals(12, shownWidth("app_video_imageview_bg"));
        // The background must be gone once the looper has run 600 ms, which is more than the 500
        // passed to media.
        PageHost.idle(600);
        assertEquals(View.GONE, view("app_video_ll_bg").getVisibility());
    }

    @Test
    public void remoteLogoAndBackgroundAreDownloaded() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address, and the real port is
        // read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Any path other than /logo.png is answered with the 12-pixel image.
            byte[] body = png(exchange.getRequestURI().getPath().equals("/logo.png") ? 8 : 12);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            media(URL, 100000, 60000);
            call("init", "{\"logo\":\"" + base + "/logo.png\",\"background\":\"" + base + "/bg.png\"}");
            play("");
            // The loop waits up to 250 × 20 ms, about 5 seconds of wall time, and runs posted
            // main-looper work each round; if it times out, the assertions below report the
            // failure.
            for (int i = 0; i < 250 && !(((ImageView) view("app_video_imageview_bg")).getDrawable() instanceof BitmapDrawable
                    && view("app_video_logoimagebar").getVisibility() == View.VISIBLE); i++) {
                Thread.sleep(20);
                PageHost.idle(0);
            }
        } finally {
            // Stopping the server in finally frees the port even if the wait throws. The images
            // are already shown by then, so the checks can follow.
            server.stop(0);
        }
        assertEquals(8, shownWidth("app_video_logoimage"));
        assertEquals(View.VISIBLE, view("app_video_logoimagebar").getVisibility());
        assertEquals(12, shownWidth("app_video_imageview_bg"));
        assertEquals(View.VISIBLE, view("app_video_ll_bg").getVisibility());
    }

    @Test
    public void widgetFontIsUsedForTheTitle() throws Exception {
        call("init", "{\"ttf\":\"widget://res/title.ttf\"}");
        play(",\"title\":\"iiii\"");

        TextView title = view("app_video_filename");
        // The widget's font is monospaced: narrow and wide letters take the same room.
        assertEquals(title.getPaint().measureText("iiii"), title.getPaint().measureText("MMMM"), 0.01f);
    }

    @Test
    public void registerCodesAreRefused() {
        // The empty code and a ten-digit code must both give false.
        assertFalse(module.checkRegisterCode(""));
        assertFalse(module.checkRegisterCode("0123456789"));
    }
}
