package com.lanvotia.dearyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvotia.dearyou.activity.GuidPageActivity;
import com.lanvotia.dearyou.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends ServerTestBase {
    @Test
    public void startsAndLogsIn() {
        GuidPageActivity g = Robolectric.buildActivity(GuidPageActivity.class).setup().get();
        idleFor(2100);
        Intent i = shadowOf(g).getNextStartedActivity();
        System.out.println("next: " + i);
        server.addUser("13800000001", "abc123", "爸爸");
        Intent main = login("13800000001", "abc123");
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idleFor(1000);
        System.out.println("main ok " + m);
    }
}
