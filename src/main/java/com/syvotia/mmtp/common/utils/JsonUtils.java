/*
 * Pretty-prints a JSON string by scanning it character by character and inserting line breaks and
 * tab indentation, without parsing it.
 */
package com.syvotia.mmtp.common.utils;

public class JsonUtils {

    /**
     * For {"a":1,"b":[2]} it yields {, then "a":1, and "b":[ at one tab, 2 at two tabs, ] at one
     * tab and } at none, each on its own line. Braces, brackets and commas inside quoted text are
     * split the same way.
     */
    public static String formatJson(String json) {
        if (json == null || "".equals(json)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        for (int i = 0; i < json.length(); i++) {
            last = current;
            current = json.charAt(i);
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    addIndentBlank(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    // The indent drops before the closing mark is placed, so the mark lines up
                    // with its opening line; a negative indent adds no tabs.
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    // A comma right after a backslash stays on the same line.
                    if (last != '\\') {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * 添加缩进（制表符）
     *
     * @param sb
     * @param indent
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }
}
