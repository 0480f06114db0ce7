// Stand-in for the phone maker's framework class android.os.FtBuild (ROM name, version and region),
// read from the system properties the maker's ROM sets; a phone without them reads as Funtouch 0.0, domestic.
package android.os;

public final class FtBuild {
    private FtBuild() {
    }

    public static String getOsName() {
        return SystemProperties.get("ro.vivo.os.name", "Funtouch");
    }

    public static String getOsVersion() {
        return SystemProperties.get("ro.vivo.os.version", "");
    }

    public static float getRomVersion() {
        String value = SystemProperties.get("ro.vivo.rom.version", "");
        // The property reads like "rom_13.0"; keep only the number.
        value = value.replaceAll("[^0-9.]", "");
        try {
            return value.isEmpty() ? 0.0f : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    public static boolean isOverSeas() {
        return "yes".equals(SystemProperties.get("ro.vivo.product.overseas", "no"));
    }
}
