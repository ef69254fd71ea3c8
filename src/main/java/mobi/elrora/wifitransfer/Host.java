package mobi.elrora.wifitransfer;

/**
 * A peer that runs the transfer server: its device name and its address.
 */
class Host {
    private final String name;

    private final String address;

    Host(String name, String address) {
        this.name = name;
        this.address = address;
    }

    String getName() {
        return name;
    }

    String getAddress() {
        return address;
    }
}
