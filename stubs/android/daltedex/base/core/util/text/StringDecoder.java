package daltedex.base.core.util.text;

/**
 * Stand-in for the maker's hidden-string decoder, which can't be had. It decodes nothing: it hands
 * back its argument.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
