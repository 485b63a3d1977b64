package com.brinedor.filtermenu.library;

public final class R {
    private R() {
    }

    public final static class attr {
        private attr() {}

        public static final int fm_centerBottom = 0x7f0400c4;
        public static final int fm_centerHorizontal = 0x7f0400c5;
        public static final int fm_centerLeft = 0x7f0400c6;
        public static final int fm_centerRight = 0x7f0400c7;
        public static final int fm_centerTop = 0x7f0400c8;
        public static final int fm_centerVertical = 0x7f0400c9;
        public static final int fm_collapsedRadius = 0x7f0400ca;
        public static final int fm_expandedRadius = 0x7f0400cb;
        public static final int fm_primaryColor = 0x7f0400cc;
        public static final int fm_primaryDarkColor = 0x7f0400cd;
        public static final int fm_sweepAngle = 0x7f0400ce;
    }

    public final static class drawable {
        private drawable() {}

        public static final int bg_circle_pressed = 0x7f080060;
        public static final int bg_menu_item = 0x7f080061;
        public static final int ic_cancel = 0x7f0800a8;
    }

    public final static class layout {
        private layout() {}

        public static final int menu_item = 0x7f0c0059;
    }

    public final static class styleable {
        private styleable() {}

        public static final int[] FilterMenuLayout = { 0x7f0400c4, 0x7f0400c5, 0x7f0400c6, 0x7f0400c7, 0x7f0400c8, 0x7f0400c9, 0x7f0400ca, 0x7f0400cb, 0x7f0400cc, 0x7f0400cd, 0x7f0400ce };
        public static final int FilterMenuLayout_fm_centerBottom = 0;
        public static final int FilterMenuLayout_fm_centerHorizontal = 1;
        public static final int FilterMenuLayout_fm_centerLeft = 2;
        public static final int FilterMenuLayout_fm_centerRight = 3;
        public static final int FilterMenuLayout_fm_centerTop = 4;
        public static final int FilterMenuLayout_fm_centerVertical = 5;
        public static final int FilterMenuLayout_fm_collapsedRadius = 6;
        public static final int FilterMenuLayout_fm_expandedRadius = 7;
        public static final int FilterMenuLayout_fm_primaryColor = 8;
        public static final int FilterMenuLayout_fm_primaryDarkColor = 9;
        public static final int FilterMenuLayout_fm_sweepAngle = 10;
    }
}
