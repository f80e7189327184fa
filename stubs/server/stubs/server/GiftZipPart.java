/*
 * Stand-in for the gift resource host: the animation package of a super gift, served raw at
 * http://<any host>/gift/zip/<giftId>.zip as a zip of <giftId>/ frames (placeholder PNG bytes).
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GiftZipPart implements StandInServers.Part {

    @Override
    public void start(StandInServers servers) {
        servers.http().createContext("/gift/zip/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/gift/zip/".length());
            String giftId = name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (int i = 0; i < 2; i++) {
                    zip.putNextEntry(new ZipEntry(giftId + "/" + i + ".png"));
                    zip.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
                    zip.closeEntry();
                }
            }
            servers.raw(ex, "application/zip", bytes.toByteArray());
        });
    }
}
