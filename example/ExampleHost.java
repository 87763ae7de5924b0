// The start: the modules are plug-ins, so this small host does the APICloud engine's part, under
// Robolectric, and no more. It opens an Activity whose window holds the page's web view, creates
// the modules by their names and the player's application delegate, and runs a calls file, a
// line each:
//   <module> <method> <json>   calls jsmethod_<method>; every answer, now or later, is printed
//   media <url> <ms>           Robolectric's media player plays that source for that long
//   wait <ms>                  the main looper runs that long
//   pause | resume             the activity pauses or resumes, through the delegate
//   close                      the page closes: each module's onClean
// After each line the display turns to the orientation that the activity asks for, as on a device.
// Run: mvn -q test -Dtest=ExampleHost -Dcalls=example/calls.txt

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.alnevia.baidumtj.Analysis;
import com.baidu.cloud.apicloud.PlayMp4Delegate;
import com.baidu.cloud.apicloud.PlayMp4Module;
import com.uzmap.pkg.uzcore.PageHost;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        PageHost host = new PageHost();
        Activity activity = host.activity;
        UZWebView page = host.page;
        Map<String, UZModule> modules = new LinkedHashMap<String, UZModule>();
        modules.put("baiduMTJ", new Analysis(page));
        modules.put("playMp4", new PlayMp4Module(page));
        ApplicationDelegate delegate = new PlayMp4Delegate();
        delegate.onApplicationCreate(activity.getApplication());

        // The calls file is named by the "calls" system property and defaults to
        // example/calls.txt.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            // A limit of 3 keeps a JSON argument whole in words[2], spaces included.
            String[] words = line.trim().split(" ", 3);
            // Trimming turns an all-space line into an empty first word, so blank lines and lines
            // starting with # are skipped.
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            if (words[0].equals("media")) {
                // Robolectric's media player only prepares sources registered this way. Here the
                // prepare delay is 0, so the source is ready on the next idle.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(words[1]),
                        new ShadowMediaPlayer.MediaInfo(Integer.parseInt(words[2]), 0));
            } else if (words[0].equals("wait")) {
                PageHost.idle(Long.parseLong(words[1]));
            } else if (words[0].equals("pause")) {
                delegate.onActivityPause(activity);
            } else if (words[0].equals("resume")) {
                delegate.onActivityResume(activity);
            } else if (words[0].equals("close")) {
                // Reflection with setAccessible reaches onClean whatever its access. Every module
                // is cleaned in the order it was put into the map.
                Method onClean = UZModule.class.getDeclaredMethod("onClean");
                onClean.setAccessible(true);
                for (UZModule module : modules.values()) {
                    onClean.invoke(module);
                }
            } else {
                // A call line without JSON gets empty parameters.
                JSONObject params = new JSONObject(words.length > 2 ? words[2] : "{}");
                // The label carries any "name" parameter, so answers from listeners registered for
                // different events can be told apart in the output.
                final String name = words[0] + "." + words[1] + (params.has("name") ? "(" + params.optString("name") + ")" : "");
                PageHost.call(modules.get(words[0]), words[1],
                        new UZModuleContext(params, new UZModuleContext.Callback() {
                            public void answer(boolean success, JSONObject ret, JSONObject err) {
                                System.out.println(name + " -> " + (success ? "success " + ret : "error " + ret + " " + err));
                            }
                        }));
            }
            // On a device the system turns the display to the orientation that the activity asks for.
            int asked = activity.getRequestedOrientation();
            // Only these two orientations turn the display. Any other requested value leaves the
            // qualifiers as they are.
            if (asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                RuntimeEnvironment.setQualifiers(asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port");
            }
            // This runs what is already due on the main looper, so answers posted during the line
            // are printed before the next line is read.
            PageHost.idle(0);
        }
    }
}
