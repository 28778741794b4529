// Stand-in for Play services' task factory: already-completed tasks (tasks library, not served).
package c.c.b.d.d.e;

import c.c.b.d.j.g_2;

public final class f_2 {

    private f_2() {
    }

    /** A task failed with the exception. */
    public static <T> g_2<T> a(Exception exception) {
        g_2<T> task = new g_2<>();
        task.setException(exception);
        return task;
    }

    /** A task succeeded with the result. */
    public static <T> g_2<T> c(T result) {
        g_2<T> task = new g_2<>();
        task.setResult(result);
        return task;
    }
}
