package com.renvanex.nb;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvanex.stubs.chatserver.ChatServer;
import com.renvanex.stubs.http.HttpStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part of Android only. Robolectric creates the app's Application from the
 * manifest and binds its services as the system does (-Drobolectric.bindRealServices); this opens
 * the launcher activity, runs the main looper, follows each activity the app starts (and destroys
 * it once finished), runs each service it starts, prints what each screen shows and writes a PNG of
 * it under target/screens/. The storage card is mounted and a default crash handler installed, as
 * on a phone.
 * The replacement servers from stubs/ run on this machine meanwhile. The device's position (what the
 * location stand-in reads) is -Dstart.location=lat,lng. A user may act on a screen:
 * -Dstart.user="Screen:step,step;Screen2:step" with the steps swipe-to-end (the first pager) and
 * tap:viewId; by default the user swipes through the guide and taps its last button.
 * Run: mvn -B -q test -Dtest=AppStart [-Dstart.seconds=N] [-Dstart.location=lat,lng] [-Dstart.user=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private static final String DEFAULT_USER = "GuideActivity:swipe-to-end,tap:image3";
    private static final String DEFAULT_LOCATION = "39.9087,116.3975";

    /** The open activities, the top one last. */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Map<ComponentName, Service> services = new HashMap<>();
    private int startId;

    /** Android's runtime installs a default handler for uncaught exceptions before the app starts. */
    @BeforeClass
    public static void runtimeHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone has its card mounted
        HttpStub http = HttpStub.start(9180);
        ChatServer chat = ChatServer.start(9100);
        String[] at = System.getProperty("start.location", DEFAULT_LOCATION).split(",");
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(Double.parseDouble(at[0].trim()));
            fix.setLongitude(Double.parseDouble(at[1].trim()));
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, fix);
        }
        try {
            run(app);
        } finally {
            chat.stop();
            http.stop();
        }
    }

    private void run(Application app) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long seconds = Long.getLong("start.seconds", 20);
        int screen = 0;
        Activity current = null;
        for (long t = 0; t <= seconds && intent != null; ) {
            current = open(app, intent);
            show(current, ++screen);
            act(current);
            intent = null;
            for (; t <= seconds && intent == null; t++) {
                // The app's network and database work runs on real threads: real time passes too.
                for (int i = 0; i < 10; i++) {
                    ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                    Thread.sleep(100);
                    runStartedServices(app);
                    current = endFinished();
                }
                intent = shadowOf(current).getNextStartedActivity();
                if (intent == null) intent = shadowOf(app).getNextStartedActivity();
            }
        }
        if (current != null) show(current, ++screen);
    }

    /** Destroys each activity that has finished, as the system does; the one below it shows again. */
    private Activity endFinished() {
        for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing() && activities.size() > 1) {
                controller.close();
                it.remove();
                System.out.println("  destroyed: " + controller.get().getClass().getName());
            }
        }
        return activities.peekLast().get();
    }

    /** Runs each service the app started: created once, then its onStartCommand for each start. */
    private void runStartedServices(Application app) throws ClassNotFoundException {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Service service = services.get(intent.getComponent());
            if (service == null) service = boundService(intent.getComponent());
            if (service == null) {
                service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class), intent).create().get();
                services.put(intent.getComponent(), service);
            }
            service.onStartCommand(intent, 0, ++startId);
            System.out.println("  service started: " + intent.getComponent().getClassName());
        }
    }

    /** The instance that Robolectric made of a service the app binds (-Drobolectric.bindRealServices). */
    private static Service boundService(ComponentName component) {
        Object bound = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
        Object record = ReflectionHelpers.<Map<?, ?>>getField(bound, "records").get(component);
        return record == null ? null : ReflectionHelpers.getField(record, "service");
    }

    /** What the user does on a screen, from -Dstart.user. */
    private static void act(Activity activity) {
        for (String screen : System.getProperty("start.user", DEFAULT_USER).split(";")) {
            String[] parts = screen.split(":", 2);
            if (parts.length < 2 || !parts[0].trim().equals(activity.getClass().getSimpleName())) continue;
            for (String step : parts[1].split(",")) {
                View root = activity.getWindow().getDecorView();
                if (step.trim().equals("swipe-to-end")) {
                    ViewPager pager = find(root, ViewPager.class);
                    for (int i = 1; pager != null && i < pager.getAdapter().getCount(); i++) {
                        pager.setCurrentItem(i, true);
                        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                    }
                } else if (step.trim().startsWith("tap:")) {
                    int id = activity.getResources().getIdentifier(step.trim().substring(4), "id", activity.getPackageName());
                    View view = root.findViewById(id);
                    if (view != null) view.performClick();
                }
                System.out.println("  user: " + step.trim());
                ShadowLooper.idleMainLooper();
            }
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Opens the activity an intent names. One of launch mode singleTask or singleTop that is open
     * already gets the intent instead (those above a singleTask one are destroyed), as on a phone.
     */
    private Activity open(Application app, Intent intent) throws Exception {
        int launchMode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        for (ActivityController<? extends Activity> controller : activities) {
            boolean top = controller == activities.peekLast();
            if (controller.get().getClass().getName().equals(intent.getComponent().getClassName())
                    && (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && top)) {
                while (activities.peekLast() != controller) activities.removeLast().close();
                return controller.newIntent(intent).get();
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        activities.add(Robolectric.buildActivity(type, intent).setup());
        return activities.peekLast().get();
    }

    private static void show(Activity activity, int screen) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        print(root, "  ");
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + png.getPath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append('#').append(view.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (RuntimeException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append('"').append(((TextView) view).getText()).append("\" ");
        }
        String next = indent;
        if (line.length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + line.toString().trim());
            next = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), next);
        }
    }
}
