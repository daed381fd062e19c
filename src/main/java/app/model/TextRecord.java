/*
 * Plain mutable holder of six public string fields with no behavior.
 */
package app.model;

public class TextRecord {
    public String name;
    public String url;
    public String path;
    public String key;
    public String value;
    public String type;
}
