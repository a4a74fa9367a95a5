/*
 * A mutable holder for data read from a posted notification. The music filter and the song-name
 * parser use it, and the parser chooses between content and name by the source package.
 */
package br.com.bravefen.background.musiccontrol;

import android.widget.RemoteViews;

public class Notifications {
    /**
     * The string fields start as empty strings, so emptiness checks see empty text rather than
     * null until a value is set.
     */
    public String packageName = "";
    public boolean isOngoing;
    public String content = "";
    public long timeStamp = 0L;
    public String title = "";
    public String name = "";
    public String text = "";
    public String summaryText = "";
    public String bigText = "";
    public String line = "";
    public int progress;
    public int progressMax;
    public RemoteViews remoteViews;

    @Override
    public String toString() {
        // isOngoing and remoteViews are left out of the text, and the two progress numbers are
        // printed inside quotes.
        return "Notifications{" +
                "packageName='" + packageName + '\'' +
                ", content='" + content + '\'' +
                ", timeStamp=" + timeStamp +
                ", title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", text='" + text + '\'' +
                ", summaryText='" + summaryText + '\'' +
                ", bigText='" + bigText + '\'' +
                ", line='" + line + '\'' +
                ", progress='" + progress + '\'' +
                ", progressMax='" + progressMax + '\'' +
                '}';
    }
}
