/*
 * Uploads text fields and local files as one multipart/form-data POST on a background thread, then
 * reports the parsed JSON reply on the main thread. doInBackground writes the parameters first,
 * then streams each file from disk, closes the body with the final boundary and reads the
 * response. onPostExecute turns that JSONObject into a call to onSuccess or onfailed. The listener
 * must be set before the task finishes, and the target address is the first argument given to
 * execute.
 */
package com.welrirel.doorlock.net.request;

import android.os.AsyncTask;

import com.welrirel.doorlock.utils.TbLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * 上传图片：以 multipart/form-data 把文本参数和文件（表单名 -> 本地路径）POST 到 execute 给的地址。
 * 在后台线程上传，结果在主线程回调：服务器返回 code 0 为成功，否则把返回的 json 交给 onfailed
 * （网络错误时为 null）。
 */
public class UploadImgageTask extends AsyncTask<String, Void, JSONObject> {

    /**
     * Multipart syntax requires CRLF line endings; a bare newline would not end the part headers.
     */
    private static final String LINE_END = "\r\n";

    /**
     * Maps each form field name to its value; when null, no text parts are written.
     */
    private Map<String, String> params;
    /**
     * Maps each form field name to a local file path; each entry becomes one file part, and null
     * means no files.
     */
    private Map<String, String> files;
    /**
     * Read only in onPostExecute; when it is null, the result is dropped.
     */
    private UploadResultListener listener;

    public UploadImgageTask(Map<String, String> params, Map<String, String> files) {
        this.params = params;
        this.files = files;
    }

    public void setListener(UploadResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(String... urls) {
        // A random UUID is used as the boundary, which makes a clash with the bytes of a field or
        // file unlikely.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = null;
        try {
            // Only urls[0] is used; calling execute with no argument throws here, and the catch
            // turns that into a null result.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Gives up after 10 s without a connection or 30 s without data on a read; both cases
            // end in the catch.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.writeBytes("--" + boundary + LINE_END);
                    out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END);
                    // Values are written as UTF-8 bytes because writeBytes keeps only the low byte
                    // of each char and would mangle non-ASCII text.
                    out.write(entry.getValue().getBytes("UTF-8"));
                    out.writeBytes(LINE_END);
                }
            }
            if (files != null) {
                for (Map.Entry<String, String> entry : files.entrySet()) {
                    File file = new File(entry.getValue());
                    // The type is guessed from the file extension; when none is known,
                    // application/octet-stream is sent instead.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    out.writeBytes("--" + boundary + LINE_END);
                    out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
                    out.writeBytes("Content-Type: " + (type != null ? type : "application/octet-stream") + LINE_END + LINE_END);
                    InputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    // Copies the file in 8 KB chunks, so a large image is never held in memory
                    // whole.
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    out.writeBytes(LINE_END);
                }
            }
            // The closing boundary ends with an extra "--", which marks that no further part
            // follows.
            out.writeBytes("--" + boundary + "--" + LINE_END);
            out.flush();
            out.close();

            int status = connection.getResponseCode();
            // Below status 400 the normal stream is read, otherwise the error stream, so a JSON
            // error body still reaches onfailed; a null error stream is treated as an empty body
            // by the loop guard.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while (in != null && (len = in.read(buffer)) > 0) {
                body.write(buffer, 0, len);
            }
            String result = body.toString("UTF-8");
            TbLog.e("上传结果: " + status + " " + result);
            // A body that is not a JSON object makes this throw, so it is reported as null, the
            // same as a network failure.
            return new JSONObject(result);
        } catch (Exception e) {
            TbLog.e("上传失败: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (listener == null) {
            return;
        }
        // optInt falls back to -1 when code is absent or not numeric, so only code 0 counts as
        // success: {"code":0} calls onSuccess, while {"code":2} or a null result calls onfailed.
        if (result != null && result.optInt("code", -1) == 0) {
            listener.onSuccess();
        } else {
            listener.onfailed(result);
        }
    }

    /**
     * Both callbacks run on the main thread; onfailed receives the server's JSON, or null when
     * nothing usable came back.
     */
    public interface UploadResultListener {
        void onSuccess();

        void onfailed(JSONObject jsonObject);
    }
}
