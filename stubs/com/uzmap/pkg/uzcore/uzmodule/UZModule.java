// Stand-in for the APICloud engine's module base class: the engine creates a module for a page,
// calls its jsmethod_ methods from the page's JavaScript, and calls onClean when the page closes.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.UZUtility;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class UZModule {
    protected Activity mContext;
    private final UZWebView mWebView;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mContext = (Activity) webView.getContext();
        UZUtility.setContext(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    public UZWidgetInfo getWidgetInfo() {
        return new UZWidgetInfo(mContext);
    }

    public String makeRealPath(String path) {
        return UZUtility.makeRealPath(path, getWidgetInfo());
    }

    /** The value of param inside the feature of the widget's config.xml, empty where there is none. */
    public String getFeatureValue(String feature, String param) {
        try (InputStream in = mContext.getAssets().open("widget/config.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String current = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("feature".equals(parser.getName())) {
                    current = parser.getAttributeValue(null, "name");
                } else if ("param".equals(parser.getName()) && feature.equals(current)
                        && param.equals(parser.getAttributeValue(null, "name"))) {
                    return parser.getAttributeValue(null, "value");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void runOnUiThread(Runnable action) {
        mContext.runOnUiThread(action);
    }

    public void runOnUiThreadDelay(Runnable action, int delay) {
        mUiHandler.postDelayed(action, delay);
    }

    /** Adds the view over the page, in the window that holds the web view. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        ((ViewGroup) mWebView.getParent()).addView(view, params);
    }

    /** This stand-in has one frame, so fixedOn and fixed place the view in the same window. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        insertViewToCurWindow(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    protected void onClean() {
    }
}
