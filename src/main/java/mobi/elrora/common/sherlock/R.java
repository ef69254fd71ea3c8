package mobi.elrora.common.sherlock;

/**
 * The resources this package reads, under the names its code uses. The app's resource table holds
 * them as sherlock_&lt;name&gt;.
 */
public final class R {
    public static final class layout {
        public static final int a = ars.apk.SmartConverterapk.R.layout.sherlock_a;
        public static final int b = ars.apk.SmartConverterapk.R.layout.sherlock_b;
    }

    public static final class id {
        public static final int a = ars.apk.SmartConverterapk.R.id.sherlock_a;
        public static final int b = ars.apk.SmartConverterapk.R.id.sherlock_b;
        public static final int c = ars.apk.SmartConverterapk.R.id.sherlock_c;
        public static final int d = ars.apk.SmartConverterapk.R.id.sherlock_d;
        public static final int e = ars.apk.SmartConverterapk.R.id.sherlock_e;
        public static final int f = ars.apk.SmartConverterapk.R.id.sherlock_f;
        public static final int g = ars.apk.SmartConverterapk.R.id.sherlock_g;
        public static final int h = ars.apk.SmartConverterapk.R.id.sherlock_h;
    }

    public static final class string {
        public static final int a = ars.apk.SmartConverterapk.R.string.sherlock_a;
    }
}
