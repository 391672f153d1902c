/*
 * Pairs a title with a list of strings. The list reference is stored as given, not copied.
 */
package app.model;

import java.util.List;

public class TitledList {

    public TitledList(String title, List<String> items) {
        this.title = title;
        this.items = items;
    }

    public String title;
    public List<String> items;
}
