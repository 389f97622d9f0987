/*
 * Asks a server which screenshot tiles it still needs. It sends a JSON body of the form {"tiles":
 * [...]} built from the given URIs, then reads a JSON object back and collects its "tiles" array
 * into a set. The request stream is closed before the response is read. The result is that set on
 * HTTP 200, an empty set on a 200 with no body, and null on any other status or on an I/O error,
 * which is logged.
 */
package app.core;

import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NeededTilesChecker {
    final HttpTransport client;

    public NeededTilesChecker(HttpTransport transport) {
        this.client = transport;
    }

    final Set<String> checkNeededTiles(List<String> uriList) {
        try {
            HttpConnection hc = this.client.newConnection();
            hc.setHeader("Content-Type", "application/json");
            hc.setHeader("accept", "application/json");
            OutputStream os = hc.openOutputStream();
            try {
            Writer writer = new OutputStreamWriter(os);
            JsonStreamWriter jsonWriter = new JsonStreamWriter(writer);
            // Each value is preceded by beginValue and writeSeparator. The open calls with the raw
            // '{' and '[' characters start the object and the array, and the two close calls below
            // end them, array first.
            jsonWriter.beginValue();
            jsonWriter.writeSeparator();
            jsonWriter.open(3);
            jsonWriter.out.write(123);
            jsonWriter.name("tiles");
            jsonWriter.beginValue();
            jsonWriter.writeSeparator();
            jsonWriter.open(1);
            jsonWriter.out.write(91);
            for (String uri : uriList) {
                // Null entries are written as JSON null rather than skipped, so the array keeps
                // the list's length.
                if (uri == null) {
                    jsonWriter.writeNull();
                } else {
                    jsonWriter.beginValue();
                    jsonWriter.writeSeparator();
                    jsonWriter.writeString(uri);
                }
            }
            jsonWriter.close(1, 2, ']');
            jsonWriter.close(3, 5, '}');
            // Flushing pushes the writer's buffered characters into the stream before the finally
            // block closes it.
            writer.flush();
            } finally {
                os.close();
            }
            InputStream is = hc.getInputStream();
            Set<String> set = null;
            try {
                // Any status other than 200 leaves set null, and null is what gets returned.
                if (hc.getResponseCode() == 200) {
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
                    // An empty 200 body yields an empty set, which differs from the null returned
                    // on failure.
                    if (StreamUtils.hasContent(bufferedInputStream)) {
                        Reader reader = new InputStreamReader(bufferedInputStream);
                        JsonReader jsonReader = new JsonReader(reader);
                        Set<String> tiles = new HashSet<>();
                        jsonReader.beginObject();
                        while (jsonReader.hasNext()) {
                            // Fields other than "tiles" are skipped with skipValue.
                            if ("tiles".equals(jsonReader.nextName())) {
                                jsonReader.beginArray();
                                while (jsonReader.hasNext()) {
                                    tiles.add(jsonReader.nextString());
                                }
                                jsonReader.endArray();
                            } else {
                                jsonReader.skipValue();
                            }
                        }
                        jsonReader.endObject();
                        set = tiles;
                    } else {
                        set = Collections.emptySet();
                    }
                }
            } catch (IOException e) {
                // A read or parse failure is logged and leaves set null; the stream is then closed
                // below and null is returned.
                try {
                    DeviceInfo.logError("Failed to check needed tiles", e);
                } catch (Throwable ignored) {
                }
            } catch (Throwable th) {
                // Other throwables close the stream before propagating.
                if (is != null) {
                    is.close();
                }
                throw th;
            }
            if (is != null) {
                is.close();
            }
            return set;
        } catch (IOException e) {
            // Failures while connecting or writing the request are logged, and the method falls
            // through to return null.
            try {
                DeviceInfo.logError("Failed to check needed tiles", e);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }
}
