/*
 * Contract for an object that exposes a single string key and its string value.
 */
package app.core;

public interface KeyValueSource  {

	String getKey();
	
	String getValue();

}
