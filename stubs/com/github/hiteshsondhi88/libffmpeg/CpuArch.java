// Stand-in for libffmpeg's CPU builds; the known build is host.FfmpegDownloadServer's launcher.
package com.github.hiteshsondhi88.libffmpeg;

public enum CpuArch {
    x86("f45b6ac3d2697f182dcdb720e92fa87bbdefa2c9"),
    ARMv7("f45b6ac3d2697f182dcdb720e92fa87bbdefa2c9"),
    NONE(null);

    private final String sha1;

    CpuArch(String sha1) {
        this.sha1 = sha1;
    }

    /** The build whose SHA-1 this is, else NONE. */
    public static CpuArch fromString(String sha1) {
        for (CpuArch arch : values()) {
            if (arch.sha1 != null && arch.sha1.equals(sha1)) {
                return arch;
            }
        }
        return NONE;
    }
}
