// Stand-in for an HTTP header, as the HTTP client in com.loopj.android.http hands it on.
package c.a.a.a;

public class e_2 {
    public final String name;
    public final String value;

    public e_2(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
