/*
 * Holds one mutable boolean, set at construction and changeable directly.
 */
package app.model;

public class FlagWithId {
    public boolean value;

    public FlagWithId(boolean value, int id) {
        this.value = value;
    }
}
