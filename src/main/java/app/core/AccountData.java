package app.core;

import java.io.Serializable;

/**
 * The accounts data an accounts service event carries; nothing reads a field of it.
 */
public class AccountData implements Serializable {
}
