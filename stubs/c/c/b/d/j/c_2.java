// Stand-in for Play services' task completion listener (tasks library, not served).
package c.c.b.d.j;

public interface c_2<T> {

    void a(g_2<T> task);
}
