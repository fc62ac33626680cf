/*
 * Checks how AppActivity's static helpers bring settings and files in: the bundled settings CSV
 * turned into engine setter calls, settings and store XML fetched over HTTP, employee zips
 * unpacked under a folder for their kind and then deleted, and a temp image fetched. Engine calls
 * are read as strings from calls(), and each step compares only those added after a count taken
 * first. breakingOffServer answers every request with a chunked body that stops after its first
 * chunk. The tests use it to show that an interrupted download returns an empty path and leaves no
 * file behind.
 */
package com.tm.bottakurikorea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class SettingsAndFilesTest extends AppTestBase {
    /**
     * The files dir of the inherited activity, where every download and unzip below is expected to
     * land.
     */
    private String filesDir() {
        return activity.getFilesDir().getPath();
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** A loopback server whose answers break off after the first part of the body. */
    private static ServerSocket breakingOffServer() throws Exception {
        // Port 0 lets the system choose a free port, and tests read it back with getLocalPort;
        // binding to loopback keeps the listener local.
        ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accepting = new Thread(() -> {
            while (true) {
                try {
                    Socket client = listener.accept();
                    // Each connection gets its own thread, so one client that never sends a
                    // request does not hold up the others.
                    Thread answering = new Thread(() -> {
                        try (Socket connection = client) {
                            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.US_ASCII));
                            // Reads past the request line and headers up to the blank line that
                            // ends them; any request body is left unread.
                            while (!in.readLine().isEmpty()) { }
                            // Declares a chunked body and sends one four-byte chunk, "part", with
                            // no closing zero-length chunk. The try then closes the socket, so the
                            // client sees the body end early.
                            connection.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\npart".getBytes(StandardCharsets.US_ASCII));
                        } catch (Exception e) {
                            // the client closed a connection it sent nothing on
                        }
                    });
                    // Daemon threads cannot keep the JVM running after the tests finish.
                    answering.setDaemon(true);
                    answering.start();
                } catch (Exception closed) {
                    // Closing the listener makes accept throw, which ends this loop and its
                    // thread.
                    return;
                }
            }
        });
        accepting.setDaemon(true);
        accepting.start();
        return listener;
    }

    @Test
    public void theAssetSettingsReachTheEngineSetters() {
        // Calls made before this point are skipped by taking the count first.
        int before = calls().size();
        AppActivity.downloadSettingCSVInfoAd();
        List<String> handed = calls().subList(before, calls().size());
        // One setter call for each cell of each row the parser reads, then the save.
        assertEquals(1052 + 1, handed.size());
        assertTrue(handed.contains("cmdSetLifeRepareTime(300.0)"));
        assertTrue(handed.contains("cmdSetSarakin(0.5)"));
        assertTrue(handed.contains("cmdSetBonusAmount(14, 100)"));
        assertTrue(handed.contains("cmdSetEmployInfo(9, 2, 33.0)"));
        assertTrue(handed.contains("cmdSetEmployInfo(205, 5, 80.0)"));
        assertTrue(handed.contains("cmdSetStoreGemInfo(46, 1)"));
        assertTrue(handed.contains("cmdSetDrinkSellPrice(16, 500)"));
        assertTrue(handed.contains("cmdSetDrinkRateMatrix(2, 15, 1)"));
        assertEquals("cmdSaveEmployOrderInfo()", handed.get(handed.size() - 1));
    }

    @Test
    public void downloadedSettingsAndStoreXmlReachTheEngine() throws Exception {
        String csvUrl = server.putFile("ksetting.csv", "stamina_recovery_time,120\nlock_rate,\n".getBytes(StandardCharsets.UTF_8));
        new AppActivity.CSVSettingDownTask(csvUrl).execute();
        // The task does not finish on the calling thread, so the test waits for the save call,
        // which the previous test shows comes last.
        idleUntil(() -> calls().contains("cmdSaveEmployOrderInfo()"));
        assertTrue(calls().contains("cmdSetLifeRepareTime(120.0)"));
        // lock_rate has nothing after its comma, and its setter is handed 0.0.
        assertTrue(calls().contains("cmdSetGirlLockCatchRate(0.0)"));

        String xmlUrl = server.putFile("ksettings_03.xml", "<store id=\"3\"/>".getBytes(StandardCharsets.UTF_8));
        new AppActivity.XMLGameInfoDownTask(xmlUrl).execute();
        String saved = filesDir() + "/ksettings_03.xml";
        // The parse gets the path of the saved copy in the files dir, named after the last part of
        // the URL.
        idleUntil(() -> calls().contains("cmdXMLParse(" + saved + ")"));
        assertEquals("<store id=\"3\"/>", read(saved));

        // The server's copy changes here, but the call still returns the old path and the file
        // keeps its first content, so a file already saved is not fetched again.
        server.putFile("ksettings_03.xml", "<store id=\"changed\"/>".getBytes(StandardCharsets.UTF_8));
        assertEquals(saved, AppActivity.downloadXMLFile(xmlUrl));
        assertEquals("<store id=\"3\"/>", read(saved));

        // Store 3 maps to ksettings_03.xml, which is already saved; its parse is the latest call
        // as soon as the method returns.
        AppActivity.downloadGameInfoForStoreAd(3);
        assertEquals("cmdXMLParse(" + saved + ")", calls().get(calls().size() - 1));

        // A download that breaks off keeps no file, so a later call fetches it whole.
        try (ServerSocket breaking = breakingOffServer()) {
            // A body that breaks off makes the download return the empty string.
            assertEquals("", AppActivity.downloadXMLFile("http://127.0.0.1:" + breaking.getLocalPort() + "/files/ksettings_04.xml"));
        }
        assertFalse(new File(filesDir() + "/ksettings_04.xml").exists());
        String whole = server.putFile("ksettings_04.xml", "<store id=\"4\"/>".getBytes(StandardCharsets.UTF_8));
        // Once the complete file is served, the same name downloads whole and its path comes back.
        assertEquals("<store id=\"4\"/>", read(AppActivity.downloadXMLFile(whole)));
    }

    @Test
    public void employZipsUnzipUnderTheirKindAndFilesAreDeleted() throws Exception {
        // The array index is the kind passed below, so kind 0 must unpack under GIRLS_DIR, 1 under
        // BOYS_DIR and 2 under PROTECTORS_DIR.
        String[] dirs = {AppActivity.GIRLS_DIR, AppActivity.BOYS_DIR, AppActivity.PROTECTORS_DIR};
        for (int kind = 0; kind < dirs.length; kind++) {
            String zip = AppActivity.getDocPathAd("employ" + kind + ".zip");
            assertEquals(filesDir() + "/employ" + kind + ".zip", zip);
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                // A directory entry comes before the file inside it, so the unzip has to cope with
                // both kinds of entry.
                out.putNextEntry(new ZipEntry("img/"));
                out.putNextEntry(new ZipEntry("img/face.txt"));
                out.write(("face " + kind).getBytes(StandardCharsets.UTF_8));
            }
            AppActivity.unZipEmployFileAd("employ" + kind, kind);
            // For example, kind 1 unpacks employ1.zip to filesDir + BOYS_DIR +
            // "/employ1/img/face.txt": the zip's name without ".zip" becomes the folder under the
            // kind's dir.
            assertEquals("face " + kind, read(filesDir() + dirs[kind] + "/employ" + kind + "/img/face.txt"));

            AppActivity.deleteFileAd(zip);
            assertFalse(new File(zip).exists());
        }
    }

    @Test
    public void aTempFileIsDownloadedOnce() throws Exception {
        try (ServerSocket breaking = breakingOffServer()) {
            // Whatever name the URL ends in, the temp file is saved as sns.png; a broken-off
            // download returns "" and leaves no sns.png.
            assertEquals("", AppActivity.downloadTempFile("http://127.0.0.1:" + breaking.getLocalPort() + "/files/share.png"));
        }
        assertFalse(new File(filesDir() + "/sns.png").exists());
        String url = server.putFile("share.png", new byte[] {1, 2, 3});
        String saved = AppActivity.downloadTempFile(url);
        assertEquals(filesDir() + "/sns.png", saved);
        // The server now holds one byte, but the second call leaves the three-byte file as it was,
        // so an existing sns.png is not replaced.
        server.putFile("share.png", new byte[] {4});
        AppActivity.downloadTempFile(url);
        assertEquals(3, new File(saved).length());
    }
}
