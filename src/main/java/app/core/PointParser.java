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
    public final Object parse(JsonReader jr, float f4) throws IOException {
        JsonToken t;
        if ((t = jr.peek()) ==   JsonToken.BEGIN_ARRAY) {
            return PointFParser.INSTANCE.parse(jr, f4);
        }
        if (t == JsonToken.BEGIN_OBJECT) {
            return PointFParser.INSTANCE.parse(jr, f4);
        }
        // Inside an open array, the first two numbers become x and y scaled by f4; for example [1,
        // 2] with f4 = 2 gives (2, 4).
        if (t == JsonToken.NUMBER) {
            PointF point = new PointF((float)jr.nextDouble() * f4, (float)jr.nextDouble() * f4);
            // Skip any further values after the two coordinates
            while (jr.hasNext()) {
                jr.skipValue();
            }
            return point;
        }
        throw new IllegalArgumentException("Cannot convert json to point. Next token is " + t);
    }
}
