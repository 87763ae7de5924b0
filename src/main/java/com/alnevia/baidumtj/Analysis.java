/*
 * Exposes StatService analytics to the web view's JavaScript. Each jsmethod_ reads its parameters
 * from the module context, forwards them to StatService with the module's Context, and answers the
 * caller with a JSON object holding a status flag and a message. init sets StatService's key,
 * channel, debug flag and session timeout, while the other three methods only forward event and
 * page data. A missing or empty required parameter gets a status-false reply, and StatService is
 * not called.
 */
package com.alnevia.baidumtj;

import com.baidu.mobstat.StatService;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class Analysis extends UZModule {

    public Analysis(UZWebView webView) {
        super(webView);
    }


    @UzJavascriptMethod
    public void jsmethod_init(UZModuleContext moduleContext) {

        String appid = moduleContext.optString("appid");
        String path = moduleContext.optString("path");
        // Both values are replaced together when either one is missing, so an appid passed with an
        // empty path still ends up with the configured key and channel.
        if(appid == null || path == null || "".equals(appid) || "".equals(path)){
            // Fallback values come from the app's feature configuration under the "baiduMTJ"
            // feature.
            appid = getFeatureValue("baiduMTJ", "android_appkey");
            path = getFeatureValue("baiduMTJ", "android_channel");
        }

        StatService.setAppKey(appid);
        StatService.setAppChannel(path);
        StatService.setDebugOn(true);
        StatService.setSessionTimeOut(30); // 设置过程超时时间为30秒
        // Reports a resume from init itself, using the module's context, rather than from an
        // activity lifecycle callback.
        StatService.onResume(getContext());

        try {
            JSONObject json = new JSONObject();
            json.put("status", true);
            // Status is true whenever this point is reached; nothing here checks whether
            // StatService accepted the key.
            json.put("msg", "Ver 3.7.5.4" );//初始化成功
            moduleContext.success(json, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only eventid is required; label is passed through as read, even when it is null or empty.
     */
    public void jsmethod_onEvent(UZModuleContext moduleContext) {
        String event_id = moduleContext.optString("eventid");
        String label = moduleContext.optString("label");
        if(event_id != null && !"".equals(event_id)){
            StatService.onEvent(getContext(), event_id, label);
            try {
                JSONObject json = new JSONObject();
                json.put("status", true);
                json.put("msg", "事件统计触发:" + event_id );
                moduleContext.success(json, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                JSONObject json = new JSONObject();
                json.put("status", false);
                json.put("msg", "事件ID不能为空");
                // A missing ID is reported through the success callback with status false, not
                // through an error callback.
                moduleContext.success(json, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reports the start of tracking for the given pagename.
     */
    public void jsmethod_onPageStart(UZModuleContext moduleContext) {
        String page_name = moduleContext.optString("pagename");
        if(page_name != null && !"".equals(page_name)){
            StatService.onPageStart(getContext(),page_name);
            try {
                JSONObject json = new JSONObject();
                json.put("status", true);
                json.put("msg", "本页面统计启动");
                moduleContext.success(json, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                JSONObject json = new JSONObject();
                json.put("status", false);
                json.put("msg", "页面名称不能为空");
                moduleContext.success(json, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reports the end of tracking for the given pagename.
     */
    public void jsmethod_onPageEnd(UZModuleContext moduleContext) {
        String page_name = moduleContext.optString("pagename");
        if(page_name != null && !"".equals(page_name)){
            StatService.onPageEnd(getContext(), page_name);
            try {
                JSONObject json = new JSONObject();
                json.put("status", true);
                json.put("msg", "本页面统计结束");
                moduleContext.success(json, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                JSONObject json = new JSONObject();
                json.put("status", false);
                json.put("msg", "页面名称不能为空");
                moduleContext.success(json, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
