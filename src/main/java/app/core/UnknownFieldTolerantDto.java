/*
 * Base for DTOs that Jackson should read while skipping unrecognized JSON properties.
 */
package app.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnknownFieldTolerantDto {
}
