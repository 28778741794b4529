// Stand-in for ExoPlayer's base player and its listener holder (player library, not served).
package c.c.b.a;

public abstract class n_2 {

    public static final class a_2 {
        final O.b_2 a;

        public a_2(O.b_2 listener) {
            a = listener;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof a_2 && ((a_2) other).a.equals(a);
        }

        @Override
        public int hashCode() {
            return a.hashCode();
        }
    }
}
