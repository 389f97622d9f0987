/*
 * Jackson deserializer that reads the current value as a tree and always returns a list of clazz.
 * A JSON array becomes one element per entry, and any other node becomes a list with one element.
 * The class is abstract, so subclasses fix T by passing its class to the constructor.
 */
package app.core;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ListDeserializer<T>
        extends JsonDeserializer<List<T>> {

    private final Class<T> clazz;

    public ListDeserializer(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public List<T> deserialize(JsonParser jsonParser, DeserializationContext context) throws IOException {
        final ObjectCodec codec = jsonParser.getCodec();
        final JsonNode tree = codec.readTree(jsonParser);
        final ArrayList<T> list = new ArrayList<T>();

        if (tree.isArray()) {
            for (JsonNode element : tree) {
                final T treeToValue = codec.treeToValue(element, clazz);
                list.add(treeToValue);
            }
        } else {
            // A single object such as {"a":1} comes back as a list of size one rather than
            // failing.
            list.add(codec.treeToValue(tree, clazz));
        }
        return list;
    }
}
