/*
 * Writes a palette resource as one serialized SerializablePalette object, the form
 * PaletteSerializedDecoder reads back. The actual swatch and target data are written by
 * SerializablePalette.writeObject.
 */
package com.mivorio.dev660614.app699495;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteSerializedEncoder implements ResourceEncoder {

    private static boolean writePalette(Resource<Palette> paletteResource, OutputStream os) {
        SerializablePalette serializablePalette = new SerializablePalette(paletteResource.get());
        boolean success = false;
        try {
            // The new ObjectOutputStream writes its stream header first, and flush pushes its
            // buffered bytes through to os. os itself is left open.
            ObjectOutputStream out = new ObjectOutputStream(os);
            out.writeObject(serializablePalette);
            out.flush();
            success = true;
        } catch (IOException e) {
            // ignore
        }
        return success;
    }

    @Override
    public String getId() {
        return PaletteSerializedEncoder.class.getSimpleName();
    }

    @Override
    public boolean encode(Object source, OutputStream os) {
        return writePalette((Resource<Palette>) source, os);
    }
}
