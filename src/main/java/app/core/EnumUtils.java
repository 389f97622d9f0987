/*
 * Finds the constant of an IKeyEnum type whose numeric key matches the given key, or logs a
 * warning and returns null.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.emvnfccard.model.enums.IKeyEnum;

public final class EnumUtils {
    public static <T extends IKeyEnum> T fromKey(int key, Class<T> cls) {
        // A linear scan in declaration order, so with duplicate keys the first constant declared
        // wins.
        for (IKeyEnum value : cls.getEnumConstants()) {
            if (value.getKey() == key) {
                return (T) value;
            }
        }
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.warn(EnumUtils.class.getSimpleName(), "Unknow value:" + key + " for Enum:" + cls.getName());
        return null;
    }
}
