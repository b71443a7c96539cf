// Stand-in for the switch library cl.netswitch.lib (the real one cannot be had): only what the project uses.
package cl.netswitch.lib.layout;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A fixed-width text read and written field by field through a Layout. TEXT is left-aligned and
 * blank-padded; NUMERIC right-aligned and zero-padded with DECIMALS implied digits, a negative
 * value with '-' first; a date is NUMERIC 8 yyyyMMdd. A blank field reads as null (getString: "",
 * getInteger: 0).
 * A name without index inside a group means occurrence 0; an index on a top-level field is ignored.
 */
public class LayoutMessage {

    private final StringBuilder text;
    private Layout layout;

    public LayoutMessage() {
        this("");
    }

    public LayoutMessage(String text) {
        this.text = new StringBuilder(text == null ? "" : text);
    }

    /** Sets the layout; a shorter text is blank-padded to the layout's width. */
    public void setLayout(Layout layout) {
        this.layout = layout;
        pad(layout.length());
    }

    /** Every field to its default: NUMERIC its default or 0, zero-padded; TEXT its default or blanks. */
    public void initFields() {
        Layout l = layout();
        text.setLength(0);
        pad(l.length());
        for (Layout.Field f : l.fields()) {
            int count = f.group == null ? 1 : f.group.count;
            String def = f.defaultValue == null ? "" : f.defaultValue;
            for (int i = 0; i < count; i++) {
                if (f.type == FieldType.NUMERIC) {
                    write(f, i, numeric(def.isBlank() ? "0" : def.trim(), f.length));
                } else {
                    write(f, i, def);
                }
            }
        }
    }

    public String getString(String name) {
        return getString(name, 0);
    }

    public String getString(String name, int index) {
        return stripTrailing(read(field(name), index));
    }

    public Integer getInteger(String name) {
        return getInteger(name, 0);
    }

    public Integer getInteger(String name, int index) {
        BigDecimal n = getNumber(name, index);
        return n == null ? 0 : n.intValue();
    }

    /** The first character, ' ' when blank. */
    public Character getChar(String name) {
        return getChar(name, 0);
    }

    public Character getChar(String name, int index) {
        String s = read(field(name), index);
        return s.isEmpty() ? ' ' : s.charAt(0);
    }

    public BigDecimal getNumber(String name) {
        return getNumber(name, 0);
    }

    public BigDecimal getNumber(String name, int index) {
        Layout.Field f = field(name);
        String s = read(f, index).trim();
        if (s.isEmpty()) {
            return null;
        }
        try {
            return f.type == FieldType.NUMERIC ? new BigDecimal(new BigInteger(s), f.decimals) : new BigDecimal(s);
        } catch (NumberFormatException e) {
            throw new NumberFormatException("campo " + f.name + " no es numérico: '" + s + "'");
        }
    }

    /** yyyyMMdd; null when blank or zero. */
    public Date getDate(String name) {
        return getDate(name, 0);
    }

