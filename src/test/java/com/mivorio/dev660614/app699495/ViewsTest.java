/*
 * Checks custom views and drawing helpers at xhdpi: tint filters, the caption panel's slide
 * animation, texture-size probes, the caption gradient, menu icon tint, hiding on animation end
 * and grid spacing. TextureLimits keeps its limits in static fields that the probes overwrite. The
 * values are therefore captured when each test instance is created and restored after each test.
 * HardwareCanvas gives the probes a canvas that reports hardware acceleration with fixed limits,
 * so a test can tell stored hardware limits from ignored software ones.
 */
package com.mivorio.dev660614.app699495;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so this holds the limits as they stood before
     * that test.
     */
    private final int[] savedTextureLimits = {TextureLimits.maxWidth, TextureLimits.maxHeight};

    @After
    public void restoreTextureLimits() {
        TextureLimits.maxWidth = savedTextureLimits[0];
        TextureLimits.maxHeight = savedTextureLimits[1];
    }

    /**
     * Claims hardware acceleration with limits of 4096 by 8192, which differ from each other and
     * from the 2048 the probe test seeds, so a stored value shows where it came from.
     */
    static class HardwareCanvas extends Canvas {
        @Override public boolean isHardwareAccelerated() { return true; }
        @Override public int getMaximumBitmapWidth() { return 4096; }
        @Override public int getMaximumBitmapHeight() { return 8192; }
    }

    /**
     * Builds a viewer and takes the caption panel of the pager's first child page.
     */
    private static SlidingPanel captionPanel() {
        return Robolectric.buildActivity(Gallery112876_Content.class).setup().get()
                .viewPager.getChildAt(0).findViewById(R.id.caption_panel);
    }

    private void assertTint(String attribute, Integer color, boolean enabled) {
        // Builds the view with or without a tintColor attribute and compares its filter with
        // SRC_IN of the expected colour; a null colour means no filter at all.
        TintableImageView view = new TintableImageView(context, attribute == null ? null
                : Robolectric.buildAttributeSet().addAttribute(R.attr.tintColor, attribute).build());
        view.setEnabled(enabled);
        assertEquals(color == null ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN), view.getColorFilter());
    }

    @Test
    public void tintAttributeTintsSrcInAndFollowsTheState() {
        assertTint("#FFFF0000", Color.RED, true);
        assertTint("@android:color/primary_text_dark", Color.WHITE, true);
        // primary_text_dark is a state list. When disabled it resolves to white at half alpha,
        // 0x80FFFFFF, which shows that the filter follows the enabled state.
        assertTint("@android:color/primary_text_dark", 0x80FFFFFF, false);
        assertTint(null, null, true);
    }

    private static void assertSlide(Animation animation, float fromY, float toY, float endAlpha) {
        // initialize must run before getTransformation. The expected translations come from the
        // panel height, not from these sizes.
        animation.initialize(100, 100, 100, 100);
        Transformation frame = new Transformation();
        float[] matrix = new float[9];
        // Samples the first and last frames and checks the vertical translation of each. The alpha
        // is read afterwards from the end frame.
        for (long time : new long[] {0, animation.getDuration()}) {
            animation.getTransformation(time, frame);
            frame.getMatrix().getValues(matrix);
            assertEquals(time == 0 ? fromY : toY, matrix[Matrix.MTRANS_Y], 0.01f);
        }
        assertEquals(endAlpha, frame.getAlpha(), 0.01f);
    }

    @Test
    public void captionPanelSlidesUpAndDownWithTheFadeThenHides() {
        SlidingPanel panel = captionPanel();
        // Shown without animation first so that the panel lays out and has a height to slide by.
        panel.setPanelShown(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        int height = panel.getHeight();
        assertTrue(height > 0);
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // Showing a panel that is already shown starts no animation.
        panel.setPanelShown(true, true);
        assertNull(panel.getAnimation());

        // Hiding keeps the panel visible while it animates, by default for 300 ms. Only after
        // assertSlide drives the animation to its end does the panel become gone.
        panel.setPanelShown(false, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(300, panel.getAnimation().getDuration());
        // Hiding slides from 0 down by the panel height and fades to alpha 0.
        assertSlide(panel.getAnimation(), 0, height, 0);
        assertEquals(View.GONE, panel.getVisibility());
        panel.setPanelShown(true, true);
        // Showing reverses this: it slides from the height back to 0 and ends fully opaque.
        assertSlide(panel.getAnimation(), height, 0, 1);

        // A slideDuration attribute of 120 overrides the 300 ms default.
        SlidingPanel quick = new SlidingPanel(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.slideDuration, "120").build());
        quick.setPanelShown(true, true);
        assertEquals(120, quick.getAnimation().getDuration());
    }

    @Test
    public void textureProbesKeepHardwareLimitsOnlyAndTheViewLeaves() {
        for (boolean hardware : new boolean[] {true, false}) {
            for (Class<? extends Activity> screen : Arrays.asList(Gallery112876.class, Gallery112876_Content.class)) {
                // Seeded at 2048 on each round, so a value of 4096 or 8192 afterwards can only
                // come from HardwareCanvas.
                TextureLimits.maxWidth = TextureLimits.maxHeight = 2048;
                ViewGroup content = Robolectric.buildActivity(screen).setup().get().findViewById(android.R.id.content);
                ViewGroup root = (ViewGroup) content.getChildAt(0);
                // In the grid the probe is the root layout itself; in the viewer it is the root's
                // last child.
                View probe = screen == Gallery112876.class ? root : root.getChildAt(root.getChildCount() - 1);
                Canvas canvas = hardware ? new HardwareCanvas() : new Canvas(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
                // Hardware: the probe alone, as the window would draw children into render nodes.
                if (!hardware) content.draw(canvas);
                else if (probe instanceof MaxTextureSizeView) ((MaxTextureSizeView) probe).onDraw(canvas);
                else ((MaxTextureSizeLinearLayout) probe).onDraw(canvas);
                shadowOf(Looper.getMainLooper()).idle();
                // A software canvas must leave the seeded 2048 untouched.
                assertEquals(hardware ? 4096 : 2048, TextureLimits.maxWidth);
                assertEquals(hardware ? 8192 : 2048, TextureLimits.maxHeight);
                // The viewer's probe is expected to be detached from its parent after drawing in
                // both modes; the grid's probe is the root and stays.
                assertTrue(probe == root || probe.getParent() == null);
            }
        }
    }

    @Test
    public void captionBackgroundIsAVerticalGradientFromClearToDarkOfEachPanelsOwn() {
        SlidingPanel panel = captionPanel();  // page 0; page 1 set its background later
        // The callback is this panel, so the background is not shared with page 1, which set its
        // own background later.
        assertSame(panel, panel.getBackground().getCallback());
        // A second drawable from the cache gets other bounds. The first still ends its shader at
        // 100, so each call returns its own drawable.
        Drawable gradient = GradientDrawableCache.createGradientDrawable();
        gradient.setBounds(0, 0, 10, 100);
        GradientDrawableCache.createGradientDrawable().setBounds(0, 0, 10, 200);
        Shader shader = ((ShapeDrawable) gradient).getPaint().getShader();
        // The gradient runs from (0,0) to (0,100), the first drawable's height, so it is purely
        // vertical.
        for (String field : new String[] {"mX0", "mY0", "mX1", "mY1"}) {
            assertEquals(field, field.equals("mY1") ? 100f : 0f, (float) ReflectionHelpers.getField(shader, field), 0);
        }
        long[] colors = ReflectionHelpers.getField(shader, "mColorLongs");
        assertEquals(Color.TRANSPARENT, Color.toArgb(colors[0]));
        // Ends at black with alpha 0xE5, which is 229 of 255, about 90 percent.
        assertEquals(0xE5000000, Color.toArgb(colors[colors.length - 1]));
    }

    @Test
    public void menuIconsAreTintedAndItemsWithoutIconsAreLeftAlone() {
        Gallery112876_Content viewer = Robolectric.buildActivity(Gallery112876_Content.class).setup().get();
        Menu menu = new MenuBuilder(viewer);
        // Inflates the viewer's menu into a standalone support MenuBuilder, so the icons can be
        // inspected directly.
        viewer.onCreateOptionsMenu(menu);
        ColorStateList tint = ReflectionHelpers.callInstanceMethod(menu.findItem(R.id.share).getIcon(), "getTint");
        assertEquals(Color.WHITE, tint.getDefaultColor());
        assertNull(menu.findItem(R.id.about).getIcon());
        // A null icon must be accepted without throwing.
        MenuIconTinter.tintIcon(null, Color.WHITE);
    }

    @Test
    public void hideOnAnimationEndHidesTheViewWhenTheAnimationEnds() {
        View view = new View(context);
        // Any animation works here, since only the end callback matters.
        new HideOnAnimationEnd(view).onAnimationEnd(new AlphaAnimation(1, 0));
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void gridHasTwoDpAroundEachThumbnailAndAsItsPadding() {
        RecyclerView grid = Robolectric.buildActivity(Gallery112876.class).setup().get().findViewById(R.id.recycler);
        RecyclerView.LayoutManager layout = grid.getLayoutManager();
        View thumbnail = grid.getChildAt(0);
        // Each decoration side and each side of padding must be 4 pixels.
        assertArrayEquals(new int[] {4, 4, 4, 4, 4, 4, 4, 4}, new int[] { // 2dp at xhdpi
                layout.getLeftDecorationWidth(thumbnail), layout.getTopDecorationHeight(thumbnail),
                layout.getRightDecorationWidth(thumbnail), layout.getBottomDecorationHeight(thumbnail),
                grid.getPaddingLeft(), grid.getPaddingTop(), grid.getPaddingRight(), grid.getPaddingBottom()});
        // Clip to padding is off, so thumbnails scroll through the padding instead of being cut at
        // its edge.
        assertFalse(grid.getClipToPadding());
    }
}
