/*
 * A launch driver rather than a check. It resolves the app's launcher activity from the package
 * manager, as a home screen would, starts it visible, waits for the thumbnails on screen, and
 * draws the whole window into a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.mivorio.dev660614.app698770;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a job test: does the host's part of launching the app, the way the launcher
 * would, and writes the first screen to target/start.png. Run: mvn -B test -Dtest=GalleryStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class comes from the launch intent rather than being named, so the test
        // follows whichever activity the manifest marks as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so the decor view has a real size to draw.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();

        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // It waits only for the children currently laid out, unlike GalleryIndexTest, which
        // assumes four.
        ImageView[] thumbnails = new ImageView[recycler.getChildCount()];
        for (int i = 0; i < thumbnails.length; i++) {
            thumbnails[i] = recycler.getChildAt(i).findViewById(R.id.thumbnail);
        }
        GalleryIndexTest.awaitImages(thumbnails);

        View root = activity.getWindow().getDecorView();
        // ARGB_8888 keeps full colour and alpha in the saved image.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
