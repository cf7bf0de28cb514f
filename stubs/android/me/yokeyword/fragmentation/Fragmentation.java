// Stand-in for the Fragmentation library (me.yokeyword.fragmentation, 1.3.x API), which no registry
// here serves: only the members that the app calls. Written from the app's calls.
package me.yokeyword.fragmentation;

/**
 * The library's global settings, installed once by the Application. The stand-in keeps them but
 * shows no debug stack view, whatever the mode.
 */
public class Fragmentation {
    private static volatile Fragmentation instance;

    private final int stackViewMode;
    private final boolean debug;

    private Fragmentation(FragmentationBuilder builder) {
        stackViewMode = builder.stackViewMode;
        debug = builder.debug;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        private int stackViewMode;
        private boolean debug;

        public FragmentationBuilder stackViewMode(int mode) {
            stackViewMode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            instance = new Fragmentation(this);
            return instance;
        }
    }
}
