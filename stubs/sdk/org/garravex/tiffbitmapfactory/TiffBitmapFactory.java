// Small working replacement for the TiffBitmapFactory TIFF decoder, which no registry serves. The
// first page of the TIFF is really decoded, by the JDK's javax.imageio (which reads TIFF), and its
// pixels are copied into an ARGB_8888 Bitmap. The descriptor is read through /proc/self/fd, as the
// host JVM has no other way to open a raw descriptor number.
package org.garravex.tiffbitmapfactory;

import android.graphics.Bitmap;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class TiffBitmapFactory {
    private TiffBitmapFactory() {
    }

    public static Bitmap decodeFileDescriptor(int fd) throws IOException {
        BufferedImage image;
        try (InputStream in = new FileInputStream("/proc/self/fd/" + fd)) {
            image = ImageIO.read(in);
        }
        if (image == null) {
            throw new IOException("Not a readable TIFF image");
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
