/*
 * Loads a text map of lines shaped "new => old" into a hash map and answers lookups from a new
 * entry name to its old name. The constructor reads the file once. If the file does not exist, the
 * map stays null and every lookup returns null.
 */
package com.alipay.mpaas.bundle.diffmap;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.utils.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class DiffFileMap {
    /**
     * The first group is greedy, so it runs to the last " => " on the line: "a => b => c" maps "a
     * => b" to "c". Either side may be empty.
     */
    protected static final Pattern LINE_PATTERN = Pattern.compile("(.*)\\s=>\\s(.*)");

    private Map<String, String> mappings;

    public DiffFileMap(File mapFile) {
        if (mapFile.exists()) {
            mappings = new HashMap<>();
            loadMap(mapFile);
        }
    }

    /**
     * The content is split on "\n" only. '.' does not match '\r', so a line ending in "\r" fails
     * the pattern and is logged and skipped, as is an empty line. A repeated new name keeps the
     * last line's old name.
     */
    private void loadMap(File mapFile) {
        String mapFileContent = null;
        try {
            FileInputStream fis = new FileInputStream(mapFile);
            byte[] data = StreamUtil.streamToBytes(fis);
            mapFileContent = new String(data);
        } catch (FileNotFoundException ignored) {
        }

        if (mapFileContent != null) {
            String[] lines = mapFileContent.split("\n");
            for (String line : lines) {
                Matcher m = LINE_PATTERN.matcher(line);
                if (m.matches() && m.groupCount() == 2) {
                    String newEntry = m.group(1);
                    String oldEntry = m.group(2);
                    mappings.put(newEntry, oldEntry);
                } else {
                    Log.e("ZipPatch", "map regex error in : " + line);
                }
            }
        }
    }

    /**
     * Returns null both for an unknown name and when the map file was absent, so callers cannot
     * tell the two apart.
     */
    public final String lookup(String newEntry) {
        if (mappings != null && mappings.containsKey(newEntry)) {
            return mappings.get(newEntry);
        }
        return null;
    }
}
