/*
 * Prepares an Android app's classes and resources for a plain JVM build with Robolectric tests.
 * main takes the project directory and the build output directory and unpacks every AAR in
 * aar-files in name order. In one pass over the AARs it copies their classes into the shared
 * classes folder and gathers resource folders, asset folders and the packages that need an R
 * class. aapt runs only after that pass, because its command line is built from what the pass
 * gathered. Unpacked and jetified outputs are reused when they already exist, so an AAR that
 * changes but keeps its name needs target cleaned first.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by maven-antrun-plugin (generate-sources) after the AARs are copied to target/aar-files:
 * unpacks them into target/aar, puts each AAR's classes (rewritten from android.support to androidx by Jetifier where they use the old
 * packages) into target/classes, links src/main/res with the AARs' resources through Debian's aapt
 * (R with final ids for the app, its libraries and the AARs' packages, and the resource package that
 * Robolectric loads), and writes Robolectric's test_config.properties.
 */
public class PrepareAndroid {

    /**
     * Removed from the extra packages, since aapt already writes R for the manifest's own package.
     * It is also handed to Robolectric as the custom package.
     */
    static final String APP_PACKAGE = "com.lordevia.eztaxi";
    /**
     * Seeded first into the package set, so these packages get an R class with the app's ids even
     * though no AAR brings them.
     */
    static final List<String> OWN_LIBRARY_PACKAGES = Arrays.asList(
            "com.lordevia.ezbuyerlib", "com.lordevia.appslib", "com.lordevia.ezarchetypelib",
            "com.lordevia.ezbugreportlib");
    /**
     * Passed to aapt with -I, so android: attributes and resources resolve against it; the file
     * must exist on the build machine.
     */
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Path aars = target.resolve("aar");
        Path classes = target.resolve("classes");
        Path jetified = target.resolve("jetified");
        Files.createDirectories(classes);
        Files.createDirectories(jetified);

        List<Path> resDirs = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();
        // LinkedHashSet keeps first-seen order and drops a package named twice, so
        // --extra-packages lists each package once.
        Set<String> packages = new LinkedHashSet<>(OWN_LIBRARY_PACKAGES);
        List<Path> aarDirs = new ArrayList<>();
        try (var list = Files.list(target.resolve("aar-files"))) {
            // Sorted by name, so which class overwrites which, the order of the -S folders and the
            // merged assets do not depend on the file system's listing order.
            for (Path file : (Iterable<Path>) list.sorted()::iterator) {
                // For example target/aar-files/foo-1.2.aar unpacks into target/aar/foo-1.2; the
                // anchored pattern strips only a trailing .aar.
                Path dir = aars.resolve(file.getFileName().toString().replaceFirst("\\.aar$", ""));
                if (!Files.exists(dir)) unzipAll(file, dir);
                aarDirs.add(dir);
            }
        }
        for (Path aar : aarDirs) {
            Path jar = aar.resolve("classes.jar");
            if (Files.exists(jar)) {
                Path in = jar;
                // Only jars built on android.support go through Jetifier. The rewritten copy is
                // kept as, e.g., target/jetified/foo-1.2-classes.jar and reused if it is present.
                if (usesSupportLibrary(jar)) {
                    in = jetified.resolve(aar.getFileName() + "-" + jar.getFileName());
                    if (!Files.exists(in)) jetify(jar, in);
                }
                // All AARs unpack into the one classes folder, so a class path that two AARs share
                // ends up holding the later AAR's copy.
                unzipClasses(in, classes);
            }
            Path res = aar.resolve("res");
            // A res or assets folder without any regular file is left out of the aapt command.
            if (Files.isDirectory(res) && hasFiles(res)) resDirs.add(res);
            Path aarAssets = aar.resolve("assets");
            if (Files.isDirectory(aarAssets) && hasFiles(aarAssets)) assetDirs.add(aarAssets);
            Path manifest = aar.resolve("AndroidManifest.xml");
            Path rTxt = aar.resolve("R.txt");
            // An AAR with no R.txt, or an empty one, declares no resources, so its package gets no
            // R class.
            if (Files.exists(manifest) && Files.exists(rTxt) && Files.size(rTxt) > 0) {
                packages.add(manifestPackage(manifest));
            }
        }
        packages.remove(APP_PACKAGE);

