// Part of the backend stand-in: the images it serves, all drawn here: placeholders, captcha codes,
// and the photo effects, each computed from the uploaded image.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Draws PNG images in memory with ImageIO. solid() paints a 64x64 square whose colour is the
 * name's hash OR'd with 0x404040. captcha() draws each digit's 3x5 glyph at five times its size
 * inside a one-cell margin. effect() returns null when ImageIO cannot decode the upload. Otherwise
 * kind picks the rule applied to each pixel: a per-channel contrast stretch, a grey blend weighted
 * by age/100, posterizing to 3 to 6 levels taken from type's hash, or making pixels within 60 of
 * the mean corner colour transparent. Any other kind copies the pixels unchanged.
 */
final class Images {
    private Images() {
    }

    /** 3x5 digit glyphs, one row per 3 bits. */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** A 64x64 square in a colour taken from the name. */
    static byte[] solid(String name) {
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        return png(image);
    }

    /** The code's digits, dark on light. */
    static byte[] captcha(String code) {
        int scale = 5;
        BufferedImage image = new BufferedImage(code.length() * 4 * scale + scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, 0xF2F2F2);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int[] glyph = DIGITS[code.charAt(i) - '0'];
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((glyph[row] >> (2 - col) & 1) == 1) {
                        fill(image, (1 + i * 4 + col) * scale, (1 + row) * scale, scale, 0x203060);
                    }
                }
            }
        }
        return png(image);
    }

    /** The effect named by the api path's last part applied to the upload; null if it is no image. */
    static byte[] effect(String kind, byte[] upload, String age, String type) {
        BufferedImage source;
        try {
            source = ImageIO.read(new ByteArrayInputStream(upload));
        } catch (IOException e) {
            return null;
        }
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int[] min = {255, 255, 255};
        int[] max = {0, 0, 0};
        long[] corner = new long[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = source.getRGB(x, y);
                for (int c = 0; c < 3; c++) {
                    int v = p >> (16 - 8 * c) & 0xFF;
                    min[c] = Math.min(min[c], v);
                    max[c] = Math.max(max[c], v);
                }
            }
        }
        int[] corners = {source.getRGB(0, 0), source.getRGB(w - 1, 0), source.getRGB(0, h - 1), source.getRGB(w - 1, h - 1)};
        for (int p : corners) {
            for (int c = 0; c < 3; c++) {
                corner[c] += p >> (16 - 8 * c) & 0xFF;
            }
        }
        double years = age == null ? 30 : Double.parseDouble(age);
        int levels = 3 + Math.abs((type == null ? "" : type).hashCode()) % 4;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = source.getRGB(x, y);
                int[] v = {p >> 16 & 0xFF, p >> 8 & 0xFF, p & 0xFF};
                int alpha = 0xFF;
                int grey = (v[0] * 30 + v[1] * 59 + v[2] * 11) / 100;
                for (int c = 0; c < 3; c++) {
                    switch (kind) {
                        case "oldPhotoFix":
                            v[c] = max[c] == min[c] ? v[c] : (v[c] - min[c]) * 255 / (max[c] - min[c]);
                            break;
                        case "faceAgeChange":
                            double mix = Math.min(1, years / 100);
                            v[c] = (int) (v[c] * (1 - mix) + (grey + (2 - c) * 12 * mix) * mix);
                            break;
                        case "humanAnimeStyle":
                            v[c] = Math.round(v[c] * (levels - 1) / 255f) * 255 / (levels - 1);
                            break;
                        default:
                            break;
                    }
                    v[c] = Math.max(0, Math.min(255, v[c]));
                }
                if (kind.equals("bodySegment")) {
                    long distance = 0;
                    for (int c = 0; c < 3; c++) {
                        distance += Math.abs(v[c] - corner[c] / 4);
                    }
                    alpha = distance < 60 ? 0 : 0xFF;
                }
                out.setRGB(x, y, alpha << 24 | v[0] << 16 | v[1] << 8 | v[2]);
            }
        }
        return png(out);
    }

    private static void fill(BufferedImage image, int left, int top, int size, int rgb) {
        for (int y = top; y < top + size; y++) {
            for (int x = left; x < left + size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
