// Minimal Jetifier: rewrites references to old support-library classes (android/support/...) in unpacked AAR
// class files to their AndroidX / Material equivalents, like AGP's android.enableJetifier=true does.
// A reference is rewritten only if the android/support class does not exist on the classpath (androidx.core still
// ships some android.support.v4.* AIDL classes) and exactly one androidx/** or com/google/android/material/** class
// has the same simple name. Unresolvable references make the build fail with a list.
// Usage: java -cp <classpath incl. asm + asm-commons> Jetify.java <classes-dir>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Jetify {
  public static void main(String[] args) throws Exception {
    Path dir = Paths.get(args[0]);
    Set<String> all = new HashSet<>();
    Map<String, Set<String>> bySimple = new HashMap<>();
    List<Path> roots = new ArrayList<>(List.of(dir));
    // Classpath entries are indexed too, so android/support classes that really exist there are
    // left alone, and androidx or Material targets can come from jars.
    for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) roots.add(Paths.get(e));
    for (Path r : roots) for (String c : classNames(r)) {
      all.add(c);
      // Only top-level classes are indexed by simple name; a nested name is rebuilt at the return
      // below from its outer class's match.
      if ((c.startsWith("androidx/") || c.startsWith("com/google/android/material/")) && !c.contains("$"))
        bySimple.computeIfAbsent(c.substring(c.lastIndexOf('/') + 1), k -> new TreeSet<>()).add(c);
    }
    Set<String> unresolved = new TreeSet<>();
    boolean[] changed = {false};
    Remapper remapper = new Remapper(Opcodes.ASM9) {
      @Override public String map(String name) {
        if (!name.startsWith("android/support/") || all.contains(name)) return name;
        int d = name.indexOf('$');
        String outer = d < 0 ? name : name.substring(0, d);
        List<String> c = new ArrayList<>(bySimple.getOrDefault(outer.substring(outer.lastIndexOf('/') + 1), Set.of()));
        if (c.size() > 1) { // more than one: keep those whose package tail matches (android/support/v4/view/x -> .../view/x)
          String tail = outer.replaceFirst("^android/support/[^/]+/", "/");
          c.removeIf(k -> !k.endsWith(tail));
        }
        // With no candidate or several, the name is kept and recorded rather than failing at once,
        // so one run lists every unresolved reference.
        if (c.size() != 1) { unresolved.add(name + " -> " + c); return name; }
        changed[0] = true;
        return c.get(0) + (d < 0 ? "" : name.substring(d));
      }
    };
    int n = 0;
    try (Stream<Path> s = Files.walk(dir)) {
      for (Path p : s.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
        byte[] b = Files.readAllBytes(p);
        // ISO-8859-1 maps each byte to one char, so this finds the ASCII prefix in the constant
        // pool and skips files that cannot need rewriting.
        if (!new String(b, "ISO-8859-1").contains("android/support/")) continue;
        // Flags 0 keep the existing frames and max values, which renaming types does not change.
        ClassWriter w = new ClassWriter(0);
        // Reset per file so only files with an actual rewrite are written back.
        changed[0] = false;
        new ClassReader(b).accept(new ClassRemapper(w, remapper), 0);
        if (changed[0]) { Files.write(p, w.toByteArray()); n++; }
      }
    }
    // Files already rewritten stay rewritten when this exits with 1.
    if (!unresolved.isEmpty()) { System.err.println("Jetify: unresolved support classes:\n  " + String.join("\n  ", unresolved)); System.exit(1); }
    System.out.println("Jetify: rewrote " + n + " class files");
  }

  static List<String> classNames(Path root) throws IOException {
    List<String> r = new ArrayList<>();
    if (Files.isDirectory(root)) {
      try (Stream<Path> s = Files.walk(root)) {
        s.filter(f -> f.toString().endsWith(".class")).forEach(f -> { String c = root.relativize(f).toString(); r.add(c.substring(0, c.length() - 6)); });
      }
    } else if (Files.isRegularFile(root)) {
      try (ZipFile z = new ZipFile(root.toFile())) {
        z.stream().map(ZipEntry::getName).filter(e -> e.endsWith(".class")).forEach(e -> r.add(e.substring(0, e.length() - 6)));
      }
    }
    return r;
  }
}