        Path appRes = base.resolve("src/main/res");
        Path rSources = target.resolve("generated-sources/r");
        // Cleared first so that R sources of packages no longer in the set do not stay behind and
        // get compiled.
        deleteTree(rSources);
        Files.createDirectories(rSources);
        Path apk = target.resolve("resources.ap_");
        // -f overwrites the previous resources.ap_, and -m writes R.java under package folders
        // inside -J. --auto-add-overlay lets the AARs' -S folders add resources the app lacks.
        // aapt takes the first match from left to right, so src/main/res, listed first, overrides
        // the AARs. The packages are joined with colons, e.g. "a.b:c.d".
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK_RES, "-J", rSources.toString(), "-F", apk.toString(),
                "--extra-packages", String.join(":", packages), "-S", appRes.toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // the AARs' assets merged into one folder, as Android's build does
        Path assets = target.resolve("merged-assets");
        // Rebuilt on every run. copyTree overwrites files, so where two AARs ship the same asset
        // path the later one in name order wins.
        deleteTree(assets);
        for (Path dir : assetDirs) copyTree(dir, assets);
        // copyTree creates folders only for the files it copies. With no AAR assets the folder
        // never exists, so both -A and the properties entry are left out.
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // inheritIO sends aapt's messages to the build's own output. A non-zero exit stops the
        // build before the properties are written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Robolectric looks up com/android/tools/test_config.properties on the test classpath, and
        // test-classes is on that classpath.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        String props = "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + (Files.isDirectory(assets) ? "android_merged_assets=" + assets + "\n" : "")
                + "android_custom_package=" + APP_PACKAGE + "\n";
        // The properties format would read backslashes in Windows paths as escapes, so they become
        // forward slashes.
        Files.writeString(config, props.replace("\\", "/"));
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (var walk = Files.walk(dir)) {
            // Stops at the first regular file found anywhere below dir; a tree of empty folders
            // counts as empty.
            return walk.anyMatch(Files::isRegularFile);
        }
    }

    /** A jar of a library built on android.support (AndroidX's own jars, which ship some classes there, are not). */
    static boolean usesSupportLibrary(Path jar) throws IOException {
        // Becomes true once any class refers to android/support/; a jar with no class entries
        // stays false.
        boolean refersToSupport = false;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                // Any class under androidx/ marks an AndroidX jar, which is never jetified,
                // whatever the earlier entries held.
                if (e.getName().startsWith("androidx/")) return false;
                // ISO-8859-1 maps each byte to one char, so the class's constant-pool names can be
                // searched as text without decoding errors.
                String text = new String(zip.readAllBytes(), StandardCharsets.ISO_8859_1);
                refersToSupport |= text.contains("android/support/");
            }
        }
        return refersToSupport;
    }

    static void jetify(Path in, Path out) {
        var config = ConfigParser.INSTANCE.loadDefaultConfig();
        // reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages, stripSignatures
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        // copyUnmodifiedLibsAlso, skipLibsWithAndroidXReferences
        processor.transform2(Collections.singleton(new FileMapping(in.toFile(), out.toFile())), true, false);
    }

    static void unzipClasses(Path jar, Path dest) throws IOException {
        try (InputStream raw = Files.newInputStream(jar); ZipInputStream zip = new ZipInputStream(raw)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                // && binds tighter than ||. Directories are skipped, and so is META-INF except
                // services, so ServiceLoader registrations survive while manifests and signature
                // files are dropped.
                if (e.isDirectory() || name.startsWith("META-INF/") && !name.startsWith("META-INF/services/")) continue;
                Path out = dest.resolve(name);
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipAll(Path archive, Path dest) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(archive))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                Path out = dest.resolve(e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (var walk = Files.walk(from)) {
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                Path out = to.resolve(from.relativize(p).toString());
                Files.createDirectories(out.getParent());
                Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // The first package="..." in the text wins, with spaces allowed around =; e.g. package =
        // "a.b" gives a.b. No match throws and stops the build.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var walk = Files.walk(dir)) {
            // Reverse order puts r/a/B.java before r/a and r/a before r, so each folder is already
            // empty when it is deleted.
            for (Path p : (Iterable<Path>) walk.sorted(Collections.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
