/*
 * A Realm-stored record with a tree type, tag name and colour, music path and type, a time string,
 * four long time values, a success flag and a RealmList of TaskSegment entries. Each overridden
 * short method reads or writes one field directly. The named getters and setters call those
 * methods rather than touching fields, so several public names lead to the same field. The short
 * methods' parameter names often differ from the field they write, and only the assignment tells
 * which field it is.
 */
package app.model;

import g.b.q0;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmList;
import io.realm.RealmObject;

public class DownloadTask extends RealmObject implements q0 {
    public String treeType;
    public String tagName;
    public String musicPath;
    public String musicType;
    public String timeStr;
    public boolean isSuccess;
    public int tagColor;
    public long settingTime;
    public long startTime;
    public long endTime;
    public long focusTime;
    public RealmList<TaskSegment> segments;

    /**
     * Managed objects are Realm proxy subclasses of this model; for them the constructor injects
     * the object context, while a plain new instance skips the call.
     */
    public DownloadTask() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String W() {
        return treeType;
    }

    @Override
    public void H( String url ) {
        this.treeType = url;
    }

    @Override
    public String a() {
        return tagName;
    }

    @Override
    public void c( String etag ) {
        this.tagName = etag;
    }

    @Override
    public String m() {
        return musicPath;
    }

    @Override
    public void s( String mimeType ) {
        this.musicPath = mimeType;
    }

    @Override
    public String A() {
        return musicType;
    }

    @Override
    public void R( String filePath ) {
        this.musicType = filePath;
    }

    @Override
    public String E() {
        return timeStr;
    }

    @Override
    public void D( String fileName ) {
        this.timeStr = fileName;
    }

    @Override
    public boolean C() {
        return isSuccess;
    }

    @Override
    public void w( boolean paused ) {
        this.isSuccess = paused;
    }

    @Override
    public int p() {
        return tagColor;
    }

    @Override
    public void k( int state ) {
        this.tagColor = state;
    }

    @Override
    public long h() {
        return settingTime;
    }

    /**
     * i stores into settingTime even though its parameter is named startTime; V is what sets
     * startTime.
     */
    @Override
    public void i( long startTime ) {
        this.settingTime = startTime;
    }

    @Override
    public long T() {
        return startTime;
    }

    @Override
    public void V( long lastUpdate ) {
        this.startTime = lastUpdate;
    }

    @Override
    public long y() {
        return endTime;
    }

    @Override
    public void J( long totalBytes ) {
        this.endTime = totalBytes;
    }

    @Override
    public long o() {
        return focusTime;
    }

    @Override
    public void q( long downloadedBytes ) {
        this.focusTime = downloadedBytes;
    }

    /**
     * The raw RealmList type drops the TaskSegment element type, so callers of B() must cast items.
     */
    @Override
    public RealmList B() {
        return segments;
    }

    @Override
    public void N( RealmList segments ) {
        this.segments = segments;
    }

    /**
     * All three tree getters return treeType through W().
     */
    public String getTreeType() {
        return this.W();
    }

    public String getTreeName() {
        return this.W();
    }

    public String getSelectedTree() {
        return this.W();
    }

    public void setTreeType( String treeType ) {
        this.H( treeType );
    }

    /**
     * Reads settingTime, the same field getFocusTime returns.
     */
    public long getSettingTime() {
        return this.h();
    }

    public void setSettingTime( long settingTime ) {
        this.i( settingTime );
    }

    /**
     * getMusicType, getMusic and getMusicName all read musicType; the musicPath that setMusicPath
     * writes comes back only through m().
     */
    public String getMusicType() {
        return this.A();
    }

    public String getMusic() {
        return this.A();
    }

    public String getMusicName() {
        return this.A();
    }

    public void setMusicType( String musicType ) {
        this.R( musicType );
    }

    public void setMusicPath( String musicPath ) {
        this.s( musicPath );
    }

    public String getTagName() {
        return this.a();
    }

    public void setTagName( String tagName ) {
        this.c( tagName );
    }

    public void setTagColor( int tagColor ) {
        this.k( tagColor );
    }

    public long getStartTime() {
        return this.T();
    }

    public void setStartTime( long startTime ) {
        this.V( startTime );
    }

    public long getEndTime() {
        return this.y();
    }

    public void setEndTime( long endTime ) {
        this.J( endTime );
    }

    /**
     * The minutes that were set, as the home screen shows and starts the next session with;
     * getDuration gives the minutes actually focused.
     */
    public long getFocusTime() {
        return this.h();
    }

    /**
     * Reads focusTime, the field setFocusTime writes, while getFocusTime reads settingTime
     * instead.
     */
    public long getDuration() {
        return this.o();
    }

    public void setFocusTime( long focusTime ) {
        this.q( focusTime );
    }

    public boolean isSuccess() {
        return this.C();
    }

    /**
     * Stored in isSuccess through w(), whose parameter is named paused.
     */
    public void setSuccess( boolean success ) {
        this.w( success );
    }

    /**
     * The date string is kept in timeStr and read back through E().
     */
    public void setDate( String date ) {
        this.D( date );
    }
}
