package com.mivorio.dev660614.app699495;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteSerializedDecoder implements com.bumptech.glide.load.e {
    private static com.bumptech.glide.load.b.l<android.support.v7.d.b> readPalette(InputStream inputStream)
            throws IOException{
        final ObjectInputStream in;
        // Any failure becomes an IOException with the cause attached, including a missing class or
        // an object that is not a SerializablePalette.
        try {
            in = new ObjectInputStream((inputStream));
            final SerializablePalette serializablePalette = (SerializablePalette) in.readObject();
            return new c_2<>(serializablePalette.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public com.bumptech.glide.load.b.l a(Object source, int width, int height)
            throws IOException {
        // Width and height are ignored, and the whole stream is read as one object.
        return readPalette((InputStream) source);
    }

    @Override
    public String a() {
        return PaletteSerializedDecoder.class.getSimpleName();
    }
}
