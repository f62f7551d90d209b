/*
 * Downloads files over HTTP into local storage and reports progress through an Android Handler.
 * Each download method first requires external storage to be mounted, opens an HttpURLConnection,
 * picks a target name and directory, then copies the body in 1024-byte chunks. While copying it
 * posts what=0 messages, and at the end it posts a what=1 message whose obj is the saved absolute
 * path. Names come from a timestamp, the URL, or the Content-Disposition header, and header names
 * pass through baseName; target directories come from the FileUtils singleton. IO failures
 * propagate to the caller, except in getFileName, which returns null.
 */
package com.valvitor.mall.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class DownFileUtils {
    private String TAG = DownFileUtils.class.getSimpleName();

    private static DownFileUtils downFileUtils;

    /**
     * Created lazily on the first call and then returned to every later caller; the class keeps no
     * per-download state, so the one instance serves all downloads.
     */
    public static DownFileUtils getInstance() {
        if (downFileUtils == null)
            downFileUtils = new DownFileUtils();
        return downFileUtils;
    }

    /**
     * Keeps only the part after the last '/' or '\\'; when neither occurs, lastIndexOf gives -1
     * for both, so the start index is 0 and the whole name stays. For example, "../img/a.jpg"
     * gives "a.jpg", while "x/.." gives "..", which becomes an empty string so that no directory
     * reference is used as a name.
     */
    private String baseName(String name) {
        String n = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (n.equals(".") || n.equals(".."))
            return "";
        return n;
    }

    /**
     * Saves the image as "<millis>.jpg" in the public Pictures directory. When external storage is
     * not mounted it posts nothing and returns null. Each chunk written posts a what=0 message
     * with no obj, so the handler learns of activity but not of a percent. The handler must be
     * non-null, since obtainMessage is called on it inside the loop.
     */
    public File getPicFromServer(String urlStr, Handler handler) throws Exception {
        File file = null;
        FileOutputStream outputStream = null;
        BufferedInputStream bis = null;
        InputStream is = null;
        String destDir = "";
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                URL url = new URL(urlStr);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(5 * 1000);
                is = con.getInputStream();
                long t = System.currentTimeMillis();
                destDir = FileUtils.getInstance().getDIRECTORY_PICTURESDir();
                file = new File(destDir, t + ".jpg");
                Log.i(TAG, file.getAbsolutePath());
                outputStream = new FileOutputStream(file);
                bis = new BufferedInputStream(is);
                byte[] arr = new byte[1024];
                int len;
                // read returns -1 at end of stream, and len may be less than 1024, so only the
                // first len bytes of arr are written.
                while ((len = bis.read(arr)) != -1) {
                    outputStream.write(arr, 0, len);
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                // Posted only after the loop ends normally; if reading or writing throws, no
                // what=1 is sent and the exception leaves once the finally block has closed the
                // streams.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = file.getAbsolutePath();
                handler.sendMessage(msg);
            }
        } finally {
            // Each stream is closed only if it was opened, so a failure before a stream was
            // created skips that close.
            if (outputStream != null)
                outputStream.close();
            if (bis != null)
                bis.close();
            if (is != null)
                is.close();
        }
        return file;
    }

    /**
     * Resolves a download name without saving anything. The default is the request time in millis
     * as a string with no extension; a 200 response replaces it with the header or URL name. Any
     * IOException, including a malformed URL, is printed and turns into null, so callers must
     * handle null as well as a bare number.
     */
    public String getFileName(String httpPath) {
        HttpURLConnection conn;
        try {
            URL url = new URL(httpPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            // connect sends the request; getResponseCode then waits for the status, and any status
            // other than 200 keeps the millis name.
            conn.connect();
            long t = System.currentTimeMillis();
            int responseCode = conn.getResponseCode();
            String fileName = t + "";
            if (responseCode == HttpURLConnection.HTTP_OK) {
                //从返回的响应头中拿到Content-Disposition这个字段的值
                String header = conn.getHeaderField("Content-Disposition");
                // A header that is absent or has no "filename=" falls back to the URL path.
                // Otherwise the text after "filename=" is URL-decoded and then its quotes are
                // removed. For example, filename="a%20b.jpg" becomes a b.jpg.
                if (header == null || !header.contains("filename=")) {
                    //没有拿到的时候就截取链接中的文件名
                    URL downloadUrl = conn.getURL();
                    // getFile returns the path together with any query, so ".../b.jpg?v=2" gives
                    // "b.jpg?v=2", and a path ending in '/' gives an empty name.
                    String file = downloadUrl.getFile();
                    fileName = file.substring(file.lastIndexOf("/") + 1);
                } else {
                    //例如 Content-Disposition: attachment; filename="encodeURI.js.mp4"
                    //截取 filename= 后面的内容
                    fileName = header.substring(header.indexOf("filename=") + 9);
                    //解码并去掉双引号
                    fileName = baseName(URLDecoder.decode(fileName, "UTF-8").replaceAll("\"", ""));
                }
            }
            return fileName;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same copy loop as the two-argument version, but with a chosen directory and a
     * server-supplied name. A null path saves to the public Pictures directory, otherwise into
     * path. The final what=1 message also carries type in arg1 so one handler can tell several
     * downloads apart. Returns null without posting when external storage is not mounted.
     */
    public File getPicFromServer(String urlStr, Handler handler, String path, int type) throws Exception {
        File file;
        FileOutputStream outputStream = null;
        BufferedInputStream bis = null;
        InputStream is = null;
        String destDir;
        String fileNames = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                URL url = new URL(urlStr);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(5 * 1000);
                is = con.getInputStream();
                long t = System.currentTimeMillis();
                // getInputStream has already run, and HttpURLConnection throws from it on statuses
                // of 400 and above, so only other non-200 statuses reach this check; they leave
                // fileNames null.
                int responseCode = con.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    //从返回的响应头中拿到Content-Disposition这个字段的值
                    String header = con.getHeaderField("Content-Disposition");
                    if (header == null || !header.contains("filename=")) {
                        //没有拿到的时候就截取链接中的文件名
                        URL downloadUrl = con.getURL();
                        // As in getFileName, any query string stays part of the name.
                        String urlPath = downloadUrl.getFile();
                        fileNames = urlPath.substring(urlPath.lastIndexOf("/") + 1);
                    } else {
                        //例如 Content-Disposition: attachment; filename="encodeURI.js.mp4"
                        //截取 filename= 后面的内容
                        fileNames = header.substring(header.indexOf("filename=") + 9);
                        //解码并去掉双引号
                        fileNames = baseName(URLDecoder.decode(fileNames, "UTF-8").replaceAll("\"", ""));
                    }
                }
                // An empty name, as from a URL path ending in '/', falls back to "<millis>.jpg".
                if (StringUtils.getInstance().isEmpty(fileNames)) {
                    fileNames = t + ".jpg";
                }
                if (path == null) {
                    destDir = FileUtils.getInstance().getDIRECTORY_PICTURESDir();
                    file = new File(destDir, fileNames);
                } else {
                    file = new File(path, fileNames);
                }
                // A repeated download of the same name therefore replaces the earlier file.
                if (file.exists())
                    file.delete();
                Log.i(TAG, file.getAbsolutePath());
                outputStream = new FileOutputStream(file);
                bis = new BufferedInputStream(is);
                byte[] arr = new byte[1024];
                int len;
                while ((len = bis.read(arr)) != -1) {
                    outputStream.write(arr, 0, len);
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                Message msg = handler.obtainMessage();
                // arg1 echoes the caller's type unchanged; the what=0 messages posted during the
                // copy do not set it.
                msg.arg1 = type;
                msg.what = 1;
                msg.obj = file.getAbsolutePath();
                handler.sendMessage(msg);
            } else file = null;
        } finally {
            if (outputStream != null)
                outputStream.close();
            if (bis != null)
                bis.close();
            if (is != null)
                is.close();
        }
        return file;
    }


    /**
     * Saves into the public Movies directory as "<millis>.<ext>", where ext is everything after
     * the last '.' of urlStr, kept to its last path segment. For example, ".../clip.mp4" gives
     * "mp4".
     */
    public File getVideoFromServer(String urlStr, Handler handler) throws Exception {
        File file = null;
        BufferedInputStream bis = null;
        FileOutputStream outputStream = null;
        InputStream is = null;
        String destDir;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                URL url = new URL(urlStr);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(5 * 1000);
                is = con.getInputStream();
                long t = System.currentTimeMillis();
                // If urlStr contains no '.', lastIndexOf gives -1 and the whole URL goes to
                // baseName, leaving only its last path segment as the extension.
                String fileType = baseName(urlStr.substring(urlStr.lastIndexOf(".") + 1));
                destDir = FileUtils.getInstance().getDIRECTORY_MOVIESDir();
                file = new File(destDir, t + "." + fileType);
                Log.i(TAG, file.getAbsolutePath());
                outputStream = new FileOutputStream(file);
                // Running count of bytes written, used for the percent below.
                long allLen = 0;
                bis = new BufferedInputStream(is);
                byte[] arr = new byte[1024];
                int len;
                while ((len = bis.read(arr)) != -1) {
                    outputStream.write(arr, 0, len);
                    allLen += len;
                    // Without a content length (chunked) there is no percent to post.
                    if (con.getContentLength() > 0) {
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        //下载进度百分比
                        msg.obj = new BigDecimal(allLen / (double) con.getContentLength()).floatValue() * 100.0F;
                        handler.sendMessage(msg);
                    }
                }
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = file.getAbsolutePath();
                handler.sendMessage(msg);
            }
        } finally {
            if (outputStream != null)
                outputStream.close();
            if (bis != null)
                bis.close();
            if (is != null)
                is.close();
        }
        return file;
    }

    /**
     * Saves into the app's music cache directory under the header or URL name. It does not check
     * the response code. The final what=1 carries the path, and earlier what=0 messages carry
     * progress when the length is known.
     */
    public File getFileFromServer(String urlStr, Handler handler) throws Exception {
        File file = null;
        BufferedInputStream bis = null;
        FileOutputStream outputStream = null;
        InputStream is = null;
        String destDir;
        String fileNames = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                URL url = new URL(urlStr);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(5 * 1000);
                is = con.getInputStream();
                //从返回的响应头中拿到Content-Disposition这个字段的值
                String header = con.getHeaderField("Content-Disposition");
                if (header == null || !header.contains("filename=")) {
                    //没有拿到的时候就截取链接中的文件名
                    URL downloadUrl = con.getURL();
                    String urlPath = downloadUrl.getFile();
                    fileNames = urlPath.substring(urlPath.lastIndexOf("/") + 1);
                } else {
                    //例如 Content-Disposition: attachment; filename="encodeURI.js.mp4"
                    //截取 filename= 后面的内容
                    fileNames = header.substring(header.indexOf("filename=") + 9);
                    //解码并去掉双引号
                    fileNames = baseName(URLDecoder.decode(fileNames, "UTF-8").replaceAll("\"", ""));
                }
                // An empty name, as from a URL path ending in '/', takes the current millis.
                if (StringUtils.getInstance().isEmpty(fileNames)) {
                    fileNames = System.currentTimeMillis() + "";
                }
                // getDiskMusicCacheDir returns a path ending in '/', which File accepts as the
                // parent.
                destDir = FileUtils.getInstance().getDiskMusicCacheDir();
                file = new File(destDir, fileNames);
                Log.i(TAG, file.getAbsolutePath());
                // Opening the stream truncates any existing file of the same name, so the new
                // download replaces it.
                outputStream = new FileOutputStream(file);
                long allLen = 0;
                bis = new BufferedInputStream(is);
                byte[] arr = new byte[1024];
                int len;
                while ((len = bis.read(arr)) != -1) {
                    outputStream.write(arr, 0, len);
                    allLen += len;
                    // Without a content length (chunked) there is no percent to post.
                    if (con.getContentLength() > 0) {
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        //下载进度百分比
                        msg.obj = new BigDecimal(allLen / (double) con.getContentLength()).floatValue() * 100.0F;
                        handler.sendMessage(msg);
                    }
                }
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = file.getAbsolutePath();
                handler.sendMessage(msg);
            }
        } finally {
            if (outputStream != null)
                outputStream.close();
            if (bis != null)
                bis.close();
            if (is != null)
                is.close();
        }
        return file;
    }
}
