package in.myinnos.alphabetsindexfastscrollrecycler.utilities;

/**
 * 判断 b 是否与 a 中从 b 首字符第一次出现处开始的部分连续匹配
 */
public class SubsequenceMatcher {
    public static boolean isSubsequence(String a, String b) {
        if (a == null || b == null || b.length() > a.length()) {
            return false;
        }
        int j = 0;
        int i = 0;
        // The body runs at least once, so b must be non-empty. Matching starts where b's first
        // character first appears in a: a "xaab", b "ab" gives false.
        do {
            if (b.charAt(j) == a.charAt(i)) {
                // match current char of Sub-Sequence
                // and move to next char of Sub-Sequence
                i++;
                j++;
            } else if (j > 0) {
                // not match current char of Sub-Sequence
                // and j is now more than 0, the characters match so far would not be counted
                break;
            } else {
                // not match current char of Sub-Sequence
                // but j is 0, so move to next char cursor
                i++;
            }
        } while (i < a.length() && j < b.length());

        return j == b.length();
        // i stride for a
        // j stride for b
    }
}
