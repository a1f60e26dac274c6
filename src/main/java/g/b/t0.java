package g.b;

/**
 * The field accessors of TaskOptions, in the form the model's store proxy calls them.
 */
public interface t0 {
    String m();

    void s(String value);

    String d();

    void b(String value);

    String g();

    void j(String value);

    boolean e();

    void n(boolean value);

    boolean f();

    void l(boolean value);

    long o();

    void q(long value);
}
