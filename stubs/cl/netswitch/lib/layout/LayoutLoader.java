// Stand-in for the switch library cl.netswitch.lib (the real one cannot be had): only what the project uses.
package cl.netswitch.lib.layout;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads layouts from the files a pattern names, e.g. file:///./layouts/*.asp (the folder layouts
 * under the working directory) or file:///abs/dir/*.asp. One layout a file, named as the file
 * without its extension; one field a line "TYPE NAME LENGTH DECIMALS [DEFAULT]"; a group opens with
 * "OCCURS NAME COUNT" and closes with "END"; blank lines and lines starting with # are ignored.
 * Files are read when a layout is first asked for, so files added after start are found too.
 */
public class LayoutLoader {

    private final Path folder;
    private final String glob;
    private final Map<String, Layout> cache = new HashMap<>();

    public LayoutLoader(URI pattern) {
        String path = pattern.getScheme() == null ? pattern.getPath()
                : pattern.getPath() != null ? pattern.getPath() : pattern.getSchemeSpecificPart();
        if (pattern.getScheme() != null && !pattern.getScheme().equalsIgnoreCase("file")) {
            throw new IllegalArgumentException("solo se leen layouts de file: " + pattern);
        }
        if (path.startsWith("/./") || path.startsWith("/../")) {
            path = path.substring(1); // relative to the working directory
        }
        int slash = path.lastIndexOf('/');
        folder = Path.of(slash < 0 ? "." : slash == 0 ? "/" : path.substring(0, slash));
        glob = path.substring(slash + 1);
    }

    /** The layout of that name ('-' and '_' alike); Exception "layout X no existe" when there is none. */
    public synchronized Layout getLayout(String name) throws Exception {
        String key = name == null ? "" : Layout.norm(name);
        Layout layout = cache.get(key);
        if (layout == null) {
            Path file = find(key);
            if (file == null) {
                throw new Exception("layout " + name + " no existe");
            }
            layout = read(file);
            cache.put(key, layout);
        }
        return layout;
    }

    private Path find(String key) throws IOException {
        if (!Files.isDirectory(folder)) {
            return null;
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, glob)) {
            for (Path file : files) {
                if (Layout.norm(baseName(file)).equals(key)) {
                    return file;
                }
            }
        }
        return null;
    }

    private static String baseName(Path file) {
        String name = file.getFileName().toString();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static Layout read(Path file) throws Exception {
        Layout layout = new Layout();
        layout.setName(baseName(file));
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        boolean inGroup = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] t = line.split("\\s+", 5);
            String word = t[0].toUpperCase();
            try {
                if (word.equals("OCCURS") && t.length == 3) {
                    if (inGroup) {
                        throw new IllegalArgumentException("OCCURS dentro de OCCURS");
                    }
                    layout.beginGroup(t[1], Integer.parseInt(t[2]));
                    inGroup = true;
                } else if (word.equals("END") && t.length == 1) {
                    if (!inGroup) {
                        throw new IllegalArgumentException("END sin OCCURS");
                    }
                    layout.endGroup();
                    inGroup = false;
                } else if (t.length >= 4) {
                    layout.addField(FieldType.valueOf(word), t[1], Integer.parseInt(t[2]), Integer.parseInt(t[3]),
                            t.length == 5 ? t[4] : null);
                } else {
                    throw new IllegalArgumentException("se esperaba TYPE NAME LENGTH DECIMALS [DEFAULT]");
                }
            } catch (IllegalArgumentException e) {
                throw new Exception(file + ":" + (i + 1) + ": " + e.getMessage() + ": " + line, e);
            }
        }
        if (inGroup) {
            throw new Exception(file + ": OCCURS sin END");
        }
        layout.complete(null);
        return layout;
    }
}
