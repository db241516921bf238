import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper, run with `java build/AndroidRes.java <command> ...` (JDK 17, no dependencies).
 *
 *   unpack <aarsDir> <classesDir> <resOutDir> <frameworkApk> [<localRepo> <aar path in it>...]
 *       For every *.aar under aarsDir: merges classes.jar and libs/*.jar into classesDir; copies
 *       res/, AndroidManifest.xml and R.txt into resOutDir/<group.artifact>/ and rewrites the
 *       resources so that Debian's aapt (v1, framework API 29) accepts them (see filter()).
 *       Writes resOutDir/libs.txt (<lib dir> TAB <package>) and resOutDir/resdirs.txt.
 *
 *   aapt <manifest> <appResDir> <resOutDir> <rOutDir> <apkOut> <frameworkApk> <javaSrcDir>
 *       Runs aapt package over app res + all library res -> resources apk, pinning every resource that a
 *       shipped R.java under javaSrcDir names to its number (generated public.xml), and fails when one differs;
 *       attr and anim, which aapt v1 cannot number as AGP did, are rewritten in javaSrcDir (the build's copy);
 *       writes a lean R.java per library package (from its R.txt).
 */
public class AndroidRes {
    static final int MAX_API = 29; // framework-res.apk of Debian's android-framework-res

