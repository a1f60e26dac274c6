package g.b;

/**
 * The field accessors of FocusSettingBean, in the form the model's store proxy calls them.
 */
public interface r0 {
    String L();

    void a0(String value);

    long h();

    void i(long value);

    String a();

    void c(String value);

    String z();

    void K(String value);

    boolean X();

    void v(boolean value);
}
