// Stand-in for libffmpeg's ABI names, as compared with Build.CPU_ABI.
package com.github.hiteshsondhi88.libffmpeg;

public class CpuArchHelper {
    public static String b() {
        return "x86";
    }

    public static String c() {
        return "x86_64";
    }

    public static String d() {
        return "arm64-v8a";
    }

    public static String e() {
        return "armeabi-v7a";
    }
}
