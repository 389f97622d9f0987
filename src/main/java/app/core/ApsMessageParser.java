/*
 * Turns a push payload, given as a map of string values, into an ApsMessage by JSON-parsing its
 * "aps" and "launch" entries with the parser from DefaultParserConfig. Callers reach the static
 * parse method through the nested Parser class. A null map, a missing or null entry, or a JSON
 * failure each ends in ApsFormatException.
 */
package app.core;

import com.dorrifen.banking.commons.json.JsonParserException;

import java.util.Map;

import org.qualaro.bank.notification.model.Aps;
import org.qualaro.bank.notification.model.ApsMessage;
import org.qualaro.bank.notification.model.Launch;
import org.qualaro.bank.notification.parser.ApsFormatException;

public final class ApsMessageParser {
    public static final Parser parser = new Parser();

    public static final class Parser {
        private Parser() {
        }

        public static ApsMessage parse(Map<String, String> bundle) throws ApsFormatException {
            if (bundle == null) {
                throw new ApsFormatException("Can not parse null bundle");
            }
            app.core.Parser parser = new DefaultParserConfig().getParser();
            ApsMessage message = new ApsMessage();
            try {
                // The aps entry is read before launch, so when both keys are missing the error
                // names 'aps'.
                message.setAps(parser.parse(getRequiredElement(bundle, "aps"), Aps.class));
                message.setLaunch(parser.parse(getRequiredElement(bundle, "launch"), Launch.class));
            } catch (JsonParserException ex) {
                // The JSON error is wrapped with the original as its cause, so callers handle a
                // single checked exception type.
                throw new ApsFormatException("JsonParser failed for ", ex);
            }
            return message;
        }

        private static String getRequiredElement(Map<String, String> bundle, String elementName) throws ApsFormatException {
            // An absent key and a key mapped to null are treated alike, while an empty string is
            // passed on to the JSON parser.
            if (bundle.get(elementName) == null) {
                throw new ApsFormatException("Required element '" + elementName + "' missing");
            }
            return bundle.get(elementName);
        }
    }
}
