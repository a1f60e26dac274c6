/*
 * Builds a TransferTask through the with factory; setUrl fills the inherited url that getFile and
 * the download read.
 */
package app.download;

import android.content.Context;

public class DownloadRequest extends TransferTask {
    private DownloadRequest( Context context ) {
        super( context );
    }

    public static DownloadRequest with( Context context ) {
        return new DownloadRequest( context );
    }

    public void setUrl( String url ) {
        this.url = url;
    }
}
