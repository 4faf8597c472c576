package com.telnerex.ticketview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int tv_anchor1 = 0x7f0402bb;
        public static final int tv_anchor2 = 0x7f0402bc;
        public static final int tv_circleRadius = 0x7f0402bd;
        public static final int tv_circleSpace = 0x7f0402be;
        public static final int tv_dashColor = 0x7f0402bf;
        public static final int tv_dashSize = 0x7f0402c0;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f100028;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] TicketView = {0x7f0402bb, 0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0};
        public static final int TicketView_tv_anchor1 = 0;
        public static final int TicketView_tv_anchor2 = 1;
        public static final int TicketView_tv_circleRadius = 2;
        public static final int TicketView_tv_circleSpace = 3;
        public static final int TicketView_tv_dashColor = 4;
        public static final int TicketView_tv_dashSize = 5;

        private styleable() {
        }
    }
}
