/*
 * Generates a public.xml overlay and then runs aapt, so the packaged resources get the ids that
 * R.java already lists. main first reads every int constant of R.java into type, then name, then
 * id. It then walks src/main/res and collects one "type/name" entry for each resource defined by a
 * file name or a values file. Every R id is declared as an id item, and each collected resource
 * that R.java also lists gets a public line with its id. The overlay is written before aapt
 * starts, because aapt reads it as a second -S directory; the process exits with aapt's status.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step (generate-resources): links src/main/res, the assets and the manifest with aapt into
 * target/resources.ap_, keeping the ids of the committed R class. R.java stays the one source of
 * ids: for each resource that exists in res/ it writes a public declaration with the id R.java
 * gives it into target/generated-res/values/public.xml, which aapt reads as an overlay.
 *
 * Usage: java build/Resources.java <basedir> <targetdir> <framework-res.apk>
 */
public class Resources {

	public static void main(String[] args) throws Exception {
		File base = new File(args[0]);
		File target = new File(args[1]);
		File res = new File(base, "src/main/res");
		Map<String, Map<String, Integer>> ids = readR(new File(base, "src/main/java/com/selritor/p2papp/R.java"));
		Map<String, String> existing = new TreeMap<>();
		for (File dir : res.listFiles()) {
			// The qualifier is dropped from the folder name: drawable-hdpi gives drawable and
			// values-zh gives values.
			String type = dir.getName().split("-")[0];
			for (File f : dir.listFiles()) {
				if (type.equals("values")) {
					readValues(f, existing);
				} else {
					// Everything from the first dot is cut, so ic_back.9.png and ic_back.png both
					// give ic_back; the TreeMap keeps one entry per type/name across qualifier
					// folders.
					String name = f.getName().replaceFirst("\\..*$", "");
					existing.put(type + "/" + name, name);
				}
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		// Each id from R.java is declared as an item, so the overlay defines it even when no
		// layout creates it with @+id.
		for (Map.Entry<String, Integer> e : ids.getOrDefault("id", Map.of()).entrySet()) {
			xml.append("  <item type=\"id\" name=\"").append(e.getKey()).append("\"/>\n");
			existing.put("id/" + e.getKey(), e.getKey());
		}
		for (Map.Entry<String, String> e : existing.entrySet()) {
			String type = e.getKey().substring(0, e.getKey().indexOf('/'));
			String name = e.getValue();
			// R.java field names use _ where style names have dots, so style/Theme.Main is looked
			// up as Theme_Main; a resource that R.java lacks gets no public line.
			Integer id = ids.getOrDefault(type, Map.of()).get(name.replace('.', '_'));
			if (id != null) {
				// %08x pads to 8 hex digits: 2130837504 is written as 0x7f020000.
				xml.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
			}
		}
		xml.append("</resources>\n");
		File values = new File(target, "generated-res/values");
		values.mkdirs();
		Files.writeString(new File(values, "public.xml").toPath(), xml, StandardCharsets.UTF_8);

		// --auto-add-overlay lets the generated overlay add id items that res/ does not define; -I
		// links against the framework apk given as the third argument.
		Process p = new ProcessBuilder("aapt", "package", "-f", "--auto-add-overlay",
				"-M", new File(base, "src/main/AndroidManifest.xml").getPath(),
				"-S", res.getPath(), "-S", new File(target, "generated-res").getPath(),
				"-A", new File(base, "src/main/assets").getPath(),
				"-I", args[2], "-F", new File(target, "resources.ap_").getPath()).inheritIO().start();
		System.exit(p.waitFor());
	}

	/** Reads "type/name" -> id from R.java, whose ids are written in hex or in decimal. */
	static Map<String, Map<String, Integer>> readR(File r) throws IOException {
		Map<String, Map<String, Integer>> ids = new LinkedHashMap<>();
		Pattern cls = Pattern.compile("public static final class (\\w+)");
		Pattern field = Pattern.compile("public static final int (\\w+)=(0x[0-9a-fA-F]+|\\d+);");
		String type = null;
		for (String line : Files.readAllLines(r.toPath(), StandardCharsets.UTF_8)) {
			Matcher c = cls.matcher(line);
			if (c.find()) {
				type = c.group(1);
				continue;
			}
			Matcher f = field.matcher(line);
			// Styleable constants are indices into attribute arrays, not resource ids, so they are
			// skipped; lines before the first nested class are ignored because type is still null.
			if (type != null && !type.equals("styleable") && f.find()) {
				String v = f.group(2);
				// Hex goes through Long, so a value at or above 0x80000000 wraps to a negative int
				// instead of making Integer.parseInt throw.
				int id = v.startsWith("0x") ? (int) Long.parseLong(v.substring(2), 16) : Integer.parseInt(v);
				ids.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), id);
			}
		}
		return ids;
	}

	/** Adds the resources a values file defines, as "type/name". */
	static void readValues(File f, Map<String, String> out) throws IOException {
		// Comments are removed first, so definitions that are commented out are not collected.
		String text = Files.readString(f.toPath(), StandardCharsets.UTF_8).replaceAll("(?s)<!--.*?-->", "");
		Matcher m = Pattern.compile("<(string|color|dimen|style|bool|integer|attr|item)\\b([^>]*)>").matcher(text);
		while (m.find()) {
			String tag = m.group(1);
			String attrs = m.group(2);
			Matcher name = Pattern.compile("\\bname=\"([^\"]+)\"").matcher(attrs);
			if (!name.find()) {
				continue;
			}
			String type = tag;
			// An item defines a resource only when it has a type attribute; items inside styles
			// carry none and are skipped.
			if (tag.equals("item")) {
				Matcher t = Pattern.compile("\\btype=\"([^\"]+)\"").matcher(attrs);
				if (!t.find()) {
					continue;
				}
				type = t.group(1);
			}
			// An attr named android:… refers to a framework attribute and does not define a new
			// one.
			if (tag.equals("attr") && name.group(1).startsWith("android:")) {
				continue;
			}
			out.put(type + "/" + name.group(1), name.group(1));
		}
	}
}
