/*
 * Describes one stored file: its IDs, name, URL, creation time, creator, size and extension.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.util.Date;

public class SystemFileE {
    public long ID = 0;
    public long FileID = 0;
    public String FileName = "";
    public String URL = "";
    /**
     * Set to the moment the object is constructed, not to when the file was created.
     */
    public Date DateTime = new Date();
    public long CreateUserID = 0;
    public int FileSize = 0;

    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz" and ".bashrc" gives "bashrc". If
     * there is no dot, or the dot is the last character, the whole FileName comes back, so
     * "readme" gives "readme", "file." gives "file.", and null or "" is returned as it is.
     */
    public String getExtensionName() {

        if ((FileName != null) && (FileName.length() > 0)) {

            int dot = FileName.lastIndexOf('.');

            if ((dot > -1) && (dot < (FileName.length() - 1))) {

                return FileName.substring(dot + 1);

            }

        }

        return FileName;

    }

    @Override
    public String toString() {
        return "SystemFileE{" +
                "ID=" + ID +
                ", FileID=" + FileID +
                ", FileName='" + FileName + '\'' +
                ", URL='" + URL + '\'' +
                ", DateTime=" + DateTime +
                ", CreateUserID=" + CreateUserID +
                ", FileSize=" + FileSize +
                '}';
    }
}
