package com.renvanex.nb.util.progress;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts files as a multipart form. The query is appended to the url; fields (may be null) are
 * sent as extra text parts before the files. Progress is reported in percent of the file bytes
 * sent, the result is the server's reply text ("" when the upload failed).
 */
public class MultipartUploadTask extends AsyncTask<HttpResponse, Integer, String> {

    private static final String BOUNDARY = "----------nbupload7dd132ea0880";
    private static final String LINE_END = "\r\n";

    private final String url;
    private final String[] files;
    private final String charset;
    private final String query;
    private final Map<String, String> fields;
    private IntegerCallback progressCallback;
    private StringCallback resultCallback;

    public MultipartUploadTask(String url, String[] files, String charset, String query,
            Map<String, String> fields) {
        this.url = url;
        this.files = files;
        this.charset = charset;
        this.query = query;
        this.fields = fields;
    }

    public void setProgressCallback(IntegerCallback callback) {
        this.progressCallback = callback;
    }

    public void setResultCallback(StringCallback callback) {
        this.resultCallback = callback;
    }

    @Override
    protected String doInBackground(HttpResponse... responses) {
        HttpURLConnection connection = null;
        try {
            String target = (query == null || query.length() == 0) ? url : url + "?" + query;
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", charset);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            long total = 0;
            for (String path : files) {
                total += new File(path).length();
            }
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    out.write(("--" + BOUNDARY + LINE_END
                            + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END
                            + LINE_END + field.getValue() + LINE_END).getBytes(charset));
                }
            }
            long sent = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8 * 1024];
            for (String path : files) {
                File file = new File(path);
                out.write(("--" + BOUNDARY + LINE_END
                        + "Content-Disposition: form-data; name=\"userfile\"; filename=\"" + file.getName() + "\"" + LINE_END
                        + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes(charset));
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        sent += len;
                        int percent = total > 0 ? (int) (sent * 100 / total) : 100;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            publishProgress(percent);
                        }
                    }
                } finally {
                    in.close();
                }
                out.write(LINE_END.getBytes(charset));
            }
            out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes(charset));
            out.flush();
            out.close();

            StringBuilder reply = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
            String line;
            while ((line = reader.readLine()) != null) {
                reply.append(line);
            }
            reader.close();
            return reply.toString();
        } catch (Exception e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressCallback != null) {
            progressCallback.onResult(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (resultCallback != null) {
            resultCallback.onResult(result);
        }
    }
}
