/*
 * Pairs a billing response code with readable text, and only code 0 counts as success. A null or
 * blank message is replaced by AppInfo's description of the code; otherwise the description is
 * appended, so "x" becomes "x (response: <description>)".
 */
package mobi.renrodor.billing;

public class IabResult {
    int responseCode;
    String message;

    public IabResult(int responseCode, String message) {
        this.responseCode = responseCode;
        if (message == null || message.trim().length() == 0) {
            this.message = AppInfo.getResponseDesc(responseCode);
        } else {
            this.message = message + " (response: " + AppInfo.getResponseDesc(responseCode) + ")";
        }
    }
    public String getMessage() { return message; }
    public boolean isSuccess() { return responseCode == 0; }
    @Override
    public String toString() { return "IabResult: " + getMessage(); }
}
