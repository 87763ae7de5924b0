// Stand-in for the APICloud engine's utility class: widget:// and fs:// paths, the widget's own
// files, local images and density.
package com.uzmap.pkg.uzkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uzmap.pkg.uzcore.uzmodule.UZWidgetInfo;

import java.io.IOException;

public class UZUtility {
    private static final String ASSET = "file:///android_asset/";
    private static Context context;

    /** The engine hands the app's context on when it creates a module. */
    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String makeRealPath(String path, UZWidgetInfo widgetInfo) {
        if (path.startsWith("widget://")) {
            return widgetInfo.widgetPath + path.substring("widget://".length());
        }
        if (path.startsWith("fs://")) {
            return widgetInfo.fsPath + path.substring("fs://".length());
        }
        return path;
    }

    public static boolean assetFileExists(String path) {
        String name = path.startsWith(ASSET) ? path.substring(ASSET.length()) : path;
        try {
            context.getAssets().open(name).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Bitmap getLocalImage(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static int dipToPix(int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
