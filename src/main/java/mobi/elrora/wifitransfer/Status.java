/*
 * HTTP statuses a Response can send, each with the code and reason phrase written into its status
 * line.
 */
package mobi.elrora.wifitransfer;

/**
 * The HTTP status of a {@link Response}.
 */
public enum Status {
    OK(200, "OK");

    private final int code;

    private final String description;

    Status(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
