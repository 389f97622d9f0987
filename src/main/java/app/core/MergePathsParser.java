/*
 * Reads the members of a JSON object that is already open into a MergePaths. The name comes from
 * "nm", the mode id from "mm", and every other key is skipped.
 */
package app.core;

import android.util.JsonReader;

import com.airbnb.lottie.model.content.MergePaths;

import java.io.IOException;

final class MergePathsParser {
    static MergePaths parseMergePaths(JsonReader reader) throws IOException {
        String name = null;
        MergePaths.MergePathsMode mode = null;

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "nm":
                    name = reader.nextString();
                    break;
                case "mm":
                    int modeInt = reader.nextInt();
                    mode = MergePaths.MergePathsMode.forId(modeInt);
                    break;
                default:
                    reader.skipValue();
            }

        }

        // A missing key leaves its field null; beginObject and endObject are left to the caller.
        return new MergePaths(name, mode);
    }
}
