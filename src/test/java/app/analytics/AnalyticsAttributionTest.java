/*
 * Tests of the Unity bridge's analytics and attribution paths. Each test launches the app through
 * AppTestBase and checks what reached the stubbed SDKs by reading their log tags. clear() runs
 * after every test and resets the AppsFlyer trace id to "". The ShareTrace test also calls clear()
 * midway to drop the stub's answer.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.drarolio.matchblast.AppTestBase;
import com.drarolio.matchblast.firebase.MyFireBaseMsgService;
import com.drarolio.matchblast.interfaceForUnity.BridgeInterface;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsAttributionTest extends AppTestBase {
    @After
    public void clear() {
        // The ShareTrace stub takes its install answer from these two properties.
        System.clearProperty("stub.sharetrace.params");
        System.clearProperty("stub.sharetrace.channel");
        BridgeInterface.setAppsflyerTraceId("");
    }

    @Test
    public void newPushTokenIsWhatTheGameReads() {
        launch();
        MyFireBaseMsgService service = Robolectric.buildService(MyFireBaseMsgService.class).create().get();
        // A new push token must be what the game reads back straight away.
        service.onNewToken("token-2");
        assertEquals("token-2", BridgeInterface.getIdWithRemotePush());
        Bundle withNotification = new Bundle();
        withNotification.putString("gcm.notification.title", "t");
        // One message carries a notification title and one is empty. Both must be handled without
        // throwing; nothing is asserted about them.
        service.onMessageReceived(new RemoteMessage(withNotification));
        service.onMessageReceived(new RemoteMessage(new Bundle()));
    }

    @Test
    public void nestedEventJsonBecomesBundlesKeyedByRoot() {
        launch();
        ShadowLog.clear();
        // The expected log shows how event JSON is converted. Null values ("gone", "no") are
        // dropped, and numbers become doubles (3 logs as 3.0). Nested objects become nested
        // bundles. Array items become bundles keyed by the root parameter name plus an index, so
        // the items in "bag" under "hero" are keyed hero_0, not bag_0.
        BridgeInterface.sendFireBaseStrEvent("level_up", "{\"level\":3,\"gone\":null,"
                + "\"hero\":{\"name\":\"a\",\"ok\":true,\"bag\":[{\"id\":7,\"no\":null}]},\"items\":[{\"id\":1},{\"id\":2}]}");
        Map<String, Object> counts = new HashMap<>();
        counts.put("coins", 5);
        // A map passed straight to the helper keeps its integer, so coins logs as 5 and not 5.0.
        FirebaseClient.getInstance().getAnalyticsHelper().logEvent("counts", counts);
        // An empty JSON string produces no logEvent line.
        BridgeInterface.sendFireBaseStrEvent("empty", "");
        BridgeInterface.setFirebaseUserProperty("vip", "1");
        // Setting a property to null adds nothing to the log; only "vip=1" appears.
        BridgeInterface.setFirebaseUserProperty("vip", null);
        BridgeInterface.sendFirebaseDefaultEventParam("{\"channel\":\"gp\"}");
        // The exact sequence of FirebaseAnalytics log lines, in call order.
        assertEquals(Arrays.asList("logEvent: level_up "
                + "{hero={bag={hero_0={id=7.0}}, name=a, ok=true}, items={items_0={id=1.0}, items_1={id=2.0}}, level=3.0}",
                "logEvent: counts {coins=5}",
                "setUserProperty: vip=1", "setDefaultEventParameters: {channel=gp}"), logs("FirebaseAnalytics"));
    }

    @Test
    public void traceIdBecomesCustomerUserIdOnNextStart() {
        launch();
        BridgeInterface.setAppsflyerTraceId("trace-1");
        assertEquals("trace-1", BridgeInterface.getTraceIdFromAppsFlyer(""));
        // Stopping and restarting runs AppsFlyerManager.init again. init sets the customer user id
        // from the stored trace id before start, so the first AppsFlyer line carries trace-1.
        controller.stop();
        ShadowLog.clear();
        controller.restart();
        assertEquals("start: customerUserId trace-1", logs("AppsFlyer").get(0));
    }

    @Test
    public void shareTraceAnswerIsKeptAndAnErrorKeepsIt() throws Exception {
        launch();
        System.setProperty("stub.sharetrace.params", "room=9");
        System.setProperty("stub.sharetrace.channel", "fb");
        BridgeInterface.shareTracePromoterShare();
        idle();
        // The kept trace info is the JSON object built from the stub's params and channel.
        JSONObject info = new JSONObject(BridgeInterface.getInfoFromShareTrace());
        assertEquals("room=9", info.getString("paramsData"));
        assertEquals("fb", info.getString("channel"));
        // With the properties gone the stub supplies no answer, and the assert expects the earlier
        // JSON to remain unchanged.
        clear();
        BridgeInterface.shareTracePromoterShare();
        idle();
        assertEquals(info.toString(), BridgeInterface.getInfoFromShareTrace());
    }
}
