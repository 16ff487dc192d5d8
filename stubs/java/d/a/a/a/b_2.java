// Stand-in for the keyboard listener; see d.a.a.a.a_2.
package d.a.a.a;

public interface b_2 {
    /** The soft keyboard was shown (true) or hidden (false). */
    void a(boolean open);
}
