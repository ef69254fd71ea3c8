package mobi.renrodor.rateuslib;

/**
 * The resources this package reads, under the names its code uses. The app's resource table holds
 * them as rateuslib_&lt;name&gt;.
 */
public final class R {
    public static final class layout {
        public static final int a = ars.apk.SmartConverterapk.R.layout.rateuslib_a;
        public static final int b = ars.apk.SmartConverterapk.R.layout.rateuslib_b;
    }

    public static final class id {
        public static final int a = ars.apk.SmartConverterapk.R.id.rateuslib_a;
        public static final int b = ars.apk.SmartConverterapk.R.id.rateuslib_b;
        public static final int c = ars.apk.SmartConverterapk.R.id.rateuslib_c;
        public static final int d = ars.apk.SmartConverterapk.R.id.rateuslib_d;
    }

    public static final class string {
        public static final int a = ars.apk.SmartConverterapk.R.string.rateuslib_a;
        public static final int b = ars.apk.SmartConverterapk.R.string.rateuslib_b;
        public static final int c = ars.apk.SmartConverterapk.R.string.rateuslib_c;
        public static final int d = ars.apk.SmartConverterapk.R.string.rateuslib_d;
        public static final int e = ars.apk.SmartConverterapk.R.string.rateuslib_e;
    }

    public static final class color {
        public static final int a = ars.apk.SmartConverterapk.R.color.rateuslib_a;
        public static final int b = ars.apk.SmartConverterapk.R.color.rateuslib_b;
    }
}
