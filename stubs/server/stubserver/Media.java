/*
 * Part of the server stand-in (see StubServer.java): the binary work of the picture hosts and the
 * download host. It draws the solid-colour PNG pictures behind the image URLs the server hands
 * out, reads the multipart form of a picture upload, and builds the .apk-named file offered for
 * an upgrade, served whole or from a "Range: bytes=n-" offset.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {

    private static final Pattern COLOUR = Pattern.compile("([0-9a-fA-F]{6})");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private Media() {
    }

    /** A 96x96 PNG of one colour: the first six hex digits in the name, else a colour from its hash. */
    static StubServer.Reply picture(String name) throws IOException {
        Matcher m = COLOUR.matcher(name);
        int rgb = m.find() ? Integer.parseInt(m.group(1), 16) : (name.hashCode() & 0x7f7f7f) | 0x404040;
        StubServer.Reply r = new StubServer.Reply();
        r.type = "image/png";
        r.body = png(96, 96, rgb);
        return r;
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] rows = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            rows[i++] = 0;
            for (int x = 0; x < w; x++) {
                rows[i++] = (byte) (rgb >> 16);
                rows[i++] = (byte) (rgb >> 8);
                rows[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(rows);
        }
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(head);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", head.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(StubServer.Call c) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = c.headers.get("content-type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String delimiter = "--" + type.substring(b + 9).replace("\"", "").trim();
        String body = new String(c.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher m = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (m.find()) {
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                parts.put(m.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /** The upgrade package named by the path, to a GET: a zip holding a note of its name, whole or from a range. */
    static StubServer.Reply apk(StubServer.Call c) throws IOException {
        String name = c.path.substring(c.path.lastIndexOf('/') + 1);
        if (!"GET".equals(c.method)) {
            return StubServer.Reply.status(405);
        }
        if (!name.endsWith(".apk")) {
            return StubServer.Reply.status(404);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            zip.putNextEntry(new ZipEntry("package.txt"));
            zip.write(("Upgrade package " + name + " from the server stand-in.\n").getBytes(StandardCharsets.UTF_8));
        }
        byte[] all = buf.toByteArray();
        StubServer.Reply r = new StubServer.Reply();
        r.type = "application/vnd.android.package-archive";
        // Only the start of a "bytes=n-" range is read. So "bytes=0-99" gets the whole file with
        // status 200, and "bytes=500-999" gets everything from offset 500 to the end. An HTTP
        // server that serves ranges would answer 206 with just the bytes asked for.
        Matcher m = RANGE.matcher(String.valueOf(c.headers.get("range")));
        int from = m.find() ? Integer.parseInt(m.group(1)) : 0;
        if (from >= all.length && from > 0) {
            r.status = 416;
            return r;
        }
        if (from > 0) {
            r.status = 206;
            r.headers.put("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        }
        r.body = Arrays.copyOfRange(all, from, all.length);
        return r;
    }
}
