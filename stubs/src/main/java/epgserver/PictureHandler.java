/*
 * Draws each picture once and keeps it by name in a concurrent map for later requests. The PNG is
 * built by hand: each row is a zero filter byte followed by RGB triples, all rows are deflated
 * into one IDAT chunk after IHDR, and every chunk ends with a CRC32 of its type and data. The hue
 * comes from the name's hash code.
 */
package epgserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the content (EPG) server's picture host: answers {@code /pic/<name>.png} with a
 * small PNG of one colour derived from the name: portrait for a name starting with "poster",
 * square for "icon", landscape for any other.
 */
final class PictureHandler {
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();

    void handle(Exchange exchange) throws IOException {
        String name = exchange.path.substring("/pic/".length());
        if (name.endsWith(".png")) {
            name = name.substring(0, name.length() - ".png".length());
        }
        byte[] png = pictures.get(name);
        if (png == null) {
            png = draw(name);
            pictures.put(name, png);
        }
        exchange.respond(200, "image/png", png);
    }

    private static byte[] draw(String name) throws IOException {
        int width = 320;
        int height = 180;
        if (name.startsWith("poster")) {
            width = 200;
            height = 300;
        } else if (name.startsWith("icon")) {
            width = 96;
            height = 96;
        }
        int rgb = colour(name);
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        for (int y = 0; y < height; y++) {
            deflater.write(row);
        }
        deflater.close();

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.writeByte(8); // bits per sample
        ihdr.writeByte(2); // colour type: RGB
        ihdr.writeByte(0);
        ihdr.writeByte(0);
        ihdr.writeByte(0);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    /** A calm colour: the hue from the name, fixed saturation and brightness; 0xRRGGBB. */
    private static int colour(String name) {
        int hue = (name.hashCode() & 0x7fffffff) % 360;
        double brightness = 0.75;
        double chroma = brightness * 0.45;
        double x = chroma * (1 - Math.abs(hue / 60.0 % 2 - 1));
        double[][] sectors = {{chroma, x, 0}, {x, chroma, 0}, {0, chroma, x}, {0, x, chroma}, {x, 0, chroma},
            {chroma, 0, x}};
        double[] rgb = sectors[hue / 60];
        double m = brightness - chroma;
        int r = (int) Math.round((rgb[0] + m) * 255);
        int g = (int) Math.round((rgb[1] + m) * 255);
        int b = (int) Math.round((rgb[2] + m) * 255);
        return (r << 16) | (g << 8) | b;
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
