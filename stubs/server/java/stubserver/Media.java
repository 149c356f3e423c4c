// Files of the small working replacement of the app's server: course packages, images, web pages and the update APK, generated on request from the data.
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Paths: /packages/&lt;course_no&gt;/imsmanifest.xml and /packages/&lt;course_no&gt;/sco&lt;unit id&gt;/{1.mp4,1.pdf,1.mp3,
 * data.zip,index.html}; /img/&lt;name&gt;.png; /web/...; /app/app.apk. Empty segments ("//") are ignored.
 * XML attributes are written in alphabetical order, because CourseParser reads them by position and
 * the JDK's DOM (Robolectric) sorts them by name while Android's keeps the source order.
 */
class Media {
    private final Data d;
    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    Media(Data d) {
        this.d = d;
    }

    byte[] get(String path) throws IOException {
        List<String> s = new ArrayList<>();
        for (String p : path.split("/")) if (!p.isEmpty()) s.add(p);
        String key = String.join("/", s);
        byte[] b = cache.get(key);
        if (b == null && (b = make(s)) != null) cache.put(key, b);
        return b;
    }

    static String type(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "xml": return "text/xml; charset=UTF-8";
            case "html": return "text/html; charset=UTF-8";
            case "png": return "image/png";
            case "pdf": return "application/pdf";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "zip": return "application/zip";
            case "apk": return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private byte[] make(List<String> s) throws IOException {
        String first = s.isEmpty() ? "" : s.get(0), last = s.isEmpty() ? "" : s.get(s.size() - 1);
        if (first.equals("img") && s.size() == 2 && last.endsWith(".png")) return png(last);
        if (first.equals("app") && s.size() == 2 && last.equals("app.apk")) return apk();
        if (first.equals("web") && last.endsWith(".html")) return html(String.join("/", s), "");
        if (!first.equals("packages") || s.size() < 3) return null;
        Map<String, String> c = d.find("course", "course_no", s.get(1));
        if (c == null) return null;
        if (s.size() == 3 && last.equals("imsmanifest.xml")) return manifest(c);
        Map<String, String> u = null;
        for (Map<String, String> x : d.all("sco", "layout", c.get("layout"))) if (("sco" + x.get("id")).equals(s.get(2))) u = x;
        if (u == null || s.size() != 4) return null;
        int secs = Math.max(1, (int) Data.num(u.get("seconds")));
        String tag = c.get("course_no") + " " + s.get(2);
        switch (last) {
            case "1.mp4": return mp4(secs);
            case "1.mp3": return mp3(secs);
            case "1.pdf": return pdf(tag, 3);
            case "index.html": return html(u.get("title"), "<video src=\"1.mp4\" controls></video>");
            case "data.zip": return zip(u, tag, secs);
        }
        return null;
    }

    /** imsmanifest.xml as CourseParser.importScorms reads it: chapters (items under organization) and their lessons. */
    private byte[] manifest(Map<String, String> c) {
        String no = c.get("course_no");
        List<Map<String, String>> units = d.all("sco", "layout", c.get("layout"));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<manifest identifier=\"MAN-" + no
                + "\" version=\"1.0\">\n<organizations default=\"ORG-" + no + "\">\n<organization identifier=\"ORG-" + no
                + "\">\n<title>" + esc(c.get("course_name")) + "</title>\n");
        for (Map<String, String> ch : units) {
            if (!ch.get("parent").isEmpty()) continue;
            StringBuilder lessons = new StringBuilder();
            int secs = 0;
            for (Map<String, String> l : units) {
                if (!l.get("parent").equals(ch.get("id"))) continue;
                lessons.append(item(l, true)).append("<metadata>\n<duration>").append(hms(Data.num(l.get("seconds"))))
                        .append("</duration>\n</metadata>\n</item>\n");
                secs += Data.num(l.get("seconds"));
            }
            if (lessons.length() == 0) secs = (int) Data.num(ch.get("seconds"));
            x.append(item(ch, lessons.length() == 0)).append("<metadata>\n<lom>\n<duration>").append(hms(secs)).append("</duration>\n</lom>\n</metadata>\n")
                    .append(lessons).append("</item>\n");
        }
        x.append("</organization>\n</organizations>\n<resources>\n");
        for (Map<String, String> u : units)
            x.append("<resource identifier=\"RES").append(u.get("id")).append("\" type=\"webcontent\" href=\"sco").append(u.get("id")).append("/index.html\"/>\n");
        return x.append("</resources>\n</manifest>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A chapter with lessons only groups them: as in SCORM it names no resource, so its course_sco_id is its sco_id. */
    private static String item(Map<String, String> u, boolean ref) {
        return "<item identifier=\"ITEM" + u.get("id") + "\"" + (ref ? " identifierref=\"RES" + u.get("id") + "\"" : "") + ">\n<title>" + esc(u.get("title")) + "</title>\n";
    }

    /** data.zip of a three-screen unit: data.xml (menu, page times), course.xml (navs) and the PDFs it names. */
    private byte[] zip(Map<String, String> u, String tag, int secs) throws IOException {
        String t = esc(u.get("title"));
        String data = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data>\n<menu>\n"
                + "<section name=\"" + t + " 1\" pos=\"00:00:00\">\n<entry name=\"1.1\" pos=\"00:00:00\"/>\n<entry name=\"1.2\" pos=\"" + hms(secs / 6) + "\"/>\n</section>\n"
                + "<section name=\"" + t + " 2\" pos=\"" + hms(secs / 2) + "\">\n<entry name=\"2.1\" pos=\"" + hms(secs / 2) + "\"/>\n</section>\n"
                + "</menu>\n<document>\n";
        for (int i = 0; i < 3; i++) data += "<page pos=\"" + hms(secs * i / 3) + "\" until=\"" + hms(secs * (i + 1) / 3) + "\"/>\n";
        data += "</document>\n</data>\n";
        String course = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<course>\n<nav name=\"课件\" src=\"lecture.pdf\" type=\"play\"/>\n"
                + "<nav name=\"讲义\" src=\"handouts\">\n<file name=\"讲义一\" src=\"handout1.pdf\"/>\n</nav>\n<nav name=\"退出\" src=\"exit\"/>\n</course>\n";
        return zip("data.xml", data.getBytes(StandardCharsets.UTF_8), "course.xml", course.getBytes(StandardCharsets.UTF_8),
                "lecture.pdf", pdf(tag + " lecture", 3), "handout1.pdf", pdf(tag + " handout", 2));
    }

    private static byte[] zip(Object... nameBytes) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(o)) {
            for (int i = 0; i < nameBytes.length; i += 2) {
                ZipEntry e = new ZipEntry((String) nameBytes[i]);
                e.setTime(1262304000000L); // fixed, so a resumed download sees the same bytes
                z.putNextEntry(e);
                z.write((byte[]) nameBytes[i + 1]);
            }
        }
        return o.toByteArray();
    }

