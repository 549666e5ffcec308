// Stand-in for libffmpeg's ABI names, as compared with Build.CPU_ABI.
package com.github.hiteshsondhi88.libffmpeg;

public class CpuArchHelper {
    public static String getx86CpuAbi() {
        return "x86";
    }

    public static String getx86_64CpuAbi() {
        return "x86_64";
    }

    public static String getArm64CpuAbi() {
        return "arm64-v8a";
    }

    public static String getArmeabiv7CpuAbi() {
        return "armeabi-v7a";
    }
}
