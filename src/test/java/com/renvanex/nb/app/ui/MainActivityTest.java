package com.renvanex.nb.app.ui;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void explore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("uId", 5L);
        intent.putExtra("threadType", 1);
        intent.putExtra("connectType", 0);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        System.out.println("chat " + a.chatFragment + " view " + a.chatFragment.getView());
        a.slidingMenu.a();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("menu " + a.slidingMenu.c());
        a.setLoading(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