    /** A small valid PDF: one text line per page ("tag - page i of n") on a tinted background. */
    static byte[] pdf(String tag, int pages) {
        List<String> objs = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objs.add("<</Type/Catalog/Pages 2 0 R>>");
        objs.add("<</Type/Pages/Kids[" + kids.toString().trim() + "]/Count " + pages + ">>");
        objs.add("<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>");
        for (int i = 0; i < pages; i++) {
            String text = (tag + " - page " + (i + 1) + " of " + pages).replaceAll("[^ -~]", "?").replaceAll("([()\\\\])", "\\\\$1");
            String stream = String.format(Locale.US, "%.2f 0.9 1 rg 0 0 842 595 re f 0 0 0 rg BT /F1 36 Tf 60 300 Td (%s) Tj ET",
                    0.6 + 0.4 * i / pages, text);
            objs.add("<</Type/Page/Parent 2 0 R/MediaBox[0 0 842 595]/Resources<</Font<</F1 3 0 R>>>>/Contents " + (5 + 2 * i) + " 0 R>>");
            objs.add("<</Length " + stream.length() + ">>\nstream\n" + stream + "\nendstream");
        }
        StringBuilder p = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.size(); i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", p.length()));
            p.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int start = p.length();
        p.append(xref).append("trailer\n<</Size ").append(objs.size() + 1).append("/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return p.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** 320x180 PNG in one colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        int w = 320, h = 180;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f));
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        im.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    /** Silent MPEG-2 Layer III: 16 kHz mono 8 kbit/s, 36-byte frames of 576 samples (36 ms). */
    private static byte[] mp3(int secs) {
        int n = (int) Math.ceil(secs / 0.036);
        byte[] b = new byte[n * 36];
        for (int i = 0; i < n; i++) {
            b[i * 36] = (byte) 0xFF;
            b[i * 36 + 1] = (byte) 0xF3;
            b[i * 36 + 2] = 0x18;
            b[i * 36 + 3] = (byte) 0xC0;
        }
        return b;
    }

    /** MP4 with one audio track holding the silent MP3 frames (object type 0x6B). */
    private static byte[] mp4(int secs) throws IOException {
        byte[] frames = mp3(secs);
        int n = frames.length / 36, ms = n * 36;
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(0x200), "isommp41".getBytes(StandardCharsets.US_ASCII));
        byte[] moov = null;
        for (int pass = 0; pass < 2; pass++) {
            int offset = pass == 0 ? 0 : ftyp.length + moov.length + 8;
            byte[] esds = box("esds", ints(0), bytes(0x03, 21, 0, 0, 0, 0x04, 13, 0x6B, 0x15, 0, 0, 36, 0, 0, 0x1F, 0x40, 0, 0, 0x1F, 0x40, 0x06, 1, 0x02));
            byte[] stbl = box("stbl", box("stsd", ints(0, 1), box("mp4a", ints(0, 1, 0, 0, (1 << 16) | 16, 0, 16000 << 16), esds)),
                    box("stts", ints(0, 1, n, 576)), box("stsc", ints(0, 1, 1, n, 1)), box("stsz", ints(0, 36, n)), box("stco", ints(0, 1, offset)));
            byte[] minf = box("minf", box("smhd", ints(0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
            byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 16000, n * 576, 0x55C40000)),
                    box("hdlr", ints(0, 0), "soun".getBytes(StandardCharsets.US_ASCII), ints(0, 0, 0), "SoundHandler\0".getBytes(StandardCharsets.US_ASCII)), minf);
            int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
            byte[] tkhd = box("tkhd", ints(7, 0, 0, 1, 0, ms, 0, 0, 0, 0x01000000), ints(matrix), ints(0, 0));
            byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, ms, 0x10000, 0x01000000, 0, 0), ints(matrix), ints(0, 0, 0, 0, 0, 0, 2));
            moov = box("moov", mvhd, box("trak", tkhd, mdia));
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(ftyp);
        o.write(moov);
        o.write(box("mdat", frames));
        return o.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(o);
        int len = 8;
        for (byte[] p : parts) len += p.length;
        out.writeInt(len);
        out.writeBytes(type);
        for (byte[] p : parts) out.write(p);
        return o.toByteArray();
    }

    private static byte[] ints(int... v) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(o);
        for (int i : v) out.writeInt(i);
        return o.toByteArray();
    }

    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    /** The update package: a zip in APK form; whether it installs is decided by the app's signature check. */
    private byte[] apk() throws IOException {
        byte[] filler = new byte[128 * 1024];
        new Random(1).nextBytes(filler);
        return zip("assets/release.txt", ("version " + d.setting("latest_version")).getBytes(StandardCharsets.UTF_8), "assets/filler.bin", filler);
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1>" + body + "</body></html>\n").getBytes(StandardCharsets.UTF_8);
    }

    private static String hms(double secs) {
        int s = (int) secs;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replaceAll("\\s+", " ");
    }
}
