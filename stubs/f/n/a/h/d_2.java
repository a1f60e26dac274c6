// Stand-in for an unidentified library (not served): the styles MyApplication hands to f.n.a.a.
package f.n.a.h;

public enum d_2 {
    SCALE, NONE
}
