/*
 * Holds one mutable boolean, changeable through its public field.
 */
package app.model;

public class Flag {
    public boolean value;

    public Flag(boolean value) {
        this.value = value;
    }
}
