/*
 * Empty concrete base class with no fields or methods; LongValueHolder extends it.
 */
package app.core;

public class BaseModel {

}
