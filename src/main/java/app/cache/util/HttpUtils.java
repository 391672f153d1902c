/*
 * Wraps HttpURLConnection behind static calls that all end in the private request method. That
 * method sends a GET or a form POST and decodes the body with the charset the response names. The
 * cached variants go through cachedGet, which looks the url up in ACache. On a miss, or when the
 * cache is bypassed, cachedGet fetches the page and stores the new body under that url.
 */
package app.cache.util;

import com.ss.cat.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP GET and form POST returning the body text. The cached GETs answer from ACache while an
 * entry is fresh; otherwise they go to the network, and a failure there is reported, never
 * replaced by an old copy.
 */
public class HttpUtils {
    /** Seconds a body fetched by fetchCached or getCachedDefault stays fresh. */
    private static final int DEFAULT_TTL = 600;
    /**
     * Takes the charset token from a Content-Type such as text/html; charset=GBK.
     */
    private static final Pattern CHARSET = Pattern.compile("charset=([\\w-]+)", Pattern.CASE_INSENSITIVE);

    public static String get(String url) throws IOException {
        return request(url, null);
    }

    /**
     * Null when the request fails, as getCachedDefault: a caller that checks for an empty body
     * (the config's changelog fallback) takes it as no page, and a parser given it throws.
     */
    public static String fetchCached(String url) {
        return getCachedDefault(url, true);
    }

    /**
     * Unlike getCachedDefault, this lets a failed request propagate as an IOException.
     */
    public static String getCachedWithTtl(String url, int ttlSeconds) throws IOException {
        return cachedGet(url, ttlSeconds, true);
    }

    /**
     * With useCache a fresh cached body is returned as is; null when the request fails.
     */
    public static String getCachedDefault(String url, boolean useCache) {
        try {
            return cachedGet(url, DEFAULT_TTL, useCache);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * POSTs the URL's query string as the form body to the URL without it.
     */
    public static String fetchWithQuery(String url) throws IOException {
        int q = url.indexOf('?');
        // For a url ending in "?a=1&b=2", the body is "a=1&b=2". A url without '?' still becomes a
        // POST with an empty body, because only a null form means GET.
        return q < 0 ? request(url, "") : request(url.substring(0, q), url.substring(q + 1));
    }

    public static String postForm(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Keys and values are form-encoded in UTF-8. With an empty map the POST body is empty.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return request(url, form.toString());
    }

    private static String cachedGet(String url, int ttlSeconds, boolean useCache) throws IOException {
        ACache cache = ACache.get(App.context);
        // With useCache false the lookup is skipped, but the result is still stored below, which
        // refreshes the entry for later cached calls.
        if (useCache) {
            String body = cache.getAsString(url);
            if (body != null) {
                return body;
            }
        }
        String body = request(url, null);
        // This runs only after request has returned, so a failed fetch leaves any earlier entry
        // untouched.
        cache.putWithExpiry(url, body, ttlSeconds);
        return body;
    }

    /**
     * A GET when form is null, otherwise a POST of form as application/x-www-form-urlencoded. An
     * HTTP status of 400 or more is an IOException.
     */
    private static String request(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read each time out after 15 seconds, raising SocketTimeoutException,
            // which is an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (form != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body is written and the stream closed before the response is read.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            // UTF-8 applies when the response names no charset.
            String charset = "UTF-8";
            String type = conn.getContentType();
            if (type != null) {
                Matcher m = CHARSET.matcher(type);
                if (m.find()) {
                    charset = m.group(1);
                }
            }
            // getInputStream throws for an error status, so an error page's body is never
            // returned.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString(charset);
            }
        } finally {
            // Runs on success and failure alike, releasing the connection.
            conn.disconnect();
        }
    }
}
