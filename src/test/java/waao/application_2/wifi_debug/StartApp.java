/*
 * Launches the app the way the launcher would and saves a picture of its first frame. The launcher
 * intent is resolved through the package manager. The chosen class, either the launcher activity
 * or the one the screen property names, becomes the intent's component and is built through
 * setup(), which creates, starts, resumes and lays out the activity. Its decor view is then drawn
 * into a bitmap.
 */
package waao.application_2.wifi_debug;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of starting the app: Robolectric resolves the manifest's launcher activity, sets
 * it up and draws its window into target/screen.png. -Dscreen=ClassName draws that screen instead.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher match is taken; if none resolves, get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        String screen = System.getProperty("screen", info.activityInfo.name);
        if (!screen.contains(".")) {
            // A bare name is qualified with the test's package, so -Dscreen=RecyclerviewChatting
            // loads waao.application_2.wifi_debug.RecyclerviewChatting.
            screen = getClass().getPackage().getName() + "." + screen;
        }
        Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class),
                launcher.setClassName(info.activityInfo.packageName, screen)).setup().get();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup's layout, and the NATIVE graphics
        // mode on the class makes drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen + ", drawn into " + png.getAbsolutePath());
    }
}
