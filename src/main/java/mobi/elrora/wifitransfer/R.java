package mobi.elrora.wifitransfer;

/**
 * The resources this package reads, under the names its code uses. The app's resource table holds
 * them as wifitransfer_&lt;name&gt;.
 */
public final class R {
    public static final class layout {
        public static final int b = ars.apk.SmartConverterapk.R.layout.wifitransfer_b;
        public static final int row = ars.apk.SmartConverterapk.R.layout.wifitransfer_row;
    }

    public static final class id {
        public static final int a = ars.apk.SmartConverterapk.R.id.wifitransfer_a;
        public static final int g = ars.apk.SmartConverterapk.R.id.wifitransfer_g;
        public static final int h = ars.apk.SmartConverterapk.R.id.wifitransfer_h;
        public static final int k = ars.apk.SmartConverterapk.R.id.wifitransfer_k;
        public static final int l = ars.apk.SmartConverterapk.R.id.wifitransfer_l;
        public static final int m = ars.apk.SmartConverterapk.R.id.wifitransfer_m;
        public static final int name = ars.apk.SmartConverterapk.R.id.wifitransfer_name;
        public static final int address = ars.apk.SmartConverterapk.R.id.wifitransfer_address;
    }

    public static final class string {
        public static final int a = ars.apk.SmartConverterapk.R.string.wifitransfer_a;
        public static final int c = ars.apk.SmartConverterapk.R.string.wifitransfer_c;
        public static final int g = ars.apk.SmartConverterapk.R.string.wifitransfer_g;
        public static final int h = ars.apk.SmartConverterapk.R.string.wifitransfer_h;
        public static final int i = ars.apk.SmartConverterapk.R.string.wifitransfer_i;
        public static final int j = ars.apk.SmartConverterapk.R.string.wifitransfer_j;
        public static final int accept_files = ars.apk.SmartConverterapk.R.string.wifitransfer_accept_files;
        public static final int accept = ars.apk.SmartConverterapk.R.string.wifitransfer_accept;
        public static final int reject = ars.apk.SmartConverterapk.R.string.wifitransfer_reject;
        public static final int receiving = ars.apk.SmartConverterapk.R.string.wifitransfer_receiving;
        public static final int waiting = ars.apk.SmartConverterapk.R.string.wifitransfer_waiting;
        public static final int send_failed = ars.apk.SmartConverterapk.R.string.wifitransfer_send_failed;
        public static final int sent = ars.apk.SmartConverterapk.R.string.wifitransfer_sent;
        public static final int done = ars.apk.SmartConverterapk.R.string.wifitransfer_done;
    }

    public static final class drawable {
        public static final int a = ars.apk.SmartConverterapk.R.drawable.wifitransfer_a;
    }
}
