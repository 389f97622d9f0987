// Stand-in for the legacy Omniture measurement library's helpers, which no registry serves: only the
// member OmnitureHelper calls.
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class OmnitureBase {

    private OmnitureBase() {
    }

    /** The comma-separated values of the text, trimmed; an empty list for null. */
    public static List<String> toList(String values) {
        List<String> list = new ArrayList<>();
        if (values != null) {
            for (String value : values.split(",")) {
                list.add(value.trim());
            }
        }
        return list;
    }
}
