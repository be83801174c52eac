/*
 * Prepares an Android project so its code and resources can be compiled and tested on a plain JVM,
 * working only with the JDK, the DOM and transformer APIs, and the aapt command. main sets the
 * static base and target paths that every other method resolves against, then runs the steps in a
 * fixed order: copy sources, unpack the AARs into Aar records, read the framework's resource
 * names, then build resources. readFramework must run before resources, because every rewrite
 * decision goes through knownFramework, which reads the frameworkPublic set it fills. The Aar list
 * is shared by the resource rewriting, the manifest merge, the asset copy and libraryRs, and its
 * order decides which entry comes first in each of them.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build step run by exec-maven-plugin at generate-sources (needs only the JDK and Debian's aapt).
 * Args: the project directory.
 *
 * 1. Copies src/main/java and stubs/ to target/src-main.
 * 2. Unpacks the classes of each AAR that maven-dependency-plugin copied to target/aars/main (into
 *    target/classes) and target/aars/test (into target/test-classes).
 * 3. Rewrites the AARs' resources into a form aapt v1 (API 29 framework) accepts, merges the
 *    manifests, and runs aapt: the resource APK, the app's R and one R per AAR package.
 * 4. Writes com/android/tools/test_config.properties, by which Robolectric finds the app.
 */
public class AndroidPrep {
    /**
     * Compared with getNamespaceURI in rewriteXml and used to read android:name in mergeManifests,
     * which works only because parse builds namespace-aware documents.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Marks inline <aapt:attr> children in rewriteXml, and is declared again on each file
     * extracted from one.
     */
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    /**
     * readFramework dumps this APK, and resources passes it to aapt package as the -I include.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * rewriteRes skips any resource directory whose -vN qualifier exceeds this value, so
     * values-v31 is dropped and values-v29 is kept.
     */
    static final int MAX_SDK = 29;

    /**
     * Both are assigned only by main, so any method that resolves a path from them must run after
     * main's first two lines.
     */
    static Path base, target;
    /**
     * Holds "type/name" keys such as "attr/foo", read by knownFramework, and stays empty until
     * readFramework fills it.
     */
    static Set<String> frameworkPublic = new HashSet<>();

    /**
     * args[0] must name the project directory. Main AARs are unpacked before test AARs, so they
     * come first in the list that fixes the order of resource directories, manifest merging and
     * asset copying.
     */
    public static void main(String[] args) throws Exception {
        base = Path.of(args[0]).toAbsolutePath();
        target = base.resolve("target");
        copySources();
        List<Aar> aars = new ArrayList<>();
        aars.addAll(unpack("main", target.resolve("classes")));
        aars.addAll(unpack("test", target.resolve("test-classes")));
        readFramework();
        resources(aars);
    }

    // ---- 1. sources -------------------------------------------------------------------------

    static void copySources() throws IOException {
        // The tree is deleted first so files removed from the sources do not linger. Files.copy is
        // given no REPLACE_EXISTING, so a file at the same relative path in both roots makes the
        // second copy throw FileAlreadyExistsException.
        Path to = target.resolve("src-main");
        deleteTree(to);
        // The stand-ins of outside services (stubs/) compile with the app's own sources.
        for (Path from : List.of(base.resolve("src/main/java"), base.resolve("stubs"))) {
            // A root that does not exist is skipped and does not cause an error.
            if (!Files.isDirectory(from)) continue;
            List<Path> files;
            // Collecting into a list closes the walk stream before any copying starts.
            try (Stream<Path> s = Files.walk(from)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : files) {
                // Backslashes are turned into slashes so the relative path resolves the same way
                // under the target directory on every platform.
                String rel = from.relativize(f).toString().replace('\\', '/');
                Path out = to.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.copy(f, out);
            }
        }
    }

    // ---- 2. AAR classes ---------------------------------------------------------------------

    static class Aar {
        /**
         * name is the file name without ".aar", dir is target/aar/<name>, pkg is the manifest's
         * package attribute and stays null when there is no manifest, and test marks AARs from the
         * test set.
         */
        String name, pkg;
        Path dir;
        boolean test;
    }

