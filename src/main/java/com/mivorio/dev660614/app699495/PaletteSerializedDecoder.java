/*
 * Reads a palette back from a stream written by PaletteSerializedEncoder, using Java
 * deserialization of one SerializablePalette object. Class resolution is limited to that one class
 * name. The palette itself is rebuilt inside SerializablePalette.readObject, and this class only
 * unwraps it.
 */
package com.mivorio.dev660614.app699495;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class PaletteSerializedDecoder implements ResourceDecoder {
    private static Resource<Palette> readPalette(InputStream inputStream)
            throws IOException{
        final ObjectInputStream in;
        // Any failure becomes an IOException with the cause attached, including a missing class or
        // an object that is not a SerializablePalette. Any other class is refused before it is made.
        try {
            in = new ObjectInputStream(inputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    // Only an exact match on the class name passes.
                    if (!SerializablePalette.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not a palette");
                    }
                    return super.resolveClass(desc);
                }
            };
            // readObject runs SerializablePalette.readObject, which rebuilds the palette from the
            // swatch and target data.
            final SerializablePalette serializablePalette = (SerializablePalette) in.readObject();
            // The wrapper is discarded and only its rebuilt palette is returned.
            return new SimpleResource<>(serializablePalette.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public Resource decode(Object source, int width, int height)
            throws IOException {
        // width and height are ignored, since a stored palette has no size.
        return readPalette((InputStream) source);
    }

    @Override
    public String getId() {
        return PaletteSerializedDecoder.class.getSimpleName();
    }
}
