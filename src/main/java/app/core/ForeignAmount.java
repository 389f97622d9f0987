package app.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An amount in a foreign currency, as a foreign account balance holds it; nothing reads a field of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForeignAmount implements Serializable {
}
