// Stand-in for a libffmpeg helper: a piece of the download address; the stand-in has none.
package com.github.hiteshsondhi88.libffmpeg;

public class o {
    public static String a() {
        return "";
    }
}
