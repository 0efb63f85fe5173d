/*
 * Prepares Android resources and library classes for a Maven build. It lists the AARs under
 * target/aars and stops early when a stamp file is newer than every input. Otherwise it unpacks
 * each main AAR and runs one aapt package call over the app's res plus every library's res and
 * assets. It then reads the R.txt aapt writes into a map from "class name" to value, which writeR
 * uses to emit one R class per distinct library package with the app's ids. Last, it unpacks the
 * jars of main AARs into target/classes and those of test-only AARs into target/test-classes, then
 * writes the stamp, so a failure at any earlier step makes the next run rebuild.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (run by exec-maven-plugin as a single-file program): unpacks the library AARs that
 * maven-dependency-plugin copied to target/aars, links src/main/res with their resources through
 * Debian's aapt into target/aapt/app.ap_ and the app's R.java, writes each library's R.java with
 * the app's values, and unpacks the AARs' classes to target/classes (test-only AARs to
 * target/test-classes). Skips all of it when no input changed.
 */
public class AarTool {

    /**
     * Passed to aapt with -I as the base package that android: resource references resolve
     * against.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is the project base directory and args[1] the build output directory; both must
        // be given.
        Path base = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        Path aapt = target.resolve("aapt");
        Path gen = target.resolve("generated-sources/aapt");
        Path unpacked = target.resolve("aars/unpacked");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");

        List<Path> mainAars = list(target.resolve("aars/main"));
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // Test AARs are matched by file name only: core-1.0.aar found in both aars/main and
        // aars/all counts as main, so no library lands in both class trees.
        List<Path> testAars = list(target.resolve("aars/all")).stream()
                .filter(p -> !mainNames.contains(p.getFileName().toString())).collect(Collectors.toList());

        // Newest modification time over src/main/res (walked recursively), the manifest, this
        // tool's own source and each main AAR; test AARs do not count, so changing only one of
        // them does not rerun the step.
        long newest = Math.max(newest(res), newest(manifest));
        newest = Math.max(newest, newest(base.resolve("build/AarTool.java")));
        for (Path p : mainAars) newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
        Path stamp = target.resolve("aapt/stamp");
        // A cleaned target/classes without its androidx folder forces a rerun even when the stamp
        // is newer than every input.
        if (Files.exists(stamp) && Files.exists(target.resolve("classes/androidx"))
                && Files.getLastModifiedTime(stamp).toMillis() >= newest) {
            System.out.println("AarTool: up to date");
            return;
        }

        Files.createDirectories(aapt);
        Files.createDirectories(gen);
        // -m places the generated R.java in the manifest package's folder under -J, and
        // --auto-add-overlay lets the library res folders appended below add resources the app
        // does not declare.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", FRAMEWORK, "-S", res.toString()));
        List<Path> libDirs = new ArrayList<>();
        for (Path aar : mainAars) {
            // The folder is the AAR name without .aar, e.g. core-1.0.aar unpacks to
            // aars/unpacked/core-1.0.
            Path dir = unpacked.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            libDirs.add(dir);
            if (Files.isDirectory(dir.resolve("res"))) {
                cmd.add("-S");
                cmd.add(dir.resolve("res").toString());
            }
        }
        for (Path dir : libDirs) {
            if (Files.isDirectory(dir.resolve("assets"))) {
                cmd.add("-A");
                cmd.add(dir.resolve("assets").toString());
            }
        }
        // --output-text-symbols writes R.txt into target/aapt, which the next block reads.
        cmd.addAll(List.of("-J", gen.toString(), "-F", aapt.resolve("app.ap_").toString(),
                "--output-text-symbols", aapt.toString()));
        run(cmd);

        // library R classes with the values the app's R.txt gives
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(aapt.resolve("R.txt"))) {
            // The limit of 4 keeps a value with spaces whole: "int[] styleable Foo { 1, 2 }" gives
            // the key "styleable Foo" and the value "{ 1, 2 }".
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], f[3]);
        }
        String appPackage = packageOf(manifest);
        // Seeding with the app's package keeps a library of the same package from overwriting the
        // R.java aapt wrote; a package met twice is written once, from the first library in sorted
        // order.
        Set<String> written = new HashSet<>(Set.of(appPackage));
        for (Path dir : libDirs) {
            Path rtxt = dir.resolve("R.txt");
            if (!Files.exists(rtxt) || !Files.exists(dir.resolve("AndroidManifest.xml"))) continue;
            String pkg = packageOf(dir.resolve("AndroidManifest.xml"));
            if (!written.add(pkg)) continue;
            writeR(pkg, Files.readAllLines(rtxt), values, gen);
        }

        for (Path dir : libDirs) copyClasses(dir, target.resolve("classes"));
        for (Path aar : testAars) {
            Path dir = unpacked.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            copyClasses(dir, target.resolve("test-classes"));
        }
        // Written only after every step succeeded; its modification time is what the next run
        // compares.
        Files.write(stamp, new byte[0]);
    }

    static void writeR(String pkg, List<String> lines, Map<String, String> values, Path gen) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : lines) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            String value = values.get(f[1] + " " + f[2]);
            // Symbols the app's R.txt lacks are left out, so a library R holds only ids present in
            // app.ap_.
            if (value == null) continue;
            types.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("        public static final ").append(f[0]).append(' ').append(f[2])
                    .append(" = ").append(f[0].equals("int[]") ? "new int[]" + value : value).append(";\n");
        }
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
            out.append("    public static final class ").append(e.getKey()).append(" {\n")
                    .append(e.getValue()).append("    }\n");
        }
        out.append("}\n");
        // Example: package androidx.core is written to gen/androidx/core/R.java.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, out);
    }

    static void copyClasses(Path dir, Path dest) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        jars.addAll(list(dir.resolve("libs")));
        for (Path jar : jars) unzip(jar, dest);
    }

    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting gives a stable order for the aapt arguments and for which jar's file wins
            // when unzipped paths collide.
            return s.sorted().collect(Collectors.toList());
        }
    }

    static long newest(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        try (Stream<Path> s = Files.walk(p)) {
            // Zero for a missing path; for a folder, the maximum over it and everything below it.
            return s.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dest, such as "../x", and all META-INF
                // entries are skipped.
                if (!out.startsWith(dest) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Copying from the stream writes only the current entry; existing files are
                    // replaced, so reruns overwrite older unpacked content.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        // inheritIO sends aapt's output to the build console; a non-zero exit aborts before the
        // stamp is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }
}