    public static void main(String[] a) throws Exception {
        switch (a[0]) {
            case "unpack" -> unpack(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]), Path.of(a[4]), Arrays.copyOfRange(a, 5, a.length));
            case "aapt" -> aapt(a);
            default -> throw new IllegalArgumentException(a[0]);
        }
    }

    // ------------------------------------------------------------------ unpack
    static void unpack(Path aars, Path classes, Path resOut, Path frameworkApk, String[] extra) throws Exception {
        List<Path> files;
        try (Stream<Path> s = Files.walk(aars)) {
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // extra: <local repository> <path of an .aar in it>...: AARs that Maven fetches by coordinates alone
        for (int i = 1; i < extra.length; i++) {
            Path dst = aars.resolve(extra[i]);
            Files.createDirectories(dst.getParent());
            Files.copy(Path.of(extra[0]).resolve(extra[i]), dst, StandardCopyOption.REPLACE_EXISTING);
            files.add(dst);
        }
        Files.createDirectories(classes);
        Files.createDirectories(resOut);
        List<String> libs = new ArrayList<>();   // <lib dir>\t<package>
        List<String> resDirs = new ArrayList<>();
        for (Path aar : files) {
            // repository layout: <group path>/<artifact>/<version>/<artifact>-<version>.aar
            Path rel = aars.relativize(aar);
            int n = rel.getNameCount();
            String artifact = rel.getName(n - 3).toString();
            String group = rel.subpath(0, n - 3).toString().replace(File.separatorChar, '.');
            Path libDir = resOut.resolve(group + "." + artifact);
            boolean hasRes = false;
            try (ZipFile zf = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zf.entries())) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        try (InputStream in = zf.getInputStream(e)) { mergeJar(in, classes); }
                    } else if (name.startsWith("res/") || name.equals("AndroidManifest.xml") || name.equals("R.txt")) {
                        Path out = libDir.resolve(name);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zf.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                        if (name.startsWith("res/")) hasRes = true;
                    }
                }
            }
            Path manifest = libDir.resolve("AndroidManifest.xml");
            if (hasRes && Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) libs.add(libDir + "\t" + m.group(1));
                resDirs.add(libDir.resolve("res").toString());
            }
        }
        Set<String> known = frameworkAttrs(frameworkApk);
        filter(resDirs.stream().map(Path::of).collect(Collectors.toList()), known);
        Files.write(resOut.resolve("libs.txt"), libs);
        Files.write(resOut.resolve("resdirs.txt"), resDirs);
    }

    static void mergeJar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String name = e.getName();
            if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")) continue;
            Path out = classes.resolve(name).normalize();
            if (!out.startsWith(classes)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** names of android:attr/* known to the framework apk aapt links against */
    static Set<String> frameworkAttrs(Path frameworkApk) throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkApk.toString())
                .redirectErrorStream(true).start();
        Set<String> names = new HashSet<>();
        Pattern pat = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_.]+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = pat.matcher(line);
                if (m.find()) names.add(m.group(1));
            }
        }
        if (p.waitFor() != 0 || names.size() < 1000) throw new IllegalStateException("aapt dump failed: " + names.size());
        return names;
    }

    // ------------------------------------------------------------------ filter
    static final Pattern QUALIFIER_API = Pattern.compile("-v(\\d+)$");
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
    static final Pattern DIMEN_PERCENT = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
    static final Pattern FONT_TAG = Pattern.compile("<font\\s+name=\"([^\"]+)\"\\s*>([^<]*)</font>");
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    static final Pattern ANDROID_ATTR_DECL = Pattern.compile("<attr\\s+([^>]*?)name=\"android:([A-Za-z0-9_]+)\"([^>]*?)(/>|>)");

    static void filter(List<Path> resDirs, Set<String> known) throws IOException {
        // 1. drop folders for API levels newer than the framework apk (values-v31, drawable-v34, ...)
        for (Path res : resDirs) {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(res)) {
                for (Path d : ds) {
                    Matcher m = QUALIFIER_API.matcher(d.getFileName().toString());
                    if (m.find() && Integer.parseInt(m.group(1)) > MAX_API) deleteTree(d);
                }
            }
        }
        // 2. collect <macro> (aapt2-only) definitions from all libraries
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls = new ArrayList<>();
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.walk(res)) {
                s.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add);
            }
        }
        for (Path x : xmls) {
            if (!x.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(Files.readString(x));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern macroRef = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        Pattern unknownXmlAttr = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
        Pattern unknownItem = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
        for (Path x : xmls) {
            String s = Files.readString(x), o = s;
            boolean values = x.getParent().getFileName().toString().startsWith("values");
            for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
                s = macroRef.matcher(s).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            }
            if (values) {
                s = MACRO.matcher(s).replaceAll("");
                s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                s = FONT_TAG.matcher(s).replaceAll("<item type=\"font\" name=\"$1\">$2</item>");
                // aapt2 accepts a percentage as a <dimen>; aapt1 only as an explicitly typed item
                s = DIMEN_PERCENT.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                // <attr name="android:foo" format="..."/> inside a styleable re-declares the framework attr: drop format;
                // unknown (newer) framework attrs: drop the reference
                s = ANDROID_ATTR_DECL.matcher(s).replaceAll(r -> {
                    if (!known.contains(r.group(2))) return r.group(4).equals("/>") ? "" : Matcher.quoteReplacement(r.group());
                    String rest = (r.group(1) + " " + r.group(3)).replaceAll("format=\"[^\"]*\"", "").trim();
                    return Matcher.quoteReplacement("<attr name=\"android:" + r.group(2) + "\"" + (rest.isEmpty() ? "" : " " + rest) + r.group(4));
                });
                s = unknownItem.matcher(s).replaceAll(r -> known.contains(r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
            } else {
                s = unknownXmlAttr.matcher(s).replaceAll(r -> known.contains(r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
                s = s.replace("\"@id/", "\"@+id/"); // aapt2 allows forward references to ids declared later

            }
            if (!s.equals(o)) Files.writeString(x, s);
        }
    }

    static void deleteTree(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    // ------------------------------------------------------------------ aapt
    /**
     * aapt <manifest> <appResDir> <libsDir> <rOutDir> <apkOut> <frameworkApk> <appR: generate|path/to/shipped/R.java>
     * aapt writes the full R of the app package (all app + library symbols, ids final) to
     * <rOutDir>/../aapt-full-r; from it we write a lean R.java per library package holding only the
     * symbols of that library's R.txt (as AGP does), with styleable arrays rebuilt and sorted so that
     * framework attrs newer than API 29 (dropped from the compiled resources) keep their real ids.
     * The app's R.java is either generated too, or (shipped in the sources) checked value by value.
     */
    static void aapt(String[] a) throws Exception {
        Path manifest = Path.of(a[1]), appRes = Path.of(a[2]), libs = Path.of(a[3]), rOut = Path.of(a[4]), apk = Path.of(a[5]);
        String framework = a[6], appR = a[7];
        Path full = rOut.resolveSibling("aapt-full-r");
        if (Files.exists(full)) deleteTree(full);
        if (Files.exists(rOut)) deleteTree(rOut);
        Files.createDirectories(full);
        Files.createDirectories(apk.getParent());
        // every shipped R.java (app, its modules, vendored libraries) gives the numbers its resources keep
        Map<String, Long> shipped = new TreeMap<>();
        Set<String> shippedPackages = new HashSet<>();
        List<Path> shippedRs;
        try (Stream<Path> st = Files.walk(Path.of(appR))) { shippedRs = st.filter(x -> x.getFileName().toString().equals("R.java")).sorted().toList(); }
        for (Path r : shippedRs) {
            readShippedR(r, shipped);
            Matcher pk = Pattern.compile("package\\s+([\\w.]+)").matcher(Files.readString(r));
            if (pk.find()) shippedPackages.add(pk.group(1));
        }
        // pass 1 finds which shipped symbols have a resource; pass 2 pins those with public.xml
        Path pub = apk.resolveSibling("public-res");
        if (Files.exists(pub)) deleteTree(pub);
        String out = runAapt(manifest, appRes, libs, full, apk, framework, null);
        Map<String, Long> ids = readR(full);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        boolean attrPinned = false;
        for (var e : shipped.entrySet()) {
            if (!ids.containsKey(e.getKey())) continue;
            String[] tn = e.getKey().split("/", 2);
            if (RENUMBERED.contains(tn[0])) {
                // aapt v1 must give attr the first type id (0x01): pin one attr there, leave anim to aapt
                if (tn[0].equals("attr") && !attrPinned) xml.append("  <public type=\"attr\" name=\"").append(tn[1]).append("\" id=\"0x7f010000\"/>\n");
                attrPinned |= tn[0].equals("attr");
                continue;
            }
            if (tn[0].equals("id")) xml.append("  <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
            xml.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(tn[1]).append("\" id=\"0x").append(Long.toHexString(e.getValue())).append("\"/>\n");
        }
        Files.createDirectories(pub.resolve("values"));
        Files.writeString(pub.resolve("values/public.xml"), xml.append("</resources>\n").toString());
        out = runAapt(manifest, appRes, libs, full, apk, framework, pub);
        if (!out.isEmpty()) System.out.println(out);

        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!pm.find()) throw new IllegalStateException("no package in " + manifest);
        String appPackage = pm.group(1);
        ids = readR(full);
        List<String> bad = new ArrayList<>();
        int absent = 0;
        for (var e : shipped.entrySet()) {
            Long id = ids.get(e.getKey());
            if (RENUMBERED.contains(e.getKey().split("/")[0])) continue;
            if (id == null) absent++;
            else if (!id.equals(e.getValue())) bad.add(e.getKey() + " shipped=0x" + Long.toHexString(e.getValue()) + " aapt=0x" + Long.toHexString(id));
        }
        if (!bad.isEmpty()) throw new IllegalStateException("shipped R.java differs from compiled resources:\n  " + String.join("\n  ", bad));
        for (Path r : shippedRs) renumber(r, ids);
        // a resource of res/ that the shipped R.java files do not name gets aapt's number in each (copied) R of the app
        Set<String> libSymbols = new HashSet<>();
        for (String l : Files.readAllLines(libs.resolve("libs.txt"))) {
            Path rtxt = Path.of(l.split("\t")[0], "R.txt");
            if (Files.exists(rtxt)) for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.trim().split("\\s+", 4);
                if (f.length == 4 && f[0].equals("int") && !f[1].equals("styleable")) libSymbols.add(f[1] + "/" + f[2]);
            }
        }
        Set<String> resNames = new HashSet<>(); // file names, name="..." and @+id/... of res/
        // type/name of the strings, plurals and arrays res/ defines and the ids its layouts declare (@+id): the app's own,
        // even where a library has that name too
        Set<String> ownValues = new HashSet<>();
        try (Stream<Path> st = Files.walk(appRes)) {
            for (Path f : st.filter(Files::isRegularFile).toList()) {
                resNames.add(f.getFileName().toString().replaceFirst("\\..*", ""));
                String text = f.toString().endsWith(".xml") ? Files.readString(f) : "";
                Matcher m = Pattern.compile("name=\"([\\w.]+)\"|@\\+id/(\\w+)").matcher(text);
                while (m.find()) {
                    resNames.add((m.group(1) != null ? m.group(1) : m.group(2)).replace('.', '_'));
                    if (m.group(2) != null) ownValues.add("id/" + m.group(2));
                }
                Matcher v = Pattern.compile("<(string|plurals|string-array) name=\"(\\w+)\"").matcher(text);
                while (v.find()) ownValues.add((v.group(1).equals("string-array") ? "array" : v.group(1)) + "/" + v.group(2));
            }
        }
        Map<String, Long> own = new TreeMap<>();
        for (var e : ids.entrySet())
            if ((!libSymbols.contains(e.getKey()) || ownValues.contains(e.getKey())) && !e.getKey().startsWith("styleable/") && resNames.contains(e.getKey().split("/", 2)[1])) own.put(e.getKey(), e.getValue());
        int added = 0;
        for (Path r : shippedRs) {
            Matcher pk = Pattern.compile("package\\s+([\\w.]+)").matcher(Files.readString(r));
            if (pk.find() && (pk.group(1).equals(appPackage) || pk.group(1).startsWith(appPackage + "."))) added += addUnnamed(r, own);
        }
        System.out.println(added + " fields of res/ resources that the shipped R.java files do not name, added with aapt's numbers");
        System.out.println(shippedRs.size() + " shipped R.java files: " + (shipped.size() - absent) + " resources keep their numbers, " + absent + " not in res/ yet");
        // library R classes from R.txt
        Map<String, List<Path>> byPackage = new TreeMap<>();
        for (String l : Files.readAllLines(libs.resolve("libs.txt"))) {
            String[] f = l.split("\t");
            if (f[1].equals(appPackage) || shippedPackages.contains(f[1])) continue;
            byPackage.computeIfAbsent(f[1], k -> new ArrayList<>()).add(Path.of(f[0], "R.txt"));
        }
        int missing = 0;
        for (var e : byPackage.entrySet()) {
            Map<String, StringBuilder> classes = new TreeMap<>();
            Set<String> done = new HashSet<>();
            for (Path rtxt : e.getValue()) {
                if (!Files.exists(rtxt)) continue;
                List<String> lines = Files.readAllLines(rtxt);
                Map<String, List<String[]>> children = new LinkedHashMap<>(); // styleable -> [childName, index]
                Map<String, String[]> arrayLits = new LinkedHashMap<>();
                String current = null; // R.txt lists each styleable's index fields right after its int[] line
                for (String line : lines) {
                    String[] f = line.trim().split("\\s+", 4);
                    if (f.length < 4) continue;
                    if (f[0].equals("int[]")) {
                        current = f[2];
                        arrayLits.put(current, f[3].replaceAll("[{}\\s]", "").split(","));
                        continue;
                    }
                    if (!f[0].equals("int")) continue;
                    if (f[1].equals("styleable")) {
                        if (current != null && f[2].startsWith(current + "_"))
                            children.computeIfAbsent(current, k -> new ArrayList<>()).add(new String[]{f[2], f[3]});
                        continue;
                    }
                    if (!done.add(f[1] + "/" + f[2])) continue;
                    Long id = ids.get(f[1] + "/" + f[2]);
                    if (id == null) missing++;
                    classes.computeIfAbsent(f[1], k -> new StringBuilder())
                            .append("    public static final int ").append(f[2]).append(" = 0x").append(Long.toHexString(id == null ? 0 : id)).append(";\n");
                }
                StringBuilder sty = classes.computeIfAbsent("styleable", k -> new StringBuilder());
                for (var pe : arrayLits.entrySet()) {
                    String parent = pe.getKey();
                    if (!done.add("styleable/" + parent)) continue;
                    String[] lit = pe.getValue();
                    List<String[]> kids = children.getOrDefault(parent, List.of());
                    List<long[]> pairs = new ArrayList<>(); // {id, original index}
                    Map<Integer, String> nameByIdx = new HashMap<>();
                    for (String[] k : kids) nameByIdx.put(Integer.parseInt(k[1]), k[0]);
                    for (var ne : nameByIdx.entrySet()) {
                        int idx = ne.getKey();
                        long v = Long.decode(lit[idx].trim());
                        if (v == 0) {
                            String attr = ne.getValue().substring(parent.length() + 1);
                            Long id = ids.get("attr/" + attr);
                            if (id == null) { missing++; id = 0L; }
                            v = id;
                        }
                        pairs.add(new long[]{v, idx});
                    }
                    pairs.sort(Comparator.comparingLong(x -> x[0]));
                    sty.append("    public static final int[] ").append(parent).append(" = { ")
                       .append(pairs.stream().map(x -> "0x" + Long.toHexString(x[0])).collect(Collectors.joining(", "))).append(" };\n");
                    for (int i = 0; i < pairs.size(); i++)
                        sty.append("    public static final int ").append(nameByIdx.get((int) pairs.get(i)[1])).append(" = ").append(i).append(";\n");
                }
            }
            StringBuilder java = new StringBuilder("package " + e.getKey() + ";\n\n@SuppressWarnings(\"all\")\npublic final class R {\n  private R() {}\n");
            for (var ce : classes.entrySet()) {
                if (ce.getValue().length() == 0) continue;
                java.append("  public static final class ").append(ce.getKey()).append(" {\n  private ").append(ce.getKey()).append("() {}\n")
                    .append(ce.getValue()).append("  }\n");
            }
            java.append("}\n");
            Path dst = rOut.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(dst.getParent());
            Files.writeString(dst, java.toString());
        }
        System.out.println("R classes for " + byPackage.size() + " library packages; " + missing + " symbols without a compiled resource (set to 0)");
    }

    /** Types whose shipped numbers aapt v1 cannot keep: it requires attr to be the first type (0x7f01), where AGP put anim. */
    static final Set<String> RENUMBERED = Set.of("attr", "anim");

    /** rewrites the attr, anim and navigation fields of a (copied) shipped R.java with the numbers aapt gave them */
    static void renumber(Path r, Map<String, Long> ids) throws IOException {
        StringBuilder out = new StringBuilder();
        Pattern cls = Pattern.compile("public static (final )?class (\\w+)");
        Pattern intF = Pattern.compile("(public static (?:final )?int (\\w+)\\s*=\\s*)(0x[0-9a-fA-F]+|-?\\d+);");
        String type = null;
        for (String line : Files.readString(r).split("\n", -1)) {
            Matcher m = cls.matcher(line);
            if (m.find()) type = m.group(2);
            m = intF.matcher(line);
            // aapt v1 has no navigation type: the graphs live in res/xml, and R.navigation takes their numbers
            String key = type == null ? null : (type.equals("navigation") ? "xml" : type) + "/";
            if (type != null && (RENUMBERED.contains(type) || type.equals("navigation")) && m.find() && ids.containsKey(key + m.group(2)))
                line = line.substring(0, m.start()) + m.group(1) + ids.get(key + m.group(2)) + ";" + line.substring(m.end());
            out.append(line).append('\n');
        }
        Files.writeString(r, out.substring(0, out.length() - 1));
    }

    /** adds to a (copied) shipped R.java the resources of own that it does not name, each with aapt's number */
    static int addUnnamed(Path r, Map<String, Long> own) throws IOException {
        Map<String, Long> named = new HashMap<>();
        readShippedR(r, named);
        Map<String, StringBuilder> extra = new TreeMap<>();
        for (var e : own.entrySet()) {
            String[] tn = e.getKey().split("/", 2);
            if (named.containsKey(e.getKey()) || (tn[0].equals("xml") && named.containsKey("navigation/" + tn[1]))) continue;
            extra.computeIfAbsent(tn[0], k -> new StringBuilder())
                 .append("        public static int ").append(tn[1]).append(" = ").append(e.getValue()).append(";\n");
        }
        if (extra.isEmpty()) return 0;
        int n = (int) extra.values().stream().mapToLong(b -> b.chars().filter(c -> c == '\n').count()).sum();
        String src = Files.readString(r);
        for (var e : extra.entrySet()) {
            Matcher m = Pattern.compile("public static (final )?class " + e.getKey() + " \\{\n").matcher(src);
            if (m.find()) src = src.substring(0, m.end()) + e.getValue() + src.substring(m.end());
            else {
                int end = src.lastIndexOf('}');
                src = src.substring(0, end) + "    public static final class " + e.getKey() + " {\n" + e.getValue() + "    }\n" + src.substring(end);
            }
        }
        Files.writeString(r, src);
        return n;
    }

    static String runAapt(Path manifest, Path appRes, Path libs, Path full, Path apk, String framework, Path pub) throws Exception {
        if (Files.exists(full)) deleteTree(full);
        Files.createDirectories(full);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", framework, "-J", full.toString(), "-F", apk.toString()));
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        // the app's assets (src/main/assets beside res), which Robolectric reads from this apk
        Path assets = appRes.resolveSibling("assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        if (pub != null) { cmd.add("-S"); cmd.add(pub.toString()); }
        for (String d : Files.readAllLines(libs.resolve("resdirs.txt"))) { cmd.add("-S"); cmd.add(d); }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        String shown = Arrays.stream(out.split("\n")).filter(l -> !l.contains("has no default translation") && !l.isBlank())
                .collect(Collectors.joining("\n"));
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc + "\n" + shown);
        return shown;
    }

    static String readRSource(Path full) throws IOException {
        Path fullR;
        try (Stream<Path> st = Files.walk(full)) { fullR = st.filter(x -> x.getFileName().toString().equals("R.java")).findFirst().orElseThrow(); }
        return Files.readString(fullR).replaceAll("(?s)/\\*.*?\\*/", "");
    }

    /** "type/name" -> id of every int field of aapt's R */
    static Map<String, Long> readR(Path full) throws IOException {
        Map<String, Long> ids = new HashMap<>();
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+) \\{");
        Pattern intF = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
        for (String line : readRSource(full).split("\n")) {
            Matcher m = cls.matcher(line);
            if (m.find()) { type = m.group(1); continue; }
            m = intF.matcher(line);
            if (m.find()) ids.put(type + "/" + m.group(1), Long.decode(m.group(2)));
        }
        return ids;
    }

    /** the int fields of a shipped R.java (styleable indexes left out), added to ids */
    static void readShippedR(Path shipped, Map<String, Long> ids) throws IOException {
        String src = Files.readString(shipped).replaceAll("(?s)/\\*.*?\\*/", "");
        Pattern cls = Pattern.compile("public static (final )?class (\\w+)");
        Pattern intF = Pattern.compile("public static (final )?int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+);");
        String type = null;
        for (String line : src.split("\n")) {
            Matcher m = cls.matcher(line);
            if (m.find() && !m.group(2).equals("R")) { type = m.group(2); continue; }
            m = intF.matcher(line);
            if (m.find() && type != null && !type.equals("styleable")) {
                Long old = ids.putIfAbsent(type + "/" + m.group(2), Long.decode(m.group(3)));
                if (old != null && old.longValue() != Long.decode(m.group(3)))
                    throw new IllegalStateException(shipped + ": " + type + "/" + m.group(2) + " differs from another shipped R.java");
            }
        }
    }
}
