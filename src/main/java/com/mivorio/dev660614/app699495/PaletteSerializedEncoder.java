package com.mivorio.dev660614.app699495;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteSerializedEncoder implements com.bumptech.glide.load.f {

    private static boolean writePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> bitmapResource, OutputStream os) {
        SerializablePalette serializablePalette = new SerializablePalette(bitmapResource.a());
        boolean success = false;
        try {
            // Each call writes a fresh stream header. The flush pushes the bytes to os, which is
            // left open.
            ObjectOutputStream out = new ObjectOutputStream(os);
            out.writeObject(serializablePalette);
            out.flush();
            success = true;
        } catch (IOException e) {
            // ignore
        }
        // Returns true only if writing and flushing both succeeded. An IOException yields false.
        return success;
    }

    @Override
    public String a() {
        return PaletteSerializedEncoder.class.getSimpleName();
    }

    @Override
    public boolean a(Object source, OutputStream os) {
        return writePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) source, os);
    }
}
