/*
 * Checks two rules of the shared library through the app's own screens and requests: list paging
 * driven by real touch gestures on a RefreshLayout, and which GsonRequest callback fires, with
 * which code, for a missing path and for a body that is not JSON. It also checks that Preference
 * keeps objects as JSON text that can be read back as another bean class or as a generic list, and
 * that storing null leaves an empty string. The paging test writes the cached doctor before
 * starting its screen, and both requests in the routing test are sent before either outcome is
 * awaited.
 */
package com.alravia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.zenlelin.library.util.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.bean.DoctorPersonalInfo;
import com.alravia.doctor.bean.DoctorOrder;
import com.alravia.doctor.bean.DoctorInfo;
import com.alravia.doctor.function.mine.activity.ViewScoreActivity;
import com.alravia.doctor.utils.VolleyUtil;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.Preference;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * The rules of the base library that the jobs rest on: FrameActivity's paging with a real RefreshLayout,
 * GsonRequest's routing of the app server's answers.
 */
public class LibraryRulesTest extends AppTestBase {

    /** Doctor 1 has 13 ratings: page 1 holds 10, page 2 (the last) 3. */
    @Test
    public void pagingReplacesOnPullDownAppendsOnPullUpAndStopsAtTheLastPage() throws Exception {
        loginAs("1");
        // The doctor entry is written as raw JSON text before the screen starts, under the same
        // key the preference test reads back as a bean.
        Preference.getInstance().putString("doctor_info", "{\"id\":1,\"nickname\":\"王建华\",\"doctorType\":\"主任医师\"}");
        ViewScoreActivity screen = start(ViewScoreActivity.class, null);
        final RefreshLayout refresh = (RefreshLayout) screen.findViewById(R.id.refresh_layout);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        // The list sits two levels under a ScrollView, which pullDown needs in order to put the
        // content at its top before the gesture.
        ScrollView scroll = (ScrollView) list.getParent().getParent();
        // Page 1 holds 10 of the 13 ratings.
        waitFor(() -> list.getAdapter().getCount() == 10);

        pullUp(refresh);
        // Refreshing is checked right after the gesture, before the request's answer has been
        // handled.
        assertTrue(refresh.isRefreshing());
        // 10 + 3 = 13: page 2 is appended to page 1, not swapped in.
        waitFor(() -> list.getAdapter().getCount() == 13 && !refresh.isRefreshing());

        // Page 2 was the last: a pull up at the end of the list is no longer answered.
        pullUp(refresh);
        // After the last page the gesture no longer starts a refresh.
        assertFalse(refresh.isRefreshing());
        settle();
        // The count stays 13 after settle, so no late request appended rows either.
        assertEquals(13, list.getAdapter().getCount());

        pullDown(refresh, scroll);
        assertTrue(refresh.isRefreshing());
        // The count falls back to 10, so a pull down replaces the rows with page 1 rather than
        // adding to them.
        waitFor(() -> list.getAdapter().getCount() == 10 && !refresh.isRefreshing());

        // The pull down made page 2 reachable again.
        pullUp(refresh);
        waitFor(() -> list.getAdapter().getCount() == 13 && !refresh.isRefreshing());
    }

    /** A Volley error (here the server's 404) fails as 400, an unreadable body as -1. */
    @Test
    public void gsonRequestRoutesByCode() throws Exception {
        Outcome unknownPath = new Outcome();
        VolleyUtil.getInstance().doGsonRequest(BuildConfig.ZIJING_API_HOST + "/api/none.json", Collections.<String, String>emptyMap(), unknownPath);
        Outcome htmlPage = new Outcome();
        VolleyUtil.getInstance().doGsonRequest(BuildConfig.ZIJING_API_HOST + "/api/view/article.jhtml?id=1", Collections.<String, String>emptyMap(), htmlPage);

        // The unknown path answers with HTTP 404, yet the failure reaches the listener with code
        // 400, not the HTTP status.
        assertEquals("fail 400", unknownPath.await());
        assertEquals("请求网络失败", unknownPath.response.getMessage());
        // The article path answers with a page that is not JSON, so parsing fails and the code is
        // -1.
        assertEquals("fail -1", htmlPage.await());
        assertEquals("数据解析失败", htmlPage.response.getMessage());
    }

    /** Pulls the layout's list down from its top, as a finger would. */
    private static void pullDown(View refresh, ScrollView scroll) {
        // Runs the main looper's work due within the next second before the gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scroll.scrollTo(0, 0);
        // Fails early if the content is not at its top, instead of later when no refresh starts.
        assertFalse(scroll.canScrollVertically(-1));
        long t = SystemClock.uptimeMillis();
        // All events share down time t, and the finger starts at y = 20.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each 40 px lower: y goes 60, 100, … 420, a 400 px drag
            // downward.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 20 + i * 40, 0));
        }
        // The UP at t + 110 lifts the finger where the last move left it, at y = 420.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 420, 0));
    }

    /**
     * Records which callback the request used and the response it passed; route stays null until
     * one of them runs.
     */
    private static class Outcome implements GsonRequest.GsonListener<JsonResponse> {
        private String route;
        private JsonResponse response;

        @Override
        public void onSuccessResponse(JsonResponse response) {
            this.route = "success";
            this.response = response;
        }

        @Override
        public void onFailResponse(JsonResponse response) {
            this.route = "fail";
            this.response = response;
        }

        /**
         * Waits for either callback and joins the route and the response code with a space, for
         * example "fail 400".
         */
        String await() throws Exception {
            waitFor(() -> route != null);
            return route + " " + response.getCode();
        }
    }

    /** What the login stores is read back by the screens under another class; null removes it. */
    @Test
    public void preferenceKeepsObjectsAsJsonAndNullClears() {
        Preference preference = Preference.getInstance();
        // Stored from a DoctorPersonalInfo but read back below as a DoctorInfo, so only the JSON
        // field names matter.
        preference.putObject("doctor_info", JsonUtil.fromJson(
                "{\"id\":1,\"emchat\":\"alravia_doctor_1\",\"nickname\":\"王建华\",\"age\":45,\"introduce\":\"产科\"}",
                DoctorPersonalInfo.class));
        DoctorInfo info = preference.getObject("doctor_info", DoctorInfo.class);
        assertEquals("王建华", info.getNickname());
        assertEquals(45, info.getAge());
        assertEquals("产科", info.getIntroduce());

        // The TypeToken keeps DoctorOrder as the element type, which erasure would otherwise lose,
        // and the nested gravidaDTO must survive the round trip.
        preference.putObject("diagnosising_order", JsonUtil.fromJson(
                "[{\"id\":\"401\",\"documentId\":\"201\",\"diagnosisid\":\"1201\",\"gravidaDTO\":{\"id\":\"11\"}}]",
                new TypeToken<List<DoctorOrder>>() {
                }));
        List<DoctorOrder> orders = preference.getObject("diagnosising_order", new TypeToken<List<DoctorOrder>>() {
        });
        assertEquals(1, orders.size());
        assertEquals("11", orders.get(0).getGravidaDTO().getId());
        assertEquals("1201", orders.get(0).getDiagnosisid());

        // Storing null leaves an empty string under the key, and reading that back as an object
        // gives null.
        preference.putObject("doctor_info", null);
        assertNull(preference.getObject("doctor_info", DoctorInfo.class));
        assertEquals("", preference.getString("doctor_info"));
        // A key never written also reads back as null.
        assertNull(preference.getObject("never_stored", DoctorInfo.class));
    }
}
