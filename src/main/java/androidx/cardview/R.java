package androidx.cardview;

public final class R {

    private R() {
    }

    /**
     * Attribute declarations.
     */
    public static final class attr {
        public static final int cardBackgroundColor = 0x7f0300b0;
        public static final int cardCornerRadius = 0x7f0300b1;
        public static final int cardElevation = 0x7f0300b2;
        public static final int cardMaxElevation = 0x7f0300b4;
        public static final int cardPreventCornerOverlap = 0x7f0300b5;
        public static final int cardUseCompatPadding = 0x7f0300b6;
        public static final int cardViewStyle = 0x7f0300b7;
        public static final int contentPadding = 0x7f03014a;
        public static final int contentPaddingBottom = 0x7f03014b;
        public static final int contentPaddingLeft = 0x7f03014d;
        public static final int contentPaddingRight = 0x7f03014e;
        public static final int contentPaddingTop = 0x7f030150;

        private attr() {
        }
    }

    /**
     * Color resource IDs.
     */
    public static final class color {
        public static final int cardview_dark_background = 0x7f050043;
        public static final int cardview_light_background = 0x7f050044;
        public static final int cardview_shadow_end_color = 0x7f050045;
        public static final int cardview_shadow_start_color = 0x7f050046;

        private color() {
        }
    }

    /**
     * Dimension resource IDs.
     */
    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7f060056;
        public static final int cardview_default_elevation = 0x7f060057;
        public static final int cardview_default_radius = 0x7f060058;

        private dimen() {
        }
    }

    /**
     * Style resource IDs.
     */
    public static final class style {
        public static final int Base_CardView = 0x7f140013;
        public static final int CardView = 0x7f14012a;
        public static final int CardView_Dark = 0x7f14012b;
        public static final int CardView_Light = 0x7f14012c;

        private style() {
        }
    }

    /**
     * Styleable attribute arrays and indices into them.
     */
    public static final class styleable {

        public static final int[] CardView = { 0x0101013f, 0x01010140, 0x7f0300b0, 0x7f0300b1, 0x7f0300b2, 0x7f0300b4, 0x7f0300b5, 0x7f0300b6, 0x7f03014a, 0x7f03014b, 0x7f03014d, 0x7f03014e, 0x7f030150 };

        /**
         * Attribute name for {@link androidx.cardview.R.attr#minHeight}
         */
        public static final int CardView_android_minHeight = 1;

        /**
         * Attribute name for {@link androidx.cardview.R.attr#minWidth}
         */
        public static final int CardView_android_minWidth = 0;

        public static final int CardView_cardBackgroundColor = 2;

        public static final int CardView_cardCornerRadius = 3;

        public static final int CardView_cardElevation = 4;

        public static final int CardView_cardMaxElevation = 5;

        public static final int CardView_cardPreventCornerOverlap = 6;

        public static final int CardView_cardUseCompatPadding = 7;

        public static final int CardView_contentPadding = 8;

        public static final int CardView_contentPaddingBottom = 9;

        public static final int CardView_contentPaddingLeft = 10;

        public static final int CardView_contentPaddingRight = 11;

        public static final int CardView_contentPaddingTop = 12;

        private styleable() {
        }
    }
}
