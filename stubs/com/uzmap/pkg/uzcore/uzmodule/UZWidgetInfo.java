// Stand-in for the APICloud engine's description of the running widget: where its own files
// (widget://) and its file storage (fs://) are.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

public class UZWidgetInfo {
    public final String widgetPath = "file:///android_asset/widget/";
    public final String fsPath;

    public UZWidgetInfo(Context context) {
        fsPath = context.getFilesDir().getPath() + "/";
    }
}