    /**
     * Returns one Aar per .aar file in target/aars/<set>, in sorted path order, or an empty list
     * when that directory is missing. Jars are expanded into classes; the manifest, R.txt, res/
     * and assets/ go to aar.dir; all other entries are dropped.
     */
    static List<Aar> unpack(String set, Path classes) throws Exception {
        List<Aar> result = new ArrayList<>();
        Path dir = target.resolve("aars").resolve(set);
        if (!Files.isDirectory(dir)) return result;
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) { files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        Files.createDirectories(classes);
        for (Path file : files) {
            Aar aar = new Aar();
            aar.name = file.getFileName().toString().replaceAll("\\.aar$", "");
            aar.dir = target.resolve("aar").resolve(aar.name);
            aar.test = set.equals("test");
            // The stamp is written only after every entry has been handled, so an unpack that was
            // interrupted is redone on the next run.
            Path stamp = aar.dir.resolve(".unpacked");
            // The AAR is extracted again when its stamp is missing, or when the classes directory
            // lacks its .aars marker. That way, a cleared classes directory gets the jars expanded
            // again even though aar.dir is still intact.
            if (!Files.exists(stamp) || !Files.exists(classes.resolve(".aars"))) {
                deleteTree(aar.dir);
                Files.createDirectories(aar.dir);
                try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(file))) {
                    // ZipInputStream.readAllBytes reads only up to the end of the current entry.
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        if (e.isDirectory()) continue;
                        byte[] data = zip.readAllBytes();
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            // The AAR name is passed on so that unjar can rename .kotlin_module
                            // files that collide.
                            unjar(data, classes, aar.name);
                        } else if (n.equals("AndroidManifest.xml") || n.equals("R.txt") || n.startsWith("res/") || n.startsWith("assets/")) {
                            Path out = aar.dir.resolve(n);
                            Files.createDirectories(out.getParent());
                            Files.write(out, data);
                        }
                    }
                }
                Files.write(stamp, new byte[0]);
            }
            Path manifest = aar.dir.resolve("AndroidManifest.xml");
            // The package is read on every run, including runs that skip extraction, because later
            // steps need it.
            if (Files.exists(manifest)) aar.pkg = parse(manifest).getDocumentElement().getAttribute("package");
            result.add(aar);
        }
        // The marker is written only after every AAR of the set has been handled, even when the
        // set has no .aar files.
        Files.write(classes.resolve(".aars"), new byte[0]);
        return result;
    }

    /**
     * Copies every jar entry into classes, so a later jar overwrites an earlier one's file of the
     * same name, except for the two merge cases below.
     */
    static void unjar(byte[] jar, Path classes, String lib) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                String n = e.getName();
                // The jar manifest and signature files are skipped, so the merged directory
                // carries no per-jar manifest or signature.
                if (n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                byte[] data = zip.readAllBytes();
                Path out = classes.resolve(n);
                Files.createDirectories(out.getParent());
                // A ServiceLoader file that several jars share is appended to with a newline
                // separator, so the providers of all the jars stay listed instead of the last one
                // winning.
                if (n.startsWith("META-INF/services/") && Files.exists(out)) {
                    Files.write(out, ("\n" + new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
                } else if (n.endsWith(".kotlin_module") && Files.exists(out)) {
                    // A colliding module file is written under a new name, so foo.kotlin_module
                    // from the library "bar" becomes foo_bar.kotlin_module and both files are
                    // kept.
                    Files.write(out.resolveSibling(out.getFileName().toString().replace(".kotlin_module", "_" + lib + ".kotlin_module")), data);
                } else {
                    Files.write(out, data);
                }
            }
        }
    }

    // ---- 3. resources -----------------------------------------------------------------------

    static void readFramework() throws Exception {
        // stderr is merged into stdout, and the output is read fully before waitFor so a full pipe
        // cannot block the process. The exit code is not checked, but an output with no match
        // fails at the check below.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        // Captures "type/name" and the hex flags from each "spec resource" line. Only entries
        // whose flags have bit 0x40000000 set are added to frameworkPublic.
        Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+/[^:]+): flags=0x([0-9a-f]+)").matcher(out);
        while (m.find()) if ((Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) frameworkPublic.add(m.group(1));
        // Failing here keeps an unreadable dump from turning into every framework reference being
        // dropped later.
        if (frameworkPublic.isEmpty()) throw new IllegalStateException("no framework resources read from " + FRAMEWORK);
    }

    /**
     * Returns true only for "type/name" pairs that readFramework collected.
     */
    static boolean knownFramework(String type, String name) {
        return frameworkPublic.contains(type + "/" + name);
    }

    static final Pattern FRAMEWORK_REF = Pattern.compile("[@?](?:\\*)?android:(?:(attr|color|drawable|dimen|style|string|id|integer|bool|anim|interpolator|layout|array|fraction|mipmap|animator)/)?([A-Za-z0-9_.]+)");

    /** False where a value refers to a framework resource or attribute that API 29 lacks. */
    static boolean frameworkRefsKnown(String value) {
        // For example, "@android:color/white" is checked as color/white, and
        // "?android:textColorPrimary" has no type group but becomes attr because the whole value
        // starts with "?". A typeless "@android:foo" is skipped and not checked.
        Matcher m = FRAMEWORK_REF.matcher(value);
        while (m.find()) {
            String type = m.group(1) != null ? m.group(1) : (value.startsWith("?") ? "attr" : null);
            if (type == null) continue;
            if (!knownFramework(type, m.group(2))) return false;
        }
        // An empty value, or one with no framework reference, counts as known.
        return true;
    }

    /**
     * Every output path lives under target/android or target/generated-sources/r, and each
     * resource tree is rewritten into its own directory under work/res.
     */
    static void resources(List<Aar> aars) throws Exception {
        Path work = target.resolve("android");
        // Only the rewritten res trees are cleared; the APK and symbols are overwritten by aapt's
        // -f.
        deleteTree(work.resolve("res"));
        // Both sets are TreeSets shared across all rewritten trees, so generated.xml lists each id
        // and attribute once, in sorted order.
        Set<String> ids = new TreeSet<>();
        Set<String> standIns = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) {
            Path out = work.resolve("res/app");
            // The app's resources come first in resDirs, followed by each AAR's in list order and
            // then the generated directory, and aapt receives them as -S options in that order.
            rewriteRes(appRes, out, ids, standIns);
            resDirs.add(out);
        }
        for (Aar aar : aars) {
            Path res = aar.dir.resolve("res");
            if (!Files.isDirectory(res)) continue;
            Path out = work.resolve("res").resolve(aar.name);
            rewriteRes(res, out, ids, standIns);
            resDirs.add(out);
        }
        // Every id named anywhere is declared up front: aapt v1 rejects forward @id references.
        Path gen = work.resolve("res/generated/values");
        Files.createDirectories(gen);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        // Each name in standIns becomes an attr with a broad format, so the renamed styleable
        // entries written by rewriteValues resolve.
        for (String s : standIns) sb.append("  <attr name=\"").append(s).append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n");
        sb.append("</resources>\n");
        Files.writeString(gen.resolve("generated.xml"), sb.toString());
        resDirs.add(work.resolve("res/generated"));

        Path manifest = mergeManifests(aars, work);
        Path assets = work.resolve("assets");
        deleteTree(assets);
        Files.createDirectories(assets);
        // App assets are copied first and AAR assets after them; because copyTree replaces
        // existing files, a later AAR's asset wins at the same path.
        copyTree(base.resolve("src/main/assets"), assets);
        for (Aar aar : aars) copyTree(aar.dir.resolve("assets"), assets);

        Path rDir = target.resolve("generated-sources/r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Path symbols = work.resolve("symbols");
        Files.createDirectories(symbols);
        Path apk = work.resolve("resources.ap_");
        // -M gives the merged manifest, -A the assets, -F the output resource APK and -J the
        // directory for R.java. --output-text-symbols writes the R.txt that libraryRs reads.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-A", assets.toString(), "-F", apk.toString(),
                "-J", rDir.toString(), "--output-text-symbols", symbols.toString()));
        // Each resource directory becomes its own -S argument.
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The output is read before waitFor and printed only when aapt exits with a nonzero
        // status.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed");
        }
        // The app's symbols file holds the ids aapt assigned; libraryRs copies those values into
        // each library's R.
        libraryRs(aars, symbols.resolve("R.txt"), rDir);

        Path props = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        // The paths are absolute because base was made absolute in main. The custom package names
        // the R that aapt generated for the app.
        Files.writeString(props, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_merged_assets=" + assets + "\nandroid_custom_package=com.evrodex\n");
    }

    /**
     * Matches -v<N> followed by "-" or the end, so "drawable-v21" gives 21 and "values-night-v31"
     * gives 31.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)(?=-|$)");

    /**
     * Makes two passes over the sorted subdirectories: the first collects macros from every
     * values* directory, and the second writes each file into out/<same dir>. Files other than XML
     * are copied unchanged.
     */
    static void rewriteRes(Path res, Path out, Set<String> ids, Set<String> standIns) throws Exception {
        Map<String, String> macros = new HashMap<>();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
        // Macros are substituted where they are used: aapt v1 knows no <macro>.
        for (Path d : dirs) {
            if (!d.getFileName().toString().startsWith("values")) continue;
            for (Path f : list(d)) {
                Document doc = parse(f);
                for (Element e : children(doc.getDocumentElement())) {
                    // A later macro with the same name overwrites an earlier one, in sorted
                    // directory order.
                    if (e.getTagName().equals("macro")) macros.put(e.getAttribute("name"), e.getTextContent().trim());
                }
            }
        }
        // The counter is an array so recursive rewriteXml calls can share it; it restarts for each
        // res tree, which keeps extracted file names unique within one tree.
        int[] extracted = {0};
        for (Path d : dirs) {
            String dn = d.getFileName().toString();
            Matcher vm = VERSION.matcher(dn);
            // The whole directory is skipped, including any files in it that are not XML.
            if (vm.find() && Integer.parseInt(vm.group(1)) > MAX_SDK) continue;
            Path od = out.resolve(dn);
            Files.createDirectories(od);
            for (Path f : list(d)) {
                String fn = f.getFileName().toString();
                if (!fn.endsWith(".xml")) {
                    Files.copy(f, od.resolve(fn));
                    continue;
                }
                Document doc = parse(f);
                substituteMacros(doc.getDocumentElement(), macros);
                if (dn.startsWith("values")) rewriteValues(doc, standIns);
                else rewriteXml(doc.getDocumentElement(), od, out, fn.replace(".xml", ""), extracted);
                // Ids are collected after rewriting, so attributes that were removed contribute
                // none.
                collectIds(doc.getDocumentElement(), ids);
                write(doc, od.resolve(fn));
            }
        }
    }

    static void substituteMacros(Element e, Map<String, String> macros) {
        if (macros.isEmpty()) return;
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (a.getValue().startsWith("@macro/")) a.setValue(macro(a.getValue(), macros));
        }
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            // A text node is trimmed when it is replaced, so whitespace around the reference is
            // lost.
            if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().startsWith("@macro/")) n.setNodeValue(macro(n.getNodeValue().trim(), macros));
            else if (n instanceof Element) substituteMacros((Element) n, macros);
        }
    }

    static String macro(String ref, Map<String, String> macros) {
        String v = ref;
        for (int i = 0; i < 10 && v.startsWith("@macro/"); i++) v = macros.getOrDefault(v.substring(7), v);
        return v;
    }

    /**
     * children returns a snapshot, so removing or replacing top-level elements during the loop
     * does not skip any siblings.
     */
    static void rewriteValues(Document doc, Set<String> standIns) {
        Element root = doc.getDocumentElement();
        for (Element e : children(root)) {
            String tag = e.getTagName();
            switch (tag) {
                // These elements are dropped entirely.
                case "macro", "overlayable", "staging-public-group", "staging-public-group-final" -> root.removeChild(e);
                // A bare <id name="x"/> is rewritten into the <item type="id"> form.
                case "id" -> {
                    Element item = doc.createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", e.getAttribute("name"));
                    root.replaceChild(item, e);
                }
                case "dimen" -> {
                    // For example, <dimen name="w">50%</dimen> becomes an item with
                    // format="fraction", while other dimens are left as they are.
                    if (e.getTextContent().trim().endsWith("%")) {
                        Element item = doc.createElement("item");
                        item.setAttribute("type", "dimen");
                        item.setAttribute("format", "fraction");
                        item.setAttribute("name", e.getAttribute("name"));
                        item.setTextContent(e.getTextContent().trim());
                        root.replaceChild(item, e);
                    }
                }
                // The format of android: entries is removed. Entries that API 29 lacks are
                // renamed, so android:foo becomes android_foo, added to standIns and stripped of
                // their enum or flag children. A name repeated after renaming keeps only its first
                // entry.
                case "declare-styleable" -> {
                    Set<String> seen = new HashSet<>();
                    for (Element a : children(e)) {
                        String name = a.getAttribute("name");
                        if (name.startsWith("android:")) {
                            a.removeAttribute("format");
                            if (!knownFramework("attr", name.substring(8))) {
                                name = "android_" + name.substring(8);
                                a.setAttribute("name", name);
                                standIns.add(name);
                                for (Element c : children(a)) a.removeChild(c);
                            }
                        }
                        if (!seen.add(name)) e.removeChild(a);
                    }
                }
                // An item is removed when it names an unknown android: attribute or its value
                // refers to an unknown framework resource. The parent is removed when it refers to
                // one; an absent parent reads as "" and is left alone.
                case "style" -> {
                    for (Element item : children(e)) {
                        String name = item.getAttribute("name");
                        if (name.startsWith("android:") && !knownFramework("attr", name.substring(8))) e.removeChild(item);
                        else if (!frameworkRefsKnown(item.getTextContent().trim())) e.removeChild(item);
                    }
                    if (!frameworkRefsKnown(e.getAttribute("parent"))) e.removeAttribute("parent");
                }
                // Any other element is dropped whole when its text refers to an unknown framework
                // resource, and that text includes the text of nested children such as array
                // items.
                default -> {
                    if (!frameworkRefsKnown(e.getTextContent().trim())) root.removeChild(e);
                }
            }
        }
    }

    /**
     * Removes android-namespace attributes that API 29 lacks, along with any attribute whose value
     * refers to an unknown framework resource, then recurses into child elements and pulls each
     * inline aapt:attr out into a file of its own.
     */
    static void rewriteXml(Element e, Path dir, Path resOut, String baseName, int[] extracted) throws Exception {
        NamedNodeMap attrs = e.getAttributes();
        // The loop runs backwards because removing an attribute shifts the indices of the
        // NamedNodeMap.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            boolean drop = ANDROID_NS.equals(a.getNamespaceURI()) && !knownFramework("attr", a.getLocalName());
            if (drop || !frameworkRefsKnown(a.getValue())) e.removeAttributeNode(a);
        }
        for (Element c : children(e)) {
            if (AAPT_NS.equals(c.getNamespaceURI()) && "attr".equals(c.getLocalName())) {
                // An inline <aapt:attr> becomes a file of its own, referred to by name.
                Element inner = children(c).get(0);
                String root = inner.getLocalName() != null ? inner.getLocalName() : inner.getTagName();
                // For example, an inline <gradient> in ic_logo.xml goes to
                // res/color/ic_logo_aapt_0.xml, animator tags go to animator, and everything else
                // goes to drawable.
                String type = Set.of("objectAnimator", "animator", "set", "propertyValuesHolder").contains(root) ? "animator"
                        : root.equals("gradient") ? "color" : "drawable";
                // The counter keeps running through recursion, so a nested extraction inside
                // ic_logo_aapt_0 is named ic_logo_aapt_0_aapt_1. The name is lowercased for
                // resource file naming.
                String name = (baseName + "_aapt_" + (extracted[0]++)).toLowerCase();
                Document doc = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
                doc.appendChild(doc.importNode(inner, true));
                Element r = doc.getDocumentElement();
                // The namespaces are declared again on the new root, because the imported subtree
                // does not carry the declarations of its former ancestors.
                r.setAttribute("xmlns:android", ANDROID_NS);
                r.setAttribute("xmlns:aapt", AAPT_NS);
                Path od = resOut.resolve(type);
                Files.createDirectories(od);
                // The extracted file is itself rewritten before it is written, which handles
                // nested aapt:attr elements.
                rewriteXml(r, od, resOut, name, extracted);
                write(doc, od.resolve(name + ".xml"));
                String attr = c.getAttribute("name");
                // An "android:fillColor" attribute is set in the Android namespace as
                // "@color/<name>"; any other name is set as a plain attribute.
                if (attr.startsWith("android:")) e.setAttributeNS(ANDROID_NS, attr, "@" + type + "/" + name);
                else e.setAttribute(attr, "@" + type + "/" + name);
                e.removeChild(c);
            } else {
                rewriteXml(c, dir, resOut, baseName, extracted);
            }
        }
    }

    static final Pattern ID_REF = Pattern.compile("^@\\+?id/([A-Za-z0-9_.]+)$");

    /**
     * Adds every id that any attribute value declares or references, anywhere in the subtree.
     */
    static void collectIds(Element e, Set<String> ids) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Matcher m = ID_REF.matcher(((Attr) attrs.item(i)).getValue().trim());
            if (m.find()) ids.add(m.group(1));
        }
        for (Element c : children(e)) collectIds(c, ids);
    }

    // ---- manifest ---------------------------------------------------------------------------

    static Path mergeManifests(List<Aar> aars, Path work) throws Exception {
        // The app manifest must exist, or parse throws. Library entries are added to this
        // document.
        Document doc = parse(base.resolve("src/main/AndroidManifest.xml"));
        Element root = doc.getDocumentElement();
        String appPkg = root.getAttribute("package");
        // An application element is created when the manifest lacks one.
        Element app = children(root).stream().filter(c -> c.getTagName().equals("application")).findFirst().orElseGet(() -> {
            Element a = doc.createElement("application");
            root.appendChild(a);
            return a;
        });
        // Components are keyed as "tag|android:name", for example "activity|a.b.Main".
        Map<String, Element> named = new LinkedHashMap<>();
        for (Element c : children(app)) named.put(c.getTagName() + "|" + c.getAttributeNS(ANDROID_NS, "name"), c);
        Set<String> permissions = new LinkedHashSet<>();
        // Permissions use the same key form, so each library permission is added only once.
        for (Element c : children(root)) if (c.getTagName().startsWith("uses-permission") || c.getTagName().equals("permission")) permissions.add(c.getTagName() + "|" + c.getAttributeNS(ANDROID_NS, "name"));
        for (Aar aar : aars) {
            Path m = aar.dir.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Element lib = parse(m).getDocumentElement();
            for (Element c : children(lib)) {
                String tag = c.getTagName();
                if (tag.equals("permission") || tag.startsWith("uses-permission") || tag.equals("queries")) {
                    String key = tag + "|" + c.getAttributeNS(ANDROID_NS, "name");
                    // queries elements are always inserted, while permissions are inserted only
                    // when new, and both go before <application>.
                    if (tag.equals("queries") || permissions.add(key)) root.insertBefore(prepare(doc, c, appPkg, aar.pkg), app);
                } else if (tag.equals("application")) {
                    for (Element comp : children(c)) {
                        // The copy is qualified before its key is built, so a library's ".Init"
                        // becomes "<lib package>.Init" and can match the app's fully named entry.
                        Element copy = prepare(doc, comp, appPkg, aar.pkg);
                        String key = copy.getTagName() + "|" + copy.getAttributeNS(ANDROID_NS, "name");
                        // existing is the app's element or an earlier library's under the same
                        // key. Because a match is merged rather than added, an app entry marked
                        // tools:node="remove" later takes the library's contribution with it.
                        Element existing = named.get(key);
                        if ("remove".equals(copy.getAttribute("tools:node"))) continue;
                        if (existing == null) {
                            app.appendChild(copy);
                            named.put(key, copy);
                        } else {
                            // Same-named elements (the one androidx.startup provider) are merged.
                            for (Element child : children(copy)) {
                                String ck = child.getTagName() + "|" + child.getAttributeNS(ANDROID_NS, "name");
                                boolean present = children(existing).stream().anyMatch(x -> (x.getTagName() + "|" + x.getAttributeNS(ANDROID_NS, "name")).equals(ck));
                                if (!present) existing.appendChild(child);
                            }
                        }
                    }
                }
            }
        }
        // tools:node="remove" entries of the app drop what the libraries brought.
        for (Element c : children(app)) if ("remove".equals(c.getAttribute("tools:node"))) app.removeChild(c);
        // Does the same one level down, removing children such as meta-data that are marked for
        // removal inside each component.
        for (Element c : children(app)) for (Element meta : children(c)) if ("remove".equals(meta.getAttribute("tools:node"))) c.removeChild(meta);
        // tools attributes are stripped only after the removals above, because those removals read
        // tools:node.
        stripTools(root);
        Path out = work.resolve("AndroidManifest.xml");
        write(doc, out);
        return out;
    }

    /**
     * importNode deep-copies the element into the app document so it can be inserted there,
     * leaving the library document unchanged.
     */
    static Element prepare(Document doc, Element c, String appPkg, String libPkg) {
        Element copy = (Element) doc.importNode(c, true);
        qualify(copy, appPkg, libPkg);
        return copy;
    }

    /**
     * Replaces ${applicationId} with the app package in every attribute of the subtree, and
     * prefixes an android:name starting with "." with the library package, so ".Init" in a.b
     * becomes "a.b.Init".
     */
    static void qualify(Element e, String appPkg, String libPkg) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            String v = a.getValue().replace("${applicationId}", appPkg);
            if (ANDROID_NS.equals(a.getNamespaceURI()) && a.getLocalName().equals("name") && v.startsWith(".") && libPkg != null) v = libPkg + v;
            a.setValue(v);
        }
        for (Element c : children(e)) qualify(c, appPkg, libPkg);
    }

    /**
     * Removes tools: attributes and the xmlns:tools declaration from the whole tree, walking
     * backwards through the attributes.
     */
    static void stripTools(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if (a.getName().startsWith("tools:") || a.getName().equals("xmlns:tools")) e.removeAttributeNode(a);
        }
        for (Element c : children(e)) stripTools(c);
    }

    // ---- R of each library package ------------------------------------------------------------

    static void libraryRs(List<Aar> aars, Path appSymbols, Path rDir) throws IOException {
        // Each app symbol line reads "type class name value"; "int string app_name 0x7f0b0001"
        // maps "string app_name" to 0x7f0b0001. The split limit of 4 keeps array values whole.
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(appSymbols)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[3]);
        }
        Map<String, Set<String>> byPackage = new LinkedHashMap<>();
        for (Aar aar : aars) {
            Path r = aar.dir.resolve("R.txt");
            // Skipped are AARs without a package, those whose package is the app's custom package
            // (already generated through -J) and those without an R.txt. AARs sharing a package
            // are merged into one deduplicated set.
            if (aar.pkg == null || aar.pkg.equals("com.evrodex") || !Files.exists(r)) continue;
            byPackage.computeIfAbsent(aar.pkg, k -> new TreeSet<>()).addAll(Files.readAllLines(r));
        }
        for (Map.Entry<String, Set<String>> entry : byPackage.entrySet()) {
            // The TreeMap orders the nested classes by resource type.
            Map<String, List<String>> classes = new java.util.TreeMap<>();
            for (String line : entry.getValue()) {
                String[] p = line.split(" ", 4);
                if (p.length < 3) continue;
                String type = p[1], name = p[2];
                String value = values.get(type + " " + name);
                // A symbol missing from the app's table, for example one removed during rewriting,
                // gets 0 or an empty array.
                if (value == null) value = p[0].equals("int[]") ? "{ }" : "0";
                // The fields are not final. For example, "int[] styleable Foo { 0x1, 0x2 }"
                // becomes "public static int[] Foo = new int[]{ 0x1, 0x2 };".
                classes.computeIfAbsent(type, k -> new ArrayList<>()).add("    public static " + p[0] + " " + name + " = "
                        + (p[0].equals("int[]") ? "new int[]" + value : value) + ";");
            }
            StringBuilder sb = new StringBuilder("package " + entry.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, List<String>> c : classes.entrySet()) {
                sb.append("  public static final class ").append(c.getKey()).append(" {\n");
                for (String f : c.getValue()) sb.append(f).append('\n');
                sb.append("  }\n");
            }
            sb.append("}\n");
            // Each R.java is written under the package path in the same directory where aapt
            // placed the app's R.
            Path out = rDir.resolve(entry.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }

    // ---- helpers ----------------------------------------------------------------------------

    static Document parse(Path f) throws Exception {
        // Namespace awareness is needed for the getNamespaceURI and getLocalName checks in
        // rewriteXml and mergeManifests.
        DocumentBuilderFactory f2 = DocumentBuilderFactory.newDefaultInstance();
        f2.setNamespaceAware(true);
        return f2.newDocumentBuilder().parse(f.toFile());
    }

    static void write(Document doc, Path out) throws Exception {
        // The document is serialized into memory as UTF-8 and then written, with parent
        // directories created as needed.
        var t = TransformerFactory.newDefaultInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        t.transform(new DOMSource(doc), new StreamResult(bytes));
        Files.createDirectories(out.getParent());
        Files.write(out, bytes.toByteArray());
    }

    /**
     * Returns a snapshot of element children only, skipping text and comments, so callers can
     * remove nodes while they iterate.
     */
    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) list.add((Element) n);
        return list;
    }

    /**
     * Returns only regular files, in sorted order; subdirectories are ignored.
     */
    static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    }

    /**
     * A missing source is a no-op, and REPLACE_EXISTING lets later copies overwrite earlier files.
     */
    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            Path out = to.resolve(from.relativize(f).toString());
            Files.createDirectories(out.getParent());
            Files.copy(f, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Reverse path order deletes children before their parents; a missing directory is a no-op.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
