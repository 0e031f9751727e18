/*
 * Downloads the body of a URL over a default GET HttpURLConnection and returns it as one string.
 * The call blocks, so on Android it has to run off the main thread.
 */
package com.galdeza.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyHttpConnection {

    public String readUrl(String urlString) throws IOException {
        String responseString = "";
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(urlString);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.connect();
            inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, so a body of "a\nb" comes back as "ab".
                stringBuffer.append(line);
            }
            responseString = stringBuffer.toString();
            bufferedReader.close();
        }
        catch (Exception e) {
            // Any failure, such as a bad URL or an error status that makes getInputStream throw,
            // is only logged, and the method returns the empty string it started with.
            Log.d("Exception ", e.toString());
        }
        finally {
            // This runs even after an exception; an IOException from close is the only exception
            // that leaves the method.
            if (inputStream != null) {
                inputStream.close();
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return responseString;
    }
}
