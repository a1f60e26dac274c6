package g.b;

/**
 * The field accessors of PackageEntry, in the form the model's store proxy calls them.
 */
public interface o0 {
    String d();

    void b(String value);

    String t();

    void I(String value);

    boolean M();

    void c0(boolean value);
}
