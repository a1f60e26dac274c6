package app.model;

import g.b.a0;
import g.b.a1.n;
import g.b.e0;
import g.b.q0;

/**
 * Persisted download record. Each field has one interface getter/setter pair, for example url via
 * W/H, state via p/k and segments via B/N.
 */
public class DownloadTask extends e0 implements q0 {
    public String url;
    public String etag;
    public String mimeType;
    public String filePath;
    public String fileName;
    public boolean paused;
    public int state;
    public long startTime;
    public long lastUpdate;
    /**
     * Sizes are long so that byte counts past 2^31-1 fit; a 3 GB file is about 3_221_225_472
     * bytes.
     */
    public long totalBytes;
    public long downloadedBytes;
    public a0<TaskSegment> segments;

    public DownloadTask() {
        // G() runs only when this object is also an n.
        if (this instanceof n) {
            ((n) this).G();
        }
    }

    @Override
    public String W() {
        return url;
    }

    @Override
    public void H( String url ) {
        this.url = url;
    }

    @Override
    public String a() {
        return etag;
    }

    @Override
    public void c( String etag ) {
        this.etag = etag;
    }

    @Override
    public String m() {
        return mimeType;
    }

    @Override
    public void s( String mimeType ) {
        this.mimeType = mimeType;
    }

    @Override
    public String A() {
        return filePath;
    }

    @Override
    public void R( String filePath ) {
        this.filePath = filePath;
    }

    @Override
    public String E() {
        return fileName;
    }

    @Override
    public void D( String fileName ) {
        this.fileName = fileName;
    }

    @Override
    public boolean C() {
        return paused;
    }

    @Override
    public void w( boolean paused ) {
        this.paused = paused;
    }

    @Override
    public int p() {
        return state;
    }

    @Override
    public void k( int state ) {
        this.state = state;
    }

    @Override
    public long h() {
        return startTime;
    }

    @Override
    public void i( long startTime ) {
        this.startTime = startTime;
    }

    @Override
    public long T() {
        return lastUpdate;
    }

    @Override
    public void V( long lastUpdate ) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public long y() {
        return totalBytes;
    }

    @Override
    public void J( long totalBytes ) {
        this.totalBytes = totalBytes;
    }

    @Override
    public long o() {
        return downloadedBytes;
    }

    @Override
    public void q( long downloadedBytes ) {
        this.downloadedBytes = downloadedBytes;
    }

    /**
     * The raw a0 type drops the TaskSegment element type, so callers of B() must cast items.
     */
    @Override
    public a0 B() {
        return segments;
    }

    @Override
    public void N( a0 segments ) {
        this.segments = segments;
    }
}
