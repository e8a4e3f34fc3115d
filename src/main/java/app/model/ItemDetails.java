package app.model;

public final class ItemDetails {
    public Integer count;
    public String title;
    public String label;
}
