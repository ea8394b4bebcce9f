/*
 * A push payload with a title, a message and an Ext part that holds content and an int type. Both
 * classes override toString to print every field, and the Ext output is nested inside the
 * PushMessage output.
 */
package com.pelmerel.beans;

public class PushMessage {

    public String msg;

    public String title;

    public Ext ext;

    @Override
    public String toString() {
        return "PushMessage{" +
                "msg='" + msg + '\'' +
                ", title='" + title + '\'' +
                ", ext=" + ext +
                '}';
    }

    public class Ext {

        public String content;
        public int type;

        @Override
        public String toString() {
            return "Ext{" +
                    "content='" + content + '\'' +
                    ", type=" + type +
                    '}';
        }
    }
}
