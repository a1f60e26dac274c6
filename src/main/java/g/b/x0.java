package g.b;

import io.realm.RealmList;

/**
 * The field accessors of TaskRule, in the form the model's store proxy calls them.
 */
public interface x0 {
    int x();

    void O(int value);

    String d();

    void b(String value);

    String P();

    void b0(String value);

    String Z();

    void S(String value);

    RealmList r();

    void F(RealmList value);

    boolean e();

    void n(boolean value);

    boolean f();

    void l(boolean value);
}
