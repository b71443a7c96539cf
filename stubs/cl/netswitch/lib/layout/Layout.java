// Stand-in for the switch library cl.netswitch.lib (the real one cannot be had): only what the project uses.
package cl.netswitch.lib.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fixed-width record: fields in order, a group's fields repeated COUNT times in place.
 * Field and layout names match with '-' and '_' as the same character.
 */
public class Layout {

    static final class Field {
        FieldType type;
        String name;
        int length;
        int decimals;
        String defaultValue;
        Group group;   // null for a top-level field
        int offset;    // from the start of the text, or from the start of the group's occurrence
    }

    static final class Group {
        String name;
        int count;
        int start;
        int size;      // the width of one occurrence
    }

    private String name = "";
    private String key;
    private int length;
    private Group open;
    private final List<Field> fields = new ArrayList<>();
    private final Map<String, Field> fieldsByName = new HashMap<>();
    private final Map<String, Group> groupsByName = new HashMap<>();

    public Layout() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Adds a field at the end, or at the end of the group opened by beginGroup. */
    public void addField(FieldType type, String name, int length, int decimals, String defaultValue) {
        Field f = new Field();
        f.type = type;
        f.name = name;
        f.length = length;
        f.decimals = decimals;
        f.defaultValue = defaultValue;
        if (open != null) {
            f.group = open;
            f.offset = open.size;
            open.size += length;
        } else {
            f.offset = length();
            this.length += length;
        }
        fields.add(f);
        fieldsByName.putIfAbsent(norm(name), f);
    }

    /** Opens a group repeated count times (OCCURS); the next fields belong to it until endGroup. */
    void beginGroup(String name, int count) {
        endGroup();
        open = new Group();
        open.name = name;
        open.count = count;
        open.start = length;
        groupsByName.putIfAbsent(norm(name), open);
    }

    void endGroup() {
        if (open != null) {
            length += open.size * open.count;
            open = null;
        }
    }

    /** Keeps the key as given and checks nothing. */
    public void complete(String key) {
        this.key = key;
        endGroup();
    }

    String getKey() {
        return key;
    }

    /** The width of the whole text. */
    int length() {
        return open == null ? length : length + open.size * open.count;
    }

    List<Field> fields() {
        return fields;
    }

    Field findField(String name) {
        return name == null ? null : fieldsByName.get(norm(name));
    }

    Group findGroup(String name) {
        return name == null ? null : groupsByName.get(norm(name));
    }

    static String norm(String name) {
        return name.replace('_', '-');
    }

    @Override
    public String toString() {
        return name;
    }
}
