/*
 * Drives the statistics module through the page host one JSON call at a time, as the engine would,
 * and checks each call's answer and the state that StatService reports afterwards. Every call goes
 * through call, which requires exactly one answer before PageHost.call returns, so a method that
 * answered twice, or only later, fails there.
 */
package com.alnevia.baidumtj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mobstat.StatService;
import com.uzmap.pkg.uzcore.PageHost;
import com.uzmap.pkg.uzcore.PageHost.Call;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh page and module.
     */
    private final Analysis analysis = new Analysis(new PageHost().page);

    private JSONObject call(String method, String json) throws Exception {
        Call call = new Call(json);
        PageHost.call(analysis, method, call.context);
        // Each module method tested here answers once, and within PageHost.call itself.
        assertEquals(1, call.answers.size());
        return call.last();
    }

    @Test
    public void initHandsKeyAndChannelToTheService() throws Exception {
        // The key and channel go straight to StatService, which also ends up with a 30-second
        // session timeout and a started session.
        JSONObject answer = call("init", "{\"appid\":\"key-1\",\"path\":\"channel-1\"}");

        assertTrue(answer.getBoolean("status"));
        assertEquals("Ver 3.7.5.4", answer.getString("msg"));
        assertEquals("key-1", StatService.getAppKey());
        assertEquals("channel-1", StatService.getAppChannel());
        assertEquals(30, StatService.getSessionTimeOut());
        assertTrue(StatService.isSessionStarted());
    }

    @Test
    public void initTakesBothFromTheConfigWhenEitherIsMissing() throws Exception {
        // An empty path counts as missing, and then the appid that was given is dropped too: both
        // values come from the configuration.
        call("init", "{\"appid\":\"key-2\",\"path\":\"\"}");
        assertEquals("config-appkey", StatService.getAppKey());
        assertEquals("config-channel", StatService.getAppChannel());

        call("init", "{\"appid\":\"key-2\",\"path\":\"channel-2\"}");
        // After a complete init, an init with neither value goes back to the configuration pair.
        call("init", "{}");
        assertEquals("config-appkey", StatService.getAppKey());
        assertEquals("config-channel", StatService.getAppChannel());
    }

    @Test
    public void onEventCountsTheEventAndRefusesAnEmptyId() throws Exception {
        // The count is compared with the value read first rather than with zero, so counts that
        // other calls left in StatService do not matter.
        int before = StatService.getEventCount("share");
        JSONObject answer = call("onEvent", "{\"eventid\":\"share\",\"label\":\"home\"}");
        assertTrue(answer.getBoolean("status"));
        assertEquals("事件统计触发:share", answer.getString("msg"));
        assertEquals(before + 1, StatService.getEventCount("share"));

        JSONObject refused = call("onEvent", "{\"eventid\":\"\",\"label\":\"home\"}");
        assertFalse(refused.getBoolean("status"));
        assertEquals("事件ID不能为空", refused.getString("msg"));
        // A refused call records nothing under the empty id.
        assertEquals(0, StatService.getEventCount(""));
    }

    @Test
    public void pageStartAndEndOpenAndCloseThePage() throws Exception {
        JSONObject started = call("onPageStart", "{\"pagename\":\"detail\"}");
        assertEquals("本页面统计启动", started.getString("msg"));
        assertTrue(StatService.isPageOpen("detail"));

        JSONObject ended = call("onPageEnd", "{\"pagename\":\"detail\"}");
        assertEquals("本页面统计结束", ended.getString("msg"));
        assertFalse(StatService.isPageOpen("detail"));

        // Both methods refuse an empty page name with the same message.
        for (String method : new String[] {"onPageStart", "onPageEnd"}) {
            JSONObject refused = call(method, "{\"pagename\":\"\"}");
            assertFalse(refused.getBoolean("status"));
            assertEquals("页面名称不能为空", refused.getString("msg"));
        }
    }
}
