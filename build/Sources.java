import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Build helper, run with `java build/Sources.java <srcDir> <excludedList> <outDir>` (JDK 17, no dependencies).
 * Copies srcDir to outDir less the paths named in excludedList (one path a line, relative to srcDir;
 * a path ending in / names a folder; # starts a comment). Paths in the list that match nothing fail the build.
 */
public class Sources {
    public static void main(String[] a) throws IOException {
        Path src = Path.of(a[0]), out = Path.of(a[2]);
        Set<String> excluded = Files.readAllLines(Path.of(a[1])).stream().map(String::strip)
                .filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toCollection(TreeSet::new));
        if (Files.exists(out)) try (Stream<Path> st = Files.walk(out)) {
            for (Path p : st.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
        Set<String> used = new HashSet<>();
        int copied = 0;
        try (Stream<Path> st = Files.walk(src)) {
            for (Path p : st.filter(Files::isRegularFile).toList()) {
                String rel = src.relativize(p).toString().replace('\\', '/');
                String hit = excluded.contains(rel) ? rel : null;
                for (String e : excluded) if (hit == null && e.endsWith("/") && rel.startsWith(e)) hit = e;
                if (hit != null) { used.add(hit); continue; }
                Path dst = out.resolve(rel);
                Files.createDirectories(dst.getParent());
                Files.copy(p, dst);
                copied++;
            }
        }
        excluded.removeAll(used);
        if (!excluded.isEmpty()) throw new IllegalStateException("excluded paths that match no file: " + excluded);
        System.out.println(copied + " source files copied to " + out + "; " + used.size() + " excluded entries");
    }
}
