package com.zennotec.qdwireless.ummfr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.main.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** A tapped push notification: a message with a URL opens that page with its title, others the root screen. */
@RunWith(RobolectricTestRunner.class)
public class MfrMessageActivityTest {

    private Thread.UncaughtExceptionHandler handler;

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    @Before
    public void init() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        ((SmartApplication) RuntimeEnvironment.getApplication()).initAfterPrivacy();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** Opens the push screen by its registered intent with the given body and returns what it started. */
    private Intent tap(String body) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MfrMessageActivity.class);
        if (body != null) i.putExtra("body", body);
        MfrMessageActivity a = Robolectric.buildActivity(MfrMessageActivity.class, i).create().get();
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null && Stack.started != null) next = Stack.started[Stack.started.length - 1];
        Stack.started = null;
        return next;
    }

    /** The task stack's activities, which Robolectric does not record. */
    @Implements(TaskStackBuilder.class)
    public static class Stack {
        static Intent[] started;
        @RealObject
        TaskStackBuilder real;

        @Implementation
        protected void startActivities() {
            started = real.getIntents();
        }
    }

    @Test
    @Config(shadows = Stack.class)
    public void messageWithUrlOpensThePageWithItsTitle() {
        Intent web = tap("{\"display_type\":\"notification\",\"extra\":{\"url\":\"http://city-portal.example/zhqd/bus/\",\"title\":\"公交查询\"}}");
        assertEquals(CustomerWebAct.class.getName(), web.getComponent().getClassName());
        assertEquals("http://city-portal.example/zhqd/bus/", web.getStringExtra("dataUri"));
        CustomerWebAct page = Robolectric.buildActivity(CustomerWebAct.class, web).setup().get();
        assertEquals("公交查询", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void otherMessagesOpenTheRootScreen() {
        for (String body : new String[] {null, "not json", "{\"body\":{}}", "{\"extra\":{\"title\":\"无链接\"}}"}) {
            assertEquals(body, RootActivity.class.getName(), tap(body).getComponent().getClassName());
        }
    }
}
