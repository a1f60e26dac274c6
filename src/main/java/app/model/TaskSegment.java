/*
 * A Realm-stored tag entry holding a colour int, a tag name and a selected flag; it is the element
 * type of DownloadTask's segments list. Named accessors go through the overridden short methods,
 * and several aliases share one field.
 */
package app.model;

import g.b.v0;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class TaskSegment extends RealmObject implements v0 {
    public int tagColor;
    public String tagName;
    public boolean isSelected;

    public TaskSegment() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int p() {
        return tagColor;
    }

    @Override
    public void k( int index ) {
        this.tagColor = index;
    }

    @Override
    public String a() {
        return tagName;
    }

    @Override
    public void c( String value ) {
        this.tagName = value;
    }

    @Override
    public boolean Y() {
        return isSelected;
    }

    @Override
    public void Q( boolean done ) {
        this.isSelected = done;
    }

    /**
     * getTagName and getName both read tagName, and setTagName and setName both write it.
     */
    public String getTagName() {
        return this.a();
    }

    public String getName() {
        return this.a();
    }

    public void setTagName( String tagName ) {
        this.c( tagName );
    }

    public void setName( String name ) {
        this.c( name );
    }

    /**
     * All three colour getters read tagColor through p().
     */
    public int getTagColor() {
        return this.p();
    }

    public int getColor() {
        return this.p();
    }

    public int getColorRes() {
        return this.p();
    }

    /**
     * setTagColor, setColor and setBgRes all write the same tagColor through k().
     */
    public void setTagColor( int tagColor ) {
        this.k( tagColor );
    }

    public void setColor( int color ) {
        this.k( color );
    }

    public void setBgRes( int bgRes ) {
        this.k( bgRes );
    }

    /**
     * isActive reports the isSelected flag that setSelected writes.
     */
    public boolean isActive() {
        return this.Y();
    }

    public void setSelected( boolean selected ) {
        this.Q( selected );
    }
}
