/*
 * Hooks activity lifecycle events for the MP4 player. On each resume it makes sure a SurfaceView
 * is attached to the activity and sends message 17 to the shared handler, and on pause it sends
 * 16. On finish it drops the view reference, so the next resume adds a new one. Both messages are
 * skipped while no handler is registered.
 */
package com.baidu.cloud.apicloud;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class PlayMp4Delegate extends ApplicationDelegate {

    private SurfaceView surfaceView = null;

	@Override
	public void onApplicationCreate(Context context) {
	}

	@Override
	public void onActivityResume(Activity activity) {
        if (surfaceView == null) {
            surfaceView = new SurfaceView(activity);
            // Zero width and height keep the view from taking any space in the layout.
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(0, 0);
            activity.addContentView(surfaceView, rllp);
        }

        PlayMp4Module.MyHandler handler = Mp4ModuleSingleton.getInstance().getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(17);
        }
	}

	@Override
	public void onActivityPause(Activity activity) {
        PlayMp4Module.MyHandler handler = Mp4ModuleSingleton.getInstance().getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(16);
        }
	}

	@Override
	public void onActivityFinish(Activity activity) {
        surfaceView = null;
	}
}
