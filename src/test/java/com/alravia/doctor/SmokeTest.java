package com.alravia.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alravia.doctor.function.auth.activity.BootpageActivity;

import org.junit.Test;

import java.time.Duration;

public class SmokeTest extends AppTestBase {
    @Test
    public void boots() throws Exception {
        Activity boot = start(BootpageActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity a = next(boot);
        assertEquals("GuideActivity", a.getClass().getSimpleName());
    }
}
