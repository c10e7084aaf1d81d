/*
 * One shared OkHttpClient serves three kinds of call on a URL: fetch parses the JSON body,
 * fetchString returns it as text, and execute streams it into a file. All of them use send, which
 * encodes the fields by HttpMethod and turns a non-2xx status into an IOException, so each catch
 * gives its own fallback.
 */
package com.solmelio.gansu.common.net.http;

import com.google.gson.Gson;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.download.DownloadManager.DownloadTask.ProgressCallback;
import com.solmelio.gansu.common.net.http.model.HttpMethod;
import com.solmelio.gansu.common.net.http.model.RequestParam;

import java.io.*;
import java.util.Map;

import okhttp3.*;

/** A call to a URL, absolute or on the config's base URL. */
public class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;

    public HttpRequest(String url, RequestConfig config) {
        this.url = url.startsWith("http") ? url : config.baseUrl + url;
    }

    /** Names a file or a callback for this call. */
    public RequestParam createParam(String name, Object value) {
        return new RequestParam(name, value);
    }

    /** Sends the map as query, form or multipart with the files; any failure gives _success false. */
    public <T extends CommonResponse> T fetch(Class<T> type, HttpMethod method, Map<String, String> map, RequestParam... params) {
        // Gson fills it from "{}", so this fallback has _success false and null fields.
        T result = new Gson().fromJson("{}", type);
        try (Response response = send(url, method, map, params)) {
            // An empty body makes Gson return null, so the fallback is given back without a
            // message.
            T answer = new Gson().fromJson(response.body().string(), type);
            return answer != null ? answer : result;
        } catch (Exception e) {
            result.message = e.toString();
            return result;
        }
    }

    /** The body of the answer as text, or null on failure. */
    public String fetchString(String path, HttpMethod method, RequestParam... params) {
        try (Response response = send(url + path, method, null, params)) {
            return response.body().string();
        } catch (Exception e) {
            return null;
        }
    }

    /** Streams the body into the param "file", telling the param "callback"; 0 on success. */
    public int execute(String path, HttpMethod method, RequestParam... params) {
        File file = null;
        ProgressCallback callback = (current, total, done) -> { };
        // The last File and the last ProgressCallback win; with no File, the FileOutputStream
        // throws inside the try, giving 1.
        for (RequestParam param : params) {
            file = param.value instanceof File ? (File) param.value : file;
            callback = param.value instanceof ProgressCallback ? (ProgressCallback) param.value : callback;
        }
        try (Response response = send(url + path, method, null, params);
             InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            long current = 0, total = response.body().contentLength();
            byte[] buffer = new byte[8192];
            // An 11-byte body read at once reports (11, 11, false), then (11, 11, true) below;
            // total is -1 when the answer has no length.
            for (int n; (n = in.read(buffer)) != -1; callback.onProgress(current += n, total, false)) {
                out.write(buffer, 0, n);
            }
            callback.onProgress(current, total, true);
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }

    private static Response send(String target, HttpMethod method, Map<String, String> map, RequestParam... params) throws IOException {
        HttpUrl.Builder query = HttpUrl.get(target).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (map != null) {
            // Fields go to the form body for POST, to multipart text parts for POSTFILE, and to
            // the query otherwise.
            map.forEach(method == HttpMethod.POST ? form::add : method == HttpMethod.POSTFILE ? multipart::addFormDataPart : query::addQueryParameter);
        }
        for (RequestParam param : params) {
            // Only POSTFILE attaches Files, each under its param name with the file's own name;
            // callbacks are never sent.
            if (method == HttpMethod.POSTFILE && param.value instanceof File) {
                multipart.addFormDataPart(param.name, ((File) param.value).getName(), RequestBody.create((File) param.value, null));
            }
        }
        RequestBody body = method == HttpMethod.POST ? form.build() : method == HttpMethod.POSTFILE ? multipart.build() : null;
        // A null body means GET, so GET and DOWNLOAD send no body.
        Response response = CLIENT.newCall(new Request.Builder().url(query.build()).method(body == null ? "GET" : "POST", body).build()).execute();
        if (!response.isSuccessful()) {
            // Closed here because the caller never gets the response.
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        return response;
    }
}
