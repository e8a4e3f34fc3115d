/*
 * A mutable pair of string key and value with public fields.
 */
package app.model;

public final class NameTag {
    public String key;
    public String value;
}
