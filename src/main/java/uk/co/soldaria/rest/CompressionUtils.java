/*
 * Gzip-compresses text and wraps the bytes in Base64 so they can travel as a string, and undoes
 * both steps. The two methods are a pair: getBytes() and InputStreamReader both use the platform
 * default charset, so a round trip matches only when both sides share that charset.
 */
package uk.co.soldaria.rest;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressionUtils {

    public static String compress(String text) throws IOException {
        String result = text;
        // Null or empty input is returned as it is, without compression.
        if (text != null && text.length() != 0) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteStream);
            gzipOutputStream.write(text.getBytes());
            // Closing writes the gzip trailer, so the byte array must be read after this or it
            // would be incomplete.
            gzipOutputStream.close();
            // Flag 0 is Base64.DEFAULT, which pads and inserts line breaks; decompress decodes
            // with the same flag.
            result = Base64.encodeToString(byteStream.toByteArray(), 0);
        }
        return result;
    }

    public static String decompress(String text) throws IOException {
        byte[] compressed = Base64.decode(text, 0);
        try (GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            InputStreamReader inputStreamReader = new InputStreamReader(gzipInputStream);
            StringWriter stringWriter = new StringWriter();
            char[] buffer = new char[10240];
            while (true) {
                int read = inputStreamReader.read(buffer);
                // read returns -1 at the end of the stream, which ends the loop.
                if (read <= 0) {
                    break;
                }
                stringWriter.write(buffer, 0, read);
            }
            return stringWriter.toString();
        }
    }
}
