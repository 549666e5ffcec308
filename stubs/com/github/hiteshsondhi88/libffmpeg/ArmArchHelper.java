// Stand-in for libffmpeg's ARM check; answers from android.os.Build instead of native code.
package com.github.hiteshsondhi88.libffmpeg;

import android.os.Build;

public class ArmArchHelper {
    public String cpuArchFromJNI() {
        return Build.CPU_ABI;
    }

    /** True when the CPU named is an ARMv7. */
    public boolean isARM_v7_CPU(String arch) {
        return arch != null && arch.contains("v7");
    }
}
