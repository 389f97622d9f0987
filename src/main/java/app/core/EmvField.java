/*
 * Runtime field annotation whose offset, length, tag, hex flag, date pattern and kind
 * EmvFieldRegistry copies into one TagField per annotated field.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public abstract @interface EmvField {

    boolean hex() default false;

    String pattern() default "yyyyMMdd";

    int offset();

    int length();

    String tag();

    int kind() default 0;
}