    public Date getDate(String name, int index) {
        Layout.Field f = field(name);
        String s = read(f, index).trim();
        if (s.isEmpty() || s.chars().allMatch(c -> c == '0')) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return format.parse(numeric(s, 8));
        } catch (ParseException e) {
            throw new IllegalArgumentException("campo " + f.name + " no es una fecha yyyyMMdd: '" + s + "'");
        }
    }

    public void setString(String name, String value) {
        setString(name, 0, value);
    }

    /** On a NUMERIC field the value is taken as the raw digits (right-aligned, zero-padded). */
    public void setString(String name, int index, String value) {
        Layout.Field f = field(name);
        if (value == null) {
            write(f, index, "");
        } else {
            write(f, index, f.type == FieldType.NUMERIC ? numeric(value.trim(), f.length) : value);
        }
    }

    public void setInteger(String name, Integer value) {
        setInteger(name, 0, value);
    }

    public void setInteger(String name, int index, Integer value) {
        setNumber(name, index, value == null ? null : BigDecimal.valueOf(value));
    }

    public void setChar(String name, Character value) {
        setChar(name, 0, value);
    }

    public void setChar(String name, int index, Character value) {
        setString(name, index, value == null ? null : String.valueOf(value));
    }

    public void setNumber(String name, BigDecimal value) {
        setNumber(name, 0, value);
    }

    public void setNumber(String name, int index, BigDecimal value) {
        Layout.Field f = field(name);
        if (value == null) {
            write(f, index, "");
        } else if (f.type == FieldType.NUMERIC) {
            write(f, index, numeric(value.setScale(f.decimals, RoundingMode.HALF_UP).unscaledValue().toString(), f.length));
        } else {
            write(f, index, value.toPlainString());
        }
    }

    public void setDate(String name, Date value) {
        setDate(name, 0, value);
    }

    /** yyyyMMdd; null writes zeros. */
    public void setDate(String name, int index, Date value) {
        setString(name, index, value == null ? "0".repeat(field(name).length) : new SimpleDateFormat("yyyyMMdd").format(value));
    }

    /** The COUNT of the group (or of the group of the field named); 1 for a top-level field. */
    public int getOccurs(String groupName) {
        Layout.Group g = layout().findGroup(groupName);
        if (g != null) {
            return g.count;
        }
        return field(groupName).group == null ? 1 : field(groupName).group.count;
    }

    /** True when that field in that occurrence, or that whole occurrence of the group, is all blanks. */
    public boolean isNull(String name, int index) {
        Layout.Group g = layout().findGroup(name);
        String s = g != null ? slice(g.start + occurrence(g, index) * g.size, g.size) : read(field(name), index);
        return s.isBlank();
    }

    /** Blanks that field or that group occurrence; index -1 = every occurrence. */
    public void setNull(String name, int index) {
        Layout.Group g = layout().findGroup(name);
        Layout.Field f = g == null ? field(name) : null;
        int count = g != null ? g.count : f.group != null ? f.group.count : 1;
        for (int i = index < 0 ? 0 : index; i < (index < 0 ? count : index + 1); i++) {
            if (g != null) {
                int start = g.start + occurrence(g, i) * g.size;
                text.replace(start, start + g.size, " ".repeat(g.size));
            } else {
                write(f, i, "");
            }
        }
    }

    /** The full fixed-width text. */
    public String getText() {
        return text.toString();
    }

    /** The text without its trailing blanks. */
    public String getTextTrim() {
        return stripTrailing(text.toString());
    }

    @Override
    public String toString() {
        return getText();
    }

    // --- internals ---

    private Layout layout() {
        if (layout == null) {
            throw new IllegalStateException("LayoutMessage sin layout");
        }
        return layout;
    }

    private Layout.Field field(String name) {
        Layout.Field f = layout().findField(name);
        if (f == null) {
            throw new IllegalArgumentException("campo " + name + " no existe en layout " + layout.getName());
        }
        return f;
    }

    private static int occurrence(Layout.Group g, int index) {
        if (index < 0 || index >= g.count) {
            throw new IndexOutOfBoundsException("índice " + index + " fuera de " + g.name + " (" + g.count + ")");
        }
        return index;
    }

    private int offset(Layout.Field f, int index) {
        return f.group == null ? f.offset : f.group.start + occurrence(f.group, index) * f.group.size + f.offset;
    }

    private String read(Layout.Field f, int index) {
        return slice(offset(f, index), f.length);
    }

    private String slice(int start, int length) {
        pad(start + length);
        return text.substring(start, start + length);
    }

    /** Writes the value left-aligned, blank-padded and cut to the field's width. */
    private void write(Layout.Field f, int index, String value) {
        int start = offset(f, index);
        pad(start + f.length);
        String v = value.length() >= f.length ? value.substring(0, f.length) : value + " ".repeat(f.length - value.length());
        text.replace(start, start + f.length, v);
    }

    private void pad(int length) {
        while (text.length() < length) {
            text.append(' ');
        }
    }

    /** Right-aligned and zero-padded to the width, '-' first when negative; the leftmost digits are cut when too long. */
    private static String numeric(String digits, int width) {
        boolean negative = digits.startsWith("-");
        String d = negative || digits.startsWith("+") ? digits.substring(1) : digits;
        int room = negative ? width - 1 : width;
        if (d.length() > room) {
            d = d.substring(d.length() - Math.max(room, 0));
        }
        return (negative ? "-" : "") + "0".repeat(room - d.length()) + d;
    }

    private static String stripTrailing(String s) {
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == ' ') {
            end--;
        }
        return s.substring(0, end);
    }
}
