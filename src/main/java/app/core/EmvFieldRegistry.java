/*
 * Builds, once when the class loads, a singleton index of the fields that carry @EmvField in each
 * class listed in RECORD_CLASSES. For each class, under its name, it keeps a map from tag to
 * TagField and a sorted set of TagField clones. Each TagField holds the reflected field, made
 * accessible, along with the annotation's values stored under TagField's own names. Fields without
 * the annotation are left out of both.
 */
package app.core;

import com.dorrifen.banking.emvnfccard.iso7816emv.ITag;
import com.dorrifen.banking.emvnfccard.model.EmvTransactionRecord;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class EmvFieldRegistry {

    private static final Class<? extends ContentRefreshMarker>[] RECORD_CLASSES = new Class[]{
            EmvTransactionRecord.class};
    /**
     * A later field with the same tag replaces the earlier entry here.
     */
    public final Map<String, Map<ITag, TagField>> fieldsByClass =
            new HashMap<String, Map<ITag, TagField>>();
    public final Map<String, Set<TagField>> sortedFieldsByClass =
            new HashMap<String, Set<TagField>>();
    /**
     * RECORD_CLASSES is declared above this line, so it is already set when this initializer runs
     * the constructor.
     */
    private static final EmvFieldRegistry INSTANCE = new EmvFieldRegistry();

    private EmvFieldRegistry() {
        for (Class<?> transactionRecordClass : RECORD_CLASSES) {
            Map<ITag, TagField> fieldMap = new HashMap<ITag, TagField>();
            Set<TagField> fieldSet = new TreeSet<TagField>();
            for (Field field : transactionRecordClass.getDeclaredFields()) {
                TagField tagField = new TagField();
                field.setAccessible(true);
                tagField.javaField = field;
                EmvField emvField = field.getAnnotation(EmvField.class);
                if (emvField != null) {
                    tagField.position = emvField.kind();
                    tagField.name = emvField.pattern();
                    tagField.sortKey = emvField.offset();
                    // hex is stored as required, the flag that readers such as EmvKeyReader use to
                    // choose hex parsing.
                    tagField.required = emvField.hex();
                    tagField.length = emvField.length();
                    if (emvField.tag() != null) {
                        // The tag text is hex-decoded before the lookup, so "9F02" becomes the
                        // bytes 0x9F 0x02.
                        tagField.tagRef = EmvTag.getTag(HexUtil.fromHexString(emvField.tag()));
                    }
                    fieldMap.put(tagField.tagRef, tagField);
                    try {
                        // The set receives a clone, ordered by TagField's comparison. A clone
                        // failure drops the field from the set only, and the TreeSet also drops
                        // any clone that compares equal to an entry already present.
                        fieldSet.add((TagField) tagField.clone());
                    } catch (CloneNotSupportedException ignore) {
                    }
                }
            }
            sortedFieldsByClass.put(transactionRecordClass.getName(), fieldSet);
            fieldsByClass.put(transactionRecordClass.getName(), fieldMap);
        }
    }

    public static EmvFieldRegistry getInstance() {
        return INSTANCE;
    }
}
