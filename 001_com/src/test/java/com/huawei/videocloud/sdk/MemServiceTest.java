package com.huawei.videocloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.videocloud.ability.xml.SerializerService;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.conf.error.ErrorMapper;
import com.huawei.videocloud.framework.component.startup.BootStartUp;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.sdk.base.bean.SessionExpiredException;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.PlayRequest;
import com.huawei.videocloud.sdk.mem.request.VodListRequest;
import com.huawei.videocloud.sdk.mem.response.PlayResponse;
import com.huawei.videocloud.sdk.mem.response.VodListResponse;
import com.huawei.videocloud.ui.ContentServer;
import com.elrotec.framework.foundation.Framework;

import epgserver.EpgServer;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The client layers against the content server: the XML on the wire, paging, an expired session
 * and a server error code turned into the user's message.
 */
@RunWith(RobolectricTestRunner.class)
public class MemServiceTest {
    /** One server for the class; it ends with the test JVM. */
    private static EpgServer server;

    @Before
    public void logIn() throws Exception {
        if (server == null) {
            server = ContentServer.start(0);
        }
        Framework.getInstance().init(RuntimeEnvironment.getApplication(), success -> { });
        new BootStartUp().startUp();
        LoginTool.getInstance().tryLogin();
        for (int i = 0; i < 200 && !LoginTool.getInstance().checkLogin(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(LoginTool.getInstance().checkLogin());
    }

    @Test
    public void requestsAndAnswersTravelAsTheInterfacesXml() throws Exception {
        String xml = new String(SerializerService.toXml(new VodListRequest("1100", 2, 4)), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<VodListReq>") && xml.contains("<count>2</count>")
                && xml.contains("<offset>4</offset>") && xml.contains("<categoryid>1100</categoryid>"));
        VodListResponse response = SerializerService.fromXml(VodListResponse.class,
                "<VodListResp><retcode>0x0</retcode><counttotal>7</counttotal>"
                        + "<vodlist><vod><id>9</id><name>A film</name><vodtype>1</vodtype></vod></vodlist></VodListResp>");
        assertEquals(7, response.getVodListCount());
        assertEquals("A film", response.getVodList().get(0).getName());
        assertEquals(1, response.getVodList().get(0).getVodType());
    }

    @Test
    public void listsArePagedAndCountedByTheServer() {
        VodListResponse first = MemService.getInstance().getVodList(new VodListRequest("1901", 5, 0), false);
        VodListResponse second = MemService.getInstance().getVodList(new VodListRequest("1901", 5, 5), false);
        assertEquals(first.getVodListCount(), second.getVodListCount());
        assertTrue(first.getVodListCount() > 5);
        assertEquals(5, first.getVodList().size());
        Set<String> ids = new HashSet<String>();
        for (Vod vod : first.getVodList()) {
            ids.add(vod.getId());
        }
        for (Vod vod : second.getVodList()) {
            assertTrue("pages do not overlap", ids.add(vod.getId()));
        }
        VodListResponse past = MemService.getInstance().getVodList(new VodListRequest("1901", 5, 100), false);
        assertEquals(0, past.getVodList().size());
        assertEquals(first.getVodListCount(), past.getVodListCount());
    }

    @Test
    public void aServerErrorCodeBecomesTheMessageOfItsInterface() {
        PlayResponse response = MemService.getInstance().play(new PlayRequest("10003", "1000301", 1));
        assertEquals("Play", response.getMemType());
        assertEquals(117571586L, response.getRetCode());
        assertEquals("Subscribe to watch this video.", ErrorMapper.parseResponse(response).description);
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsReportedExpired() {
        String sessionId = SessionService.getInstance().getSession().getSessionId();
        String csessionId = SessionService.getInstance().getSession().getCsessionId();
        SessionService.getInstance().getSession().setSessionId("JSESSIONID=gone");
        SessionService.getInstance().getSession().setCsessionId("CSESSIONID=gone");
        try {
            MemService.getInstance().getVodList(new VodListRequest("1200", 3, 0), false);
            fail("303 from the server");
        } catch (SessionExpiredException expected) {
            // the client reports it; a new login starts a new session
        } finally {
            SessionService.getInstance().getSession().setSessionId(sessionId);
            SessionService.getInstance().getSession().setCsessionId(csessionId);
        }
    }
}
