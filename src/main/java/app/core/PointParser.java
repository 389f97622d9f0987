package app.core;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import com.airbnb.lottie.parser.PointFParser;

import java.io.IOException;

public final class PointParser implements JsonValueParser {
    public static final PointParser INSTANCE = new PointParser();

    private PointParser() {
    }

    @Override
    public final Object parse(JsonReader jr, float scale) throws IOException {
        JsonToken token;
        if ((token = jr.peek()) ==   JsonToken.BEGIN_ARRAY) {
            return PointFParser.INSTANCE.parse(jr, scale);
        }
        if (token == JsonToken.BEGIN_OBJECT) {
            return PointFParser.INSTANCE.parse(jr, scale);
        }
        // Inside an open array, the first two numbers become x and y scaled by scale; for example [1,
        // 2] with scale = 2 gives (2, 4).
        if (token == JsonToken.NUMBER) {
            PointF point = new PointF((float)jr.nextDouble() * scale, (float)jr.nextDouble() * scale);
            // Skip any further values after the two coordinates
            while (jr.hasNext()) {
                jr.skipValue();
            }
            return point;
        }
        throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
    }
}
