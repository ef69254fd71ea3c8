/*
 * Maps billing response codes to short texts by array index.
 */
package mobi.renrodor.billing;

/**
 * Texts for the billing service's response codes.
 */
public class AppInfo {
    private static final String[] RESPONSES = {
            "OK", "User canceled", "Service unavailable", "Billing unavailable", "Item unavailable",
            "Developer error", "Error", "Item already owned", "Item not owned"};

    public static String getResponseDesc(int code) {
        // Codes outside 0 to 8 give the number with Unknown; for example, 9 yields 9:Unknown.
        if (code >= 0 && code < RESPONSES.length) {
            return RESPONSES[code];
        }
        return code + ":Unknown";
    }
}
