import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: Maven puts no AAR on a class path, so this puts each AAR's classes.jar and libs/*.jar
 * (and each plain jar beside them) into a classes folder and, when a third argument is given, each AAR's res/ into its own folder
 * there for aapt. Usage: java Unpack.java AAR_DIR CLASSES_DIR [RES_DIR]
 */
public class Unpack {
    public static void main(String[] args) throws IOException {
        Path classes = Path.of(args[1]);
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar") || name.endsWith(".jar"));
        if (aars == null) {
            return;
        }
        for (File aar : aars) {
            if (aar.getName().endsWith(".jar")) {
                unjar(Files.readAllBytes(aar.toPath()), classes);
                continue;
            }
            String name = aar.getName().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    String path = entry.getName();
                    if (entry.isDirectory()) {
                        continue;
                    }
                    if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                        unjar(zip.getInputStream(entry).readAllBytes(), classes);
                    } else if (args.length > 2 && path.startsWith("res/")) {
                        copy(zip.getInputStream(entry), Path.of(args[2], name, path));
                    }
                }
            }
        }
    }

    private static void unjar(byte[] jar, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
                    copy(in, out.resolve(entry.getName()));
                }
            }
        }
    }

    private static void copy(InputStream in, Path target) throws IOException {
        Files.createDirectories(target.getParent());
        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
    }
}
