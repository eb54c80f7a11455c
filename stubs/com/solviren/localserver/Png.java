/*
 * Part of the local stand-in for the app's web services (see LocalServer): writes plain PNG
 * images made of solid rectangles (category icon sprites, theme icons).
 */
package com.solviren.localserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {

    private final int mWidth;
    private final int mHeight;
    private final int[] mArgb;

    Png(int width, int height) {
        mWidth = width;
        mHeight = height;
        mArgb = new int[width * height];
    }

    /** Fills the rectangle with the colour (0xAARRGGBB). */
    Png fill(int x, int y, int width, int height, int argb) {
        for (int row = Math.max(0, y); row < Math.min(mHeight, y + height); row++) {
            for (int column = Math.max(0, x); column < Math.min(mWidth, x + width); column++) {
                mArgb[row * mWidth + column] = argb;
            }
        }
        return this;
    }

    byte[] encode() {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(raw)) {
                for (int row = 0; row < mHeight; row++) {
                    deflater.write(0);
                    for (int column = 0; column < mWidth; column++) {
                        int argb = mArgb[row * mWidth + column];
                        deflater.write(argb >>> 16);
                        deflater.write(argb >>> 8);
                        deflater.write(argb);
                        deflater.write(argb >>> 24);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream headerOut = new DataOutputStream(header);
            headerOut.writeInt(mWidth);
            headerOut.writeInt(mHeight);
            headerOut.write(new byte[]{8, 6, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** "#RRGGBB" as an opaque colour; grey for anything else. */
    static int color(String hex) {
        try {
            return 0xff000000 | Integer.parseInt(hex.substring(1), 16);
        } catch (RuntimeException e) {
            return 0xff888888;
        }
    }
}
