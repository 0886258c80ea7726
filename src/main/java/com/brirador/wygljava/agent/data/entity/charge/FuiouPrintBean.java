/*
 * Describes a print job as a list of Spos entries whose attributes are all strings. Callers build
 * Spos entries and add them to spos. toString renders the whole list through each entry's own
 * toString.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.ArrayList;
import java.util.List;

public class FuiouPrintBean {

    /**
     * A row of 32 dashes, public so callers can use it as the content of a separator entry.
     */
    public static final String divider = "--------------------------------";
    public List<Spos> spos;

    public FuiouPrintBean() {
        // Starts with an empty ArrayList so entries can be added without a null check.
        spos = new ArrayList<>();
    }

    public FuiouPrintBean(List<Spos> data) {
        // Stores the given list itself, so later changes to data show up here, and a null argument
        // leaves spos null.
        spos = data;
    }

    public static class Spos {
        public String position;
        public String content;
        public String contenttype;
        /**
         * bold, height, italic and offset start as "0", "-1", "0" and "0". The eight-argument
         * constructor overwrites all four, even with null.
         */
        public String bold = "0";
        public String height = "-1";
        public String italic = "0";
        public String offset = "0";
        public String size;

        public Spos(String position, String content, String contenttype, String bold, String height, String italic, String offset, String size) {
            this.position = position;
            this.content = content;
            this.contenttype = contenttype;
            this.bold = bold;
            this.height = height;
            this.italic = italic;
            this.offset = offset;
            this.size = size;
        }

        /**
         * Leaves bold, height, italic and offset at their field defaults, while size has none and
         * stays as passed.
         */
        public Spos(String position, String content, String contenttype, String size) {
            this.position = position;
            this.content = content;
            this.contenttype = contenttype;
            this.size = size;
        }

        @Override
        public String toString() {
            return "Spos{" +
                    "position='" + position + '\'' +
                    ", content='" + content + '\'' +
                    ", contenttype='" + contenttype + '\'' +
                    ", bold='" + bold + '\'' +
                    ", height='" + height + '\'' +
                    ", italic='" + italic + '\'' +
                    ", offset='" + offset + '\'' +
                    ", size='" + size + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Each entry appears through Spos.toString because the list's own toString delegates to
        // its elements.
        return "FuiouPrintBean{" +
                "spos=" + spos +
                '}';
    }
}
