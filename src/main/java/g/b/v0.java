package g.b;

/**
 * The field accessors of TaskSegment, in the form the model's store proxy calls them.
 */
public interface v0 {
    int p();

    void k(int value);

    String a();

    void c(String value);

    boolean Y();

    void Q(boolean value);
}
