/*
 * Tests the Palette pipeline used with Glide 3. PaletteBitmapDecoder turns an image stream into a
 * Palette with the eight CustomPaletteTargets and gives the bitmap back to the pool. It also reads
 * back palettes written by PaletteBitmapEncoder. Bytes that are not a palette fail with
 * IOException. A full Glide request delivers matching palettes from the source and from the disk
 * cache, and PaletteTarget rejects invalid sizes.
 */
package com.mivorio.dev660614.app699495;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.model.stream.StreamUriLoader;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class PaletteTest {
    /**
     * Darkest band first, matching the order the decoded palettes must report.
     */
    private static final List<Target> CUSTOM = Arrays.asList(CustomPaletteTargets.FIRST,
            CustomPaletteTargets.SECOND, CustomPaletteTargets.THIRD, CustomPaletteTargets.FOURTH,
            CustomPaletteTargets.FIFTH, CustomPaletteTargets.SIXTH, CustomPaletteTargets.SEVENTH,
            CustomPaletteTargets.EIGHTH);

    /**
     * A 1 MiB pool; tests look in it afterwards to check the decoder returned its bitmap.
     */
    private final LruBitmapPool pool = new LruBitmapPool(1 << 20);
    /**
     * The serialized decoder handles cached palette bytes, and the stream decoder handles image
     * data.
     */
    private final PaletteBitmapDecoder decoder = new PaletteBitmapDecoder(new PaletteSerializedDecoder(),
            new StreamBitmapDecoder(pool, DecodeFormat.PREFER_ARGB_8888));

    /** One pixel per colour, as a PNG stream. */
    private static InputStream png(int... colors) {
        // A bitmap colors.length wide and one pixel high. PNG is lossless, so each colour survives
        // the round trip.
        Bitmap bitmap = Bitmap.createBitmap(colors, colors.length, 1, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    private Palette decode(InputStream stream) throws IOException {
        // Asks for 100x100; get() unwraps the palette from Glide's resource.
        return (Palette) decoder.decode(stream, 100, 100).get();
    }

    @Test
    public void decodesImageIntoPaletteOfEightLightnessBandsAndRecyclesBitmap() throws Exception {
        int[] colors = new int[8];
        for (int i = 0; i < 8; i++) {
            // channels kept to multiples of 8, so the quantizer keeps them exact
            colors[i] = ColorUtils.HSLToColor(new float[] {210, 0.5f, 0.09f + i * 0.12f}) & 0xFFF8F8F8;
        }
        Palette palette = decode(png(colors));
        assertEquals(CUSTOM, palette.getTargets());
        for (int i = 0; i < 8; i++) {
            // Truncating lightness times 8 gives the band index: 0.45 * 8 = 3.6 becomes 3.
            assertEquals(i, (int) (palette.getSwatchForTarget(CUSTOM.get(i)).getHsl()[2] * 8));
        }
        // A pooled bitmap of the decoded size shows the decoder returned its bitmap after building
        // the palette.
        assertNotNull(pool.get(8, 1, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void buildsAgainWithoutFiltersWhenNoSwatchIsFound() throws Exception {
        // Palette's default filter rejects near-black and near-white, so only the unfiltered
        // rebuild can give these swatches.
        Palette palette = decode(png(Color.BLACK, Color.WHITE));
        assertEquals(CUSTOM, palette.getTargets());
        assertEquals(Color.BLACK, palette.getSwatchForTarget(CustomPaletteTargets.FIRST).getRgb());
        // white, as the quantizer rounds it
        assertEquals(0xFFF8F8F8, palette.getSwatchForTarget(CustomPaletteTargets.EIGHTH).getRgb());
        assertNotNull(pool.get(2, 1, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void cachedPaletteReadsBackWithSameSwatchesAndSelections() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(new int[] {Color.RED, Color.RED, Color.BLUE, 0xFF336699,
                Color.YELLOW, 0xFF884422}, 6, 1, Bitmap.Config.ARGB_8888);
        // With the eight custom targets added, the palette has fourteen targets.
        Palette.Builder builder = Palette.from(bitmap);  // the six built-in targets
        for (Target target : CUSTOM) {
            builder.addTarget(target);
        }
        Palette palette = builder.generate();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // encode reports success by returning true.
        assertTrue(new PaletteBitmapEncoder(new PaletteSerializedEncoder())
                .encode(new SimpleResource<>(palette), out));
        byte[] bytes = out.toByteArray();
        // A leading 0 byte, the same prefix the not-a-palette test puts before its streams. 0xAC
        // is the first byte of the standard Java serialization magic 0xACED.
        assertEquals(0, bytes[0]);
        assertEquals((byte) 0xAC, bytes[1]); // then the serialization stream

        Palette read = decode(new ByteArrayInputStream(bytes));
        // The swatches, the targets and the swatch chosen for each target must all come back
        // equal.
        assertEquals(palette.getSwatches(), read.getSwatches());
        assertEquals(palette.getTargets(), read.getTargets());
        for (Target target : palette.getTargets()) {
            assertEquals(palette.getSwatchForTarget(target), read.getSwatchForTarget(target));
        }
    }

    @Test
    public void bytesThatAreNotAPaletteFail() throws Exception {
        ByteArrayOutputStream notPalette = new ByteArrayOutputStream();
        // The right prefix in front of a well-formed serialized String, which is the wrong
        // content.
        notPalette.write(0);
        new ObjectOutputStream(notPalette).writeObject("not a palette");
        // Garbage after the prefix and an object of the wrong type must both fail with the same
        // message.
        for (byte[] bytes : new byte[][] {{0, 1, 2, 3}, notPalette.toByteArray()}) {
            try {
                decode(new ByteArrayInputStream(bytes));
                fail();
            } catch (IOException e) {
                assertEquals("Cannot read palette", e.getMessage());
            }
        }
        ByteArrayOutputStream otherClass = new ByteArrayOutputStream();
        otherClass.write(0);
        // An ArrayList holding an Integer, a class the palette reader refuses while resolving it.
        new ObjectOutputStream(otherClass).writeObject(new ArrayList<>(Arrays.asList(1)));
        try {
            decode(new ByteArrayInputStream(otherClass.toByteArray()));
            fail();
        } catch (IOException e) {
            // refused by its class, before any object is made
            assertEquals(InvalidClassException.class, e.getCause().getClass());
        }
    }

    @Test
    public void glideDeliversAssetPaletteThroughCacheAndDecodesArgb8888() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("file:///android_asset/Gallery112876/gallery_699495_660614_112876/photo_1.jpg");
        PaletteBitmapDecoder paletteDecoder = new PaletteBitmapDecoder(new PaletteSerializedDecoder(),
                new StreamBitmapDecoder(context));
        // The source stream is decoded by paletteDecoder and written raw by StreamEncoder. The
        // result is written by PaletteBitmapEncoder and read back from a disk-cache file through
        // cacheDecoder.
        GenericRequestBuilder<Uri, InputStream, Palette, Palette> request = Glide.with(context)
                .using(new StreamUriLoader(context), InputStream.class).from(Uri.class).as(Palette.class)
                .decoder(paletteDecoder).cacheDecoder(new FileToStreamDecoder<Palette>(paletteDecoder))
                .encoder(new PaletteBitmapEncoder(new PaletteSerializedEncoder()))
                .sourceEncoder(new StreamEncoder()).load(uri);
        List<Object> loaded = new ArrayList<>();
        request.into(new PaletteTarget(loaded::add));
        await(loaded, 1);
        // The same request from the disk cache only: a decoder for the source would fail.
        request.skipMemoryCache(true).decoder(new PaletteBitmapDecoder(null, null))
                .into(new PaletteTarget(loaded::add));
        await(loaded, 2);
        Palette palette = (Palette) loaded.get(0);
        assertEquals(CUSTOM, palette.getTargets());
        assertFalse(palette.getSwatches().isEmpty());
        // The source path and the disk-cache path must give the same swatches.
        assertEquals(palette.getSwatches(), ((Palette) loaded.get(1)).getSwatches());

        // Glide 3 decodes an opaque JPEG as RGB_565 unless GlideConfiguration asks for ARGB_8888.
        Glide.with(context).load(uri).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> a) {
                        loaded.add(bitmap.getConfig());
                    }
                });
        await(loaded, 3);
        assertEquals(Bitmap.Config.ARGB_8888, loaded.get(2));
    }

    /**
     * Waits up to 2000 rounds of 10 ms, about 20 s, running main-looper tasks each round.
     */
    private static void await(List<Object> loaded, int count) throws InterruptedException {
        for (int i = 0; i < 2000 && loaded.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, loaded.size());
    }

    @Test
    public void getSizeRejectsInvalidDimensions() throws Exception {
        // The constructor takes a callback, a width and a height and is not public, so it is
        // reached by reflection.
        Constructor<PaletteTarget> constructor = PaletteTarget.class.getDeclaredConstructor(
                PaletteCallback.class, int.class, int.class);
        constructor.setAccessible(true);
        try {
            // Width 0 is neither positive nor SIZE_ORIGINAL, so getSize throws even with a null
            // callback.
            constructor.newInstance(null, 0, 5).getSize(null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: 0"
                    + " and height: 5, either provide dimensions in the constructor or call override()",
                    e.getMessage());
        }
    }
}
