/* Stand-in for the server's relocated copy of commons-lang3's StringUtils (not served): hands on to the served commons-lang3. */
package net.minecraft.util.org.apache.commons.lang3;

public class StringUtils {
    public static String repeat(String str, int repeat) {
        return org.apache.commons.lang3.StringUtils.repeat(str, repeat);
    }
}
