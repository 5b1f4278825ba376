/*
 * Feeds URLs to the WebView's download listener and checks how each kind is handled: an http file
 * is confirmed with its name and size, then queued with DownloadManager; a failed size lookup
 * still asks; a data: URI is decoded and written to the public Downloads folder once storage
 * permission is held; and a blob: URL is read back by a script the page runs.
 */
package mt.webapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.webkit.DownloadListener;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;

public class DownloadTest extends AppCase {
    DownloadListener downloads() {
        return web.getDownloadListener();
    }

    void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static File saved() {
        // Expects exactly one file in the Downloads directory, so a test that saves twice or not
        // at all fails here.
        File[] files = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    static String host() {
        // Loopback address plus a trailing colon; callers append the port and path.
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":";
    }

    static void awaitDialog() throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, about five seconds in all, since the dialog shows
        // only after work outside the main looper finishes and posts back to it.
        for (int i = 0; i < 500 && dialog() == null; i++) {
            Thread.sleep(10);
            idle(Duration.ZERO);
        }
    }

    @Test
    public void httpDownloadConfirmsNameAndSizeThenQueues() throws Exception {
        // Port 0 picks a free port; the server answers every path with 2048 zero bytes and a
        // matching length header.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2048);
            exchange.getResponseBody().write(new byte[2048]);
            exchange.close();
        });
        server.start();
        try {
            // The server is stopped as soon as the dialog shows; the queued request is then
            // checked on the shadow DownloadManager, which needs no server.
            downloads().onDownloadStart(host() + server.getAddress().getPort() + "/files/report.pdf", "", null, "application/pdf", 2048);
            awaitDialog();
        } finally {
            server.stop(0);
        }
        // The name is the last path segment, and 2048 bytes shows as 2048 / 1024 = 2.00KB, with
        // two decimals.
        assertEquals("文件名称:report.pdf\n\n文件大小:2.00KB", message());
        confirm();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("开始下载", toast());
    }

    @Test
    public void downloadWhoseSizeCannotBeHadStillAsks() throws Exception {
        int port;
        // Binding and then closing a socket yields a port nothing listens on, so the size request
        // fails to connect.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        // With a null mimetype and a length of -1 only the file name is certain, so only the
        // message's start is checked.
        downloads().onDownloadStart(host() + port + "/app.apk", "", null, null, -1);
        awaitDialog();
        assertTrue(message().startsWith("文件名称:app.apk"));
    }

    @Test
    public void dataLinkAsksForStorageThenSavesWithTypeExtension() throws Exception {
        String png = "data:image/png;base64,iVBORw0KGgo=";
        // Without storage permission the first attempt only asks, and confirming requests
        // permissions with code 100; after granting, the same link saves at once with no dialog.
        downloads().onDownloadStart(png, "", null, "image/png", 8);
        assertTrue(message().endsWith("请求保存文件?"));
        confirm();
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        grantStorage();
        downloads().onDownloadStart(png, "", null, "image/png", 8);
        assertEquals("文件保存成功", toast());
        // The extension comes from the image/png type, and the file holds the decoded payload,
        // matching the eight bytes asserted.
        assertTrue(saved().getName().endsWith(".png"));
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, Files.readAllBytes(saved().toPath()));
    }

    @Test
    public void corruptDataLinkIsReported() {
        grantStorage();
        // A payload that fails to decode is reported by toast as a damaged file and nothing is
        // saved.
        downloads().onDownloadStart("data:image/png;base64,iVBOR", "", null, "image/png", 4);
        assertEquals("文件损坏", toast());
    }

    @Test
    public void blobLinkIsReadByScriptAndStored() throws Exception {
        grantStorage();
        // A blob URL exists only inside the page, so the listener injects a script that GETs it
        // and passes the data as base64 to window.webapp.storage.
        downloads().onDownloadStart("blob:https://www.example.com/1", "", null, "text/plain", 2);
        assertTrue(script().contains("request.open('GET','blob:https://www.example.com/1',true);"));
        assertTrue(script().contains("window.webapp.storage(base64data);"));
        // The test makes the page's call to storage itself with a data URI of the text type; the
        // .txt extension comes from text/plain.
        activity.storage("data:text/plain;base64,aGk=");
        assertTrue(saved().getName().endsWith(".txt"));
        assertEquals("hi", new String(Files.readAllBytes(saved().toPath())));
    }
}
