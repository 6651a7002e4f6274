// Stand-in backend: uploads kept under their attachment id, the list of an attachment's files,
// and the images the stand-in server hands out (uploads, e-signatures, worker QR codes, and a
// plain placeholder for seed pictures it has no file for), and the installers of stored app versions.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.exam.train.util.MyUrl;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

class FileApi {
    static final String FILES = "/files/";
    private final Store store;

    FileApi(StandInServer srv, Store store) {
        this.store = store;
        srv.route(MyUrl.UPLOADFILE, this::upload);
        srv.route(MyUrl.FILELIST, this::list);
        srv.openRoute(FILES, this::serve);
    }

    /** POST multipart /minio/file/object/{attachmentId}, part "file"; a file above uploadRules.maxBytes is refused. */
    private Object upload(Req r) {
        if (r.tail.isEmpty() || r.fileBytes == null) {
            return Json.fail("文件上传失败");
        }
        int max = store.object("uploadRules").getIntValue("maxBytes");
        if (max > 0 && r.fileBytes.length > max) {
            return Json.fail("文件大小超出限制（最大" + (max >= 1024 ? max / 1024 + "KB" : max + "B") + "）");
        }
        Store.StoredFile f = store.saveFile(r.tail, r.fileName, r.fileBytes);
        String ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.') + 1) : "";
        return Json.ok("上传成功", Json.of("id", f.id, "attachmentId", f.attachmentId, "fileName", f.id + "." + ext,
                "originalFileName", f.name, "fileSize", String.valueOf(f.bytes.length), "fileType", ext, "bucket", "stand-in",
                "etag", Integer.toHexString(java.util.Arrays.hashCode(f.bytes)), "delFlag", "0"));
    }

    /** GET /minio/file/objectUrl/{attachmentId}: the URLs of its files. */
    private Object list(Req r) {
        JSONArray urls = new JSONArray();
        for (Object id : store.filesOf(r.tail)) {
            urls.add(FILES + "upload/" + id);
        }
        return Json.ok(urls);
    }

    private Object serve(Req r) throws IOException, WriterException {
        String name = r.tail;
        if (name.startsWith("upload/")) {
            Store.StoredFile f = store.file(name.substring(7));
            return new StandInServer.Raw("application/octet-stream", f == null ? null : f.bytes);
        }
        if (name.startsWith("sign/")) {
            JSONObject a = store.byId("accounts", name.substring(5).replace(".png", ""));
            String sign = Json.str(a, "signature");
            return new StandInServer.Raw("image/png", sign.isEmpty() ? null : Base64.getMimeDecoder().decode(sign));
        }
        if (name.startsWith("qr/")) {
            String[] parts = name.replace(".png", "").split("/");
            return new StandInServer.Raw("image/png", parts.length == 3 ? qr(store.qrPayload(parts[1], parts[2])) : null);
        }
        if (name.endsWith(".apk")) {
            return new StandInServer.Raw("application/vnd.android.package-archive",
                    store.find("appVersions", "href", FILES + name) == null ? null : installer());
        }
        return new StandInServer.Raw("image/png", name.endsWith(".png") ? placeholder(name) : null);
    }

    /**
     * A stored version's installer. The stand-in keeps no release builds: it hands out the app's own
     * built package (target/resources.ap_, a zip with its binary manifest), which parses as a package.
     */
    private static byte[] installer() throws IOException {
        java.nio.file.Path apk = java.nio.file.Paths.get("target/resources.ap_");
        return java.nio.file.Files.exists(apk) ? java.nio.file.Files.readAllBytes(apk) : null;
    }

    private static byte[] qr(String text) throws WriterException, IOException {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return png(img);
    }

    /** A plain solid picture, its colour taken from the name so different pictures differ. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f)));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
