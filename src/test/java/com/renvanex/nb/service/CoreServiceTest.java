package com.renvanex.nb.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.ui.InitLocationActivity;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.app.ui.WelcomeActivity;
import com.renvanex.nb.mesh.MeshManager;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.user.UserRemote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two halves of the app meet through CoreService: the UI side's user mirror loads the mesh
 * owner from the service side, and calls through the mesh binder get their answers back.
 */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app's process-wide singletons (service side, discovery) start afresh,
// as in a new process, whatever ran before in this JVM
@Config(instrumentedPackages = "sandbox.CoreServiceTest")
public class CoreServiceTest {

    /** The start, past the first open: WelcomeActivity moves on once the user list has loaded. */
    @Test
    public void welcomeMovesOnOnceTheUsersHaveLoaded() {
        AppConfig.getInstance().setFirstOpen(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        RemoteUserManager users = RemoteUserManager.getInstance();
        assertTrue(users.isLoaded());
        assertEquals(MeshManager.getInstance().getOwnerId(), users.getOwnerId());
        assertTrue(users.getOwnerId() != 0);
        assertFalse(users.getOwnerName().isEmpty());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(InitLocationActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Leaving the splash screen within its first second opens nothing after it. */
    @Test
    public void welcomeLeftWithinItsFirstSecondOpensNothing() {
        AppConfig.getInstance().setFirstOpen(true);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /**
     * The main screen opened in a new process (a notification's chat), or made anew with it, before
     * the users have loaded goes back through the splash screen with its chat, and closes.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.MainBeforeUsers")
    public void mainScreenOpenedBeforeTheUsersLoadGoesThroughWelcome() {
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        notice.putExtra("uId", 4321L);
        notice.putExtra("threadType", 0);
        notice.putExtra("connectType", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, notice).create().get();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4321L, next.getLongExtra("uId", 0));
        assertEquals(1, next.getIntExtra("connectType", -1));
        assertTrue(main.isFinishing());

        Bundle saved = new Bundle();
        saved.putLong("uId", 8765L);
        saved.putInt("threadType", 1);
        saved.putInt("connectType", 0);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class, notice).create(saved).get();
        next = shadowOf(restored).getNextStartedActivity();
        assertEquals(8765L, next.getLongExtra("uId", 0));
        assertEquals(0, next.getIntExtra("connectType", -1));
        assertTrue(restored.isFinishing());
    }

    /**
     * A call made on the UI side reaches the service side through the binder (the proxies' parcels)
     * and its answer comes back; a change made from the UI comes back through the callback binder.
     */
    @Test
    public void meshCallsThroughTheBinderAndTheirAnswersComeBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final IBinder[] bound = new IBinder[1];
        app.bindService(new Intent(app, CoreService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        ShadowLooper.idleMainLooper();
        assertNotNull(bound[0]);

        MeshManager2 mesh = new MeshManagerProxy(new CoreAidlProxy(bound[0]).getMesh().asBinder());
        UserRemote owner = mesh.getUser();
        assertEquals(MeshManager.getInstance().getOwnerId(), owner.deviceId);
        assertEquals(MeshManager.getInstance().getOwner().getNickName(), owner.name);

        final List<Long> changed = new ArrayList<>();
        mesh.registerCallback(new MeshManagerCallbackProxy(new MeshManagerCallbackStub() {
            @Override
            public void onMeshChanged(long userId) {
                changed.add(userId);
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onDeviceFound(long userId) {
            }

            @Override
            public void onDeviceLost(long userId) {
            }

            @Override
            public void onMessage(String info) {
            }
        }));
        CoreServiceConnection.getInstance().getUserManager().updateNickname("Quiet Heron");

        assertEquals(owner.deviceId, (long) changed.get(0));
        assertEquals("Quiet Heron", mesh.getUser().name);
    }
}
