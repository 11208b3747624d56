/**
 * <b>XSOptionHelper</b> reads the options of a command line: "-name value"
 * options, "-name" toggles and plain words.  Each argument it takes is set
 * to null, so that the caller can refuse whatever is left over.
 */
public class XSOptionHelper {

    /**
     * @return the value that follows "-name", or null when there is none
     */
    public static String getOption(String[] args, String name) {
        for (int i = 0; i < args.length - 1; i++) {
            if (("-" + name).equals(args[i]) && args[i + 1] != null) {
                String value = args[i + 1];
                args[i] = null;
                args[i + 1] = null;
                return value;
            }
        }
        return null;
    }

    /**
     * @return true if the toggle "-name" is given
     */
    public static boolean getToggleOption(String[] args, String name) {
        return getToggleNonOption(args, "-" + name);
    }

    /**
     * @return true if the word is given
     */
    public static boolean getToggleNonOption(String[] args, String word) {
        for (int i = 0; i < args.length; i++) {
            if (word.equals(args[i])) {
                args[i] = null;
                return true;
            }
        }
        return false;
    }
}
