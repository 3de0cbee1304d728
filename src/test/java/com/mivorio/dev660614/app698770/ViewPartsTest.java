/*
 * Checks the app's small colour, drawable, tint and animation helpers by building each object
 * directly, mostly against the application context without any screen. The sliding-panel test is
 * the exception: it attaches the panel to a visible activity so its animations can run. Tests that
 * read pixels back run in native graphics mode so drawing really fills the bitmap, and draw paints
 * any drawable into a fresh ARGB bitmap of the given size for sampling.
 */
package com.mivorio.dev660614.app698770;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {
    /**
     * The application serves as context for views and menu items made outside any activity.
     */
    final Context context = RuntimeEnvironment.getApplication();

    static Bitmap draw(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bounds cover the whole bitmap, so sampled pixel coordinates map straight onto the
        // drawable; with empty bounds a shape would paint nothing.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void colorUtilsDarkenJudgeAndCompare() {
        // Each channel goes from 0x80 to 0x66, that is 128 to 102, which is 0.8 times 128 rounded
        // down; alpha stays 0xFF.
        assertEquals(0xFF666666, ColorUtils.darkenColor(0xFF808080));
        assertFalse(ColorUtils.isDark(Color.WHITE));
        // Red counts as dark but pure green does not, so the judgement weighs channels unequally
        // instead of averaging them.
        assertTrue(ColorUtils.isDark(Color.RED));
        assertFalse(ColorUtils.isDark(Color.GREEN));
        // pairs from the CIEDE2000 reference data (Sharma, Wu and Dalal)
        assertEquals(2.0425, ColorUtils.deltaE2000(new double[] {50, 2.6772, -79.7751}, new double[] {50, 0, -82.7485}), 1e-4);
        assertEquals(4.3065, ColorUtils.deltaE2000(new double[] {50, 2.5, 0}, new double[] {50, 0, -2.5}), 1e-4);
        // hues on either side of 0 degrees: the mean and the difference go the short way round
        assertEquals(7.1792, ColorUtils.deltaE2000(new double[] {50, 2.49, -0.001}, new double[] {50, -2.49, 0.0009}), 1e-4);
        // Identical colours must give exactly zero, checked with no tolerance.
        assertEquals(0.0, ColorUtils.deltaE2000(new double[] {60, 20, 30}, new double[] {60, 20, 30}), 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shadowIsOneCachedGradientFromClearToDark() {
        // Each call must return the one shared instance.
        Drawable shadow = ShadowDrawableFactory.getShadowDrawable();
        assertSame(shadow, ShadowDrawableFactory.getShadowDrawable());
        Bitmap drawn = draw(shadow, 4, 100);
        // Drawn 100 pixels tall, the top row is fully transparent, the middle stays under alpha
        // 0x30 and the bottom reaches about 0xE5 within 4, so opacity grows downward and not
        // linearly.
        assertEquals(0, Color.alpha(drawn.getPixel(2, 0)));
        assertTrue(Color.alpha(drawn.getPixel(2, 50)) < 0x30);
        assertEquals(0xE5, Color.alpha(drawn.getPixel(2, 99)), 4);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuIconIsTinted() {
        RoboMenuItem item = new RoboMenuItem(context);
        ShapeDrawable icon = new ShapeDrawable();
        icon.getPaint().setColor(Color.WHITE);
        item.setIcon(icon);
        // A white icon tinted blue must draw as solid blue, so the tint replaces the icon colour
        // rather than blending with it.
        MenuIconTint.tintMenuIcon(item, Color.BLUE);
        assertEquals(Color.BLUE, draw(item.getIcon(), 4, 4).getPixel(2, 2));
    }

    static int tint(TintableImageView view) {
        // The tint is applied as a PorterDuffColorFilter; the cast fails if the view holds any
        // other filter type.
        return ((PorterDuffColorFilter) view.getColorFilter()).getColor();
    }

    @Test
    public void tintableImageViewTakesItsTintAndFollowsState() {
        // A literal colour attribute becomes the filter colour unchanged.
        TintableImageView inline = new TintableImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tint, "#FF00FF00").build());
        assertEquals(0xFF00FF00, tint(inline));

        // A colour-state-list resource makes the tint follow view state, so disabling the view
        // must change the filter colour.
        TintableImageView stateful = new TintableImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tint, "@android:color/primary_text_dark").build());
        int enabled = tint(stateful);
        stateful.setEnabled(false);
        assertNotEquals(enabled, tint(stateful));

        // With no attributes the view sets no filter at all.
        assertNull(new TintableImageView(context, null).getColorFilter());
    }

    @Test
    public void slidingPanelSlidesInThenFadesOutToGone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        RelativeLayout parent = new RelativeLayout(activity);
        // slideDuration from attributes sets the animation length, 500 ms here.
        SlidingPanel panel = new SlidingPanel(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.slideDuration, "500").build());
        panel.addView(new View(activity), 100, 40);
        // The panel starts gone; sliding in must make it visible at once, before any animation
        // frame.
        panel.setVisibility(View.GONE);
        parent.addView(panel);
        activity.setContentView(parent);

        panel.slide(true, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(500, panel.getAnimation().getDuration());
        // Idling the main looper lets the slide-in finish before the slide-out starts.
        shadowOf(Looper.getMainLooper()).idle();

        panel.slide(false, true);
        // Slide-out is a set whose first part is a fade, and the panel stays visible while it
        // runs.
        AnimationSet out = (AnimationSet) panel.getAnimation();
        assertTrue(out.getAnimations().get(0) instanceof AlphaAnimation);
        assertEquals(View.VISIBLE, panel.getVisibility());
        Transformation transformation = new Transformation();
        long now = SystemClock.uptimeMillis();
        // Stepping the set by hand from now to 600 ms later, past the 500 ms duration, ends it,
        // and its end handling sets the panel to GONE.
        out.getTransformation(now, transformation);
        out.getTransformation(now + 600, transformation);
        assertEquals(View.GONE, panel.getVisibility());

        // Sliding out a panel that is already gone starts nothing new, so the finished set stays
        // attached.
        panel.slide(false, true);
        assertSame(out, panel.getAnimation());
    }

    @Test
    public void animationHelpersStartOnlyShownViewsAndHideAtTheEnd() {
        View view = new View(context);
        Animation animation = new AlphaAnimation(0f, 1f);
        view.setVisibility(View.GONE);
        // The starter skips a GONE view but starts on an INVISIBLE one, so only GONE blocks it.
        new AnimationStarter(view, animation).run();
        assertNull(view.getAnimation());
        view.setVisibility(View.INVISIBLE);
        new AnimationStarter(view, animation).run();
        assertSame(animation, view.getAnimation());

        // Calling the listener's end hook directly must set its view to GONE.
        new VisibilityAnimationListener(view).onAnimationEnd(animation);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void bitFlagsTestOnlyBitThree() {
        // 12 has bit 3 (value 8) set; 4 and 7 do not, so only that bit decides.
        assertTrue(BitFlags.isFlagSet(12));
        assertFalse(BitFlags.isFlagSet(4));
        assertFalse(BitFlags.isFlagSet(7));
    }
}
