/*
 * Background thread whose fields CoverArtCallback reads for each request. urlMap maps request
 * keys, which are read back as list positions, to image URLs. pendingSongId names the song row to
 * update, and mainHandler with listener carry each result back to the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public class CoverArtThread extends  HandlerThread{
    public static final String         tag = CoverArtThread.class.getSimpleName();
    public Map                         urlMap = new HashMap();
    public long          pendingSongId;

    Handler        mainHandler;
    public Handler        responseHandler;
    CoverArtListener           listener;

    Context                      context;

    public CoverArtThread(Handler mainHandler, CoverArtListener listener, Context c){
        super(tag);
        this.mainHandler = mainHandler;
        this.listener = listener;
        this.context = c;
    }
}
