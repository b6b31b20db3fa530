// Stand-in for GalleryFinal (not served by Maven here): holds the picker options the app sets; z is the most photos to choose.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    final int maxSize;
    final boolean r, s, t, u, v, w, x, y;

    private FunctionConfig(Builder b) {
        maxSize = b.maxSize;
        r = b.r;
        s = b.s;
        t = b.t;
        u = b.u;
        v = b.v;
        w = b.w;
        x = b.x;
        y = b.y;
    }

    public static class Builder {

        private int maxSize = 1;
        private boolean r, s, t, u, v, w, x, y;

        /** most photos to choose */
        public Builder z(int size) {
            maxSize = size;
            return this;
        }

        /**
         * None of the flags r to y is read by the picker here. Whatever such options enable in
         * GalleryFinal's own picker has no effect in this stub; only the maximum set by z is used.
         */
        public Builder r(boolean value) {
            r = value;
            return this;
        }

        public Builder s(boolean value) {
            s = value;
            return this;
        }

        public Builder t(boolean value) {
            t = value;
            return this;
        }

        public Builder u(boolean value) {
            u = value;
            return this;
        }

        public Builder v(boolean value) {
            v = value;
            return this;
        }

        public Builder w(boolean value) {
            w = value;
            return this;
        }

        public Builder x(boolean value) {
            x = value;
            return this;
        }

        public Builder y(boolean value) {
            y = value;
            return this;
        }

        /** build */
        public FunctionConfig q() {
            return new FunctionConfig(this);
        }
    }
}
