package mobi.renrodor.advertise;

/**
 * The resources this package reads, from the app's resource table. It has no nested dimen or
 * drawable class: R$dimen and R$drawable stand beside it.
 */
public final class R {
    public static final class layout {
        public static final int promotion_dialog = ars.apk.SmartConverterapk.R.layout.promotion_dialog;
        public static final int layout_top_ad = ars.apk.SmartConverterapk.R.layout.layout_top_ad;
        public static final int layout_ad_full_default = ars.apk.SmartConverterapk.R.layout.layout_ad_full_default;
    }

    public static final class id {
        public static final int big_img = ars.apk.SmartConverterapk.R.id.big_img;
        public static final int app_icon = ars.apk.SmartConverterapk.R.id.app_icon;
        public static final int go_to_market = ars.apk.SmartConverterapk.R.id.go_to_market;
        public static final int title = ars.apk.SmartConverterapk.R.id.title;
        public static final int desc = ars.apk.SmartConverterapk.R.id.desc;
        public static final int toggleButton = ars.apk.SmartConverterapk.R.id.toggleButton;
        public static final int iv_icon = ars.apk.SmartConverterapk.R.id.iv_icon;
        public static final int tv_title = ars.apk.SmartConverterapk.R.id.tv_title;
        public static final int tv_desc = ars.apk.SmartConverterapk.R.id.tv_desc;
        public static final int btn_click = ars.apk.SmartConverterapk.R.id.btn_click;
        public static final int ll_ad_label = ars.apk.SmartConverterapk.R.id.ll_ad_label;
        public static final int coverImage = ars.apk.SmartConverterapk.R.id.coverImage;
        public static final int native_ad_icon = ars.apk.SmartConverterapk.R.id.native_ad_icon;
        public static final int ad_tv = ars.apk.SmartConverterapk.R.id.ad_tv;
        public static final int appinstall_media = ars.apk.SmartConverterapk.R.id.appinstall_media;
        public static final int native_ad_title = ars.apk.SmartConverterapk.R.id.native_ad_title;
        public static final int native_ad_media = ars.apk.SmartConverterapk.R.id.native_ad_media;
        public static final int native_ad_body = ars.apk.SmartConverterapk.R.id.native_ad_body;
        public static final int native_ad_call_to_action = ars.apk.SmartConverterapk.R.id.native_ad_call_to_action;
        public static final int ad_choices_container = ars.apk.SmartConverterapk.R.id.ad_choices_container;
    }

    public static final class string {
        public static final int done = ars.apk.SmartConverterapk.R.string.done;
        public static final int install = ars.apk.SmartConverterapk.R.string.install;
        public static final int placement_id_is_error = ars.apk.SmartConverterapk.R.string.placement_id_is_error;
    }
}
