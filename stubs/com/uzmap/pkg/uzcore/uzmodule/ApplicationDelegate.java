// Stand-in for the APICloud engine's application delegate: the engine calls it when the app
// starts and when its activity resumes, pauses and finishes.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

public class ApplicationDelegate {

    public void onApplicationCreate(Context context) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityFinish(Activity activity) {
    }
}
