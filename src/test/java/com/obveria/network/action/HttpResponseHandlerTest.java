/*
 * Runs HttpResponseHandler against a live server and against a closed port, and checks the order
 * of its hooks. Recorder logs each hook call as text. run sends one request and waits until finish
 * has been logged. The second test fetches a body through an activity's postUrl and checks the
 * reply text.
 */
package com.obveria.network.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.onesendo2o.ShopTestBase;
import com.obveria.onesendo2o.action.AppAction;
import com.obveria.onesendo2o.activity.OrderDetailsWebActivity;
import com.obveria.onesendo2o.app.ShopApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class HttpResponseHandlerTest extends ShopTestBase {

    /**
     * Records calls in the order they arrive. This lets the asserts check that success or fail
     * comes exactly once, and before finish.
     */
    private static class Recorder extends HttpResponseHandler {
        final List<String> calls = new ArrayList<>();
        BaseJsonEntity json;
        Throwable error;

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            calls.add("success " + code);
            json = baseJson;
        }

        @Override
        public void onResponeseFail(Throwable error, String content) {
            calls.add("fail " + content);
            this.error = error;
        }

        @Override
        public void onResponesefinish() {
            calls.add("finish");
        }
    }

    private static Recorder run(String userId, boolean toNoServer) throws Exception {
        Recorder recorder = new Recorder();
        if (toNoServer) {
            // Sends to port 1 on localhost, where no server answers. This yields status 0 and so
            // the network failure message.
            BaseAction.getInstance().post(ShopApplication.context, "http://127.0.0.1:1/jifen", null, recorder);
        } else {
            // Goes through AppAction, so the base URL comes from R.string.server_url. The asserts
            // below expect that server to accept user 1 and refuse user 99.
            AppAction.getInstance().getJIfen(ShopApplication.context, userId, recorder);
        }
        // Polls until finish is logged. Since finish always follows success or fail, the recorded
        // list is complete at this point.
        await(() -> recorder.calls.contains("finish"));
        return recorder;
    }

    @Test
    public void successFailureReplyAndNoServerEachEndInFinish() throws Exception {
        Recorder ok = run("1", false);
        assertEquals(List.of("success 1", "finish"), ok.calls);
        // Checks the data part in the JSON text form that getObj returns.
        assertEquals("[{\"integral\":\"100\"}]", ok.json.getObj());

        Recorder refused = run("99", false);
        assertEquals(List.of("fail 用户不存在", "finish"), refused.calls);
        // A refused reply carries a null error, unlike a transport failure.
        assertNull(refused.error);

        Recorder noServer = run("1", true);
        assertEquals(List.of("fail 网络连接失败", "finish"), noServer.calls);
        assertNotNull(noServer.error);
    }

    @Test
    public void postUrlHandsOnTheFetchedBody() throws Exception {
        OrderDetailsWebActivity activity = Robolectric.buildActivity(OrderDetailsWebActivity.class,
                new Intent().putExtra("message_url", "about:blank")).setup().get();
        List<String> bodies = new ArrayList<>();
        activity.postUrl("http://127.0.0.1:18080/four_info?user_id=1", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String content) {
                bodies.add(content);
            }

            @Override
            public void onFail(Throwable error, String content) {
                bodies.add("fail " + content);
            }
        });
        await(() -> !bodies.isEmpty());
        // The fetched body is the raw four_info reply, so the test checks for a substring rather
        // than parsing it.
        assertTrue(bodies.get(0), bodies.get(0).contains("\"my_money\":\"58.50\""));
    }
}
