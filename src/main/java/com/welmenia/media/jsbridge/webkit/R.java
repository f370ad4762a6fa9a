package com.welmenia.media.jsbridge.webkit;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int loading_bg = 2131231040;

        private drawable() {}
    }

    public static final class id {
        public static final int progressBar1 = 2131362907;

        private id() {}
    }

    public static final class layout {
        public static final int loading = 2131558704;

        private layout() {}
    }
}
