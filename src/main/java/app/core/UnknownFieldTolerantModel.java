/*
 * Base for models whose JSON may carry properties that Jackson silently ignores.
 */
package app.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnknownFieldTolerantModel {
}
