// Stand-in for Firebase instance id's result (not served).
package c.c.c.f;

public interface a_2 {
}
