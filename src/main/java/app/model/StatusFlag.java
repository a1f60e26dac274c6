/*
 * Holds one mutable boolean, set at construction and changeable directly.
 */
package app.model;

public class StatusFlag {
    public boolean value;

    public StatusFlag(boolean value) {
        this.value = value;
    }
}
