// Stand-in for the APICloud engine's page web view (the engine is the host and is not to be had
// here). The host puts it in the window that modules draw over; its context is the Activity.
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {

    public UZWebView(Context activity) {
        super(activity);
    }
}
