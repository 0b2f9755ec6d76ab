/* Stand-in for libelianjni, the native library of the MediaTek Elian sound-wave / smart-connection SDK (vendor
 * JNI, not served; device). SendSoundWaveGuideActivity loads it; the Java side (stubs/com/mediatek/elian) declares no
 * native methods, so the library holds nothing. scripts/prepare-android.sh builds it for this machine into
 * target/native, which the test JVM's java.library.path names. */
