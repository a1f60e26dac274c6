package g.b;

/**
 * The field accessors of TaskHeader, in the form the model's store proxy calls them.
 */
public interface z0 {
    int r();

    void u(int value);

    String g();

    void j(String value);
}
