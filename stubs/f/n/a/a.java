// Stand-in for an unidentified library (not served) whose static entry MyApplication calls once to set
// process-wide defaults; nothing reads them back, so it keeps nothing.
package f.n.a;

import f.n.a.h.d_2;

public class a {

    private static final a INSTANCE = new a();

    public static a c(d_2 style) {
        return INSTANCE;
    }

    public a b(String scope) {
        return this;
    }

    public a k(d_2 style) {
        return this;
    }
}
