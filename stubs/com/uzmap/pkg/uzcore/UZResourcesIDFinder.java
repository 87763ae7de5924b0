// Stand-in for the APICloud engine's resource finder: a resource of the app package by name.
package com.uzmap.pkg.uzcore;

import android.content.Context;

import com.uzmap.pkg.uzkit.UZUtility;

public class UZResourcesIDFinder {

    private static int find(String name, String type) {
        Context context = UZUtility.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResLayoutID(String name) {
        return find(name, "layout");
    }

    public static int getResIdID(String name) {
        return find(name, "id");
    }

    public static int getResAnimID(String name) {
        return find(name, "anim");
    }

    public static int getResDrawableID(String name) {
        return find(name, "drawable");
    }
}
