package g.b;

import io.realm.RealmList;

/**
 * The field accessors of DownloadTask, in the form the model's store proxy calls them.
 */
public interface q0 {
    String W();

    void H(String value);

    String a();

    void c(String value);

    String m();

    void s(String value);

    String A();

    void R(String value);

    String E();

    void D(String value);

    boolean C();

    void w(boolean value);

    int p();

    void k(int value);

    long h();

    void i(long value);

    long T();

    void V(long value);

    long y();

    void J(long value);

    long o();

    void q(long value);

    RealmList B();

    void N(RealmList value);
}
