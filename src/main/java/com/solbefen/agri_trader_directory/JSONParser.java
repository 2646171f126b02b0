package com.solbefen.agri_trader_directory;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends form-encoded parameters to a server and parses its answer as a JSON object.
 */
public class JSONParser {

    private static final String TAG = JSONParser.class.getSimpleName();

    /**
     * Sends params in the body for "POST" and on the query string for "GET". A failed request
     * leaves the answer empty, which fails to parse like any answer that is not a JSON object.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params)
            throws JSONException {
        StringBuilder answer = new StringBuilder();
        try {
            String query = encode(params);
            boolean post = method.equals("POST");
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    post || query.isEmpty() ? url : url + "?" + query).openConnection();
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream body = connection.getOutputStream();
                body.write(query.getBytes("UTF-8"));
                body.close();
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                answer.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            Log.e(TAG, "Request to " + url + " failed", e);
        }
        return new JSONObject(answer.toString());
    }

    // A null value, such as a spinner that has not reported a selection yet, goes as an empty one.
    private static String encode(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (NameValuePair param : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            String value = param.getValue() == null ? "" : param.getValue();
            query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return query.toString();
    }
}
