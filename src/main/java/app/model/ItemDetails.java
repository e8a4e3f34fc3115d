/*
 * Mutable data holder; the boxed Integer icon can be null, unlike a primitive int.
 */
package app.model;

public final class ItemDetails {
    public Integer icon;
    public String title;
    public String label;
}
