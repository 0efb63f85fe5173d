/*
 * Stand-in data: the small pictures the stand-in server serves (driver photos, hotel images),
 * drawn in code and written as PNG with a minimal encoder (8-bit RGB, one IDAT chunk).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

final class Png {

    private static final int[] BACKGROUNDS = {0x5B8DEF, 0x6CC48B, 0xE59A52, 0xB07CD8, 0x4FB3BF, 0xE06C75};

    private Png() {
    }

    /** A w x h picture whose pixel (x, y) has the colour rgb(x, y) (0xRRGGBB). */
    static byte[] draw(int w, int h, IntBinaryOperator rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = rgb.applyAsInt(x, y);
                        z.write(c >> 16 & 255);
                        z.write(c >> 8 & 255);
                        z.write(c & 255);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A 96 x 96 driver portrait: head and shoulders on a background chosen by the seed. */
    static byte[] driver(int seed) {
        int bg = BACKGROUNDS[Math.floorMod(seed, BACKGROUNDS.length)];
        int hair = seed % 2 == 0 ? 0x3B2A20 : 0x8A6A3C;
        return draw(96, 96, (x, y) -> {
            double head = Math.hypot(x - 48, (y - 40) * 0.9);
            double body = Math.hypot((x - 48) * 0.7, y - 100);
            if (head < 20) {
                return y < 30 && head > 12 ? hair : 0xF1C7A0;
            }
            return body < 34 ? 0x2E3A59 : bg;
        });
    }

    /** A 160 x 120 hotel picture: a house front with windows; variant 1 shows it at dusk. */
    static byte[] hotel(int seed, int variant) {
        int sky = variant == 0 ? 0x9CC9F0 : 0x2B3A67;
        int wall = BACKGROUNDS[Math.floorMod(seed, BACKGROUNDS.length)];
        int window = variant == 0 ? 0xDDEEFF : 0xFFD966;
        return draw(160, 120, (x, y) -> {
            if (y > 105) {
                return 0x777777;
            }
            if (x < 30 || x > 130 || y < 20) {
                return sky;
            }
            boolean inWindow = (x - 38) % 20 < 10 && (y - 28) % 18 < 10 && y < 95;
            return inWindow ? window : wall;
        });
    }
}
