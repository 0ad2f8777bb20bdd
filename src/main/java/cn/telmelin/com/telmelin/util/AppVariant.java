/*
 * Returns fixed build-variant settings, so each getter gives the same value every time in this
 * build. The two boolean flags drive the suffix, the upload address and the product id. The
 * channel code and the package name each pick a case from a fixed selector of 2.
 */
package cn.telmelin.com.telmelin.util;

public class AppVariant {

    public static boolean isCnBuild() {
        return false;
    }

    public static boolean isPadBuild() {
        return false;
    }

    public static String getVariantSuffix() {
        // The pad part always comes first: both flags false give an empty suffix, and both true
        // give "_pad_cn".
        return (isPadBuild() ? "_pad" : "") + (isCnBuild() ?
                "_cn" : "");
    }

    public static String getDumpUploadUrl() {
        return isCnBuild() ? "http://crash.upload.example/common_dump.php?app_name=telmelin&lang=cn&type=dump" : "http://crash.upload.example/common_dump.php?app_name=telmelin&lang=en&type=dump";
    }

    public static int getChannelCode() {
        // The build variant is fixed at compile time.
        switch (2) {
            case 1:
                return 200001;
            case 2:
                return 400001;
            case 3:
                return 500001;
            case 4:
                return 600001;
            default:
                return 0;
        }
    }

    public static String getProductId() {
        return isCnBuild() ? "6" : "15";
    }

    public static String getAppPackageName() {
        // The build variant is fixed at compile time.
        switch (2) {
            case 1:
                return "com.cmcm.telmelin_cn";
            case 2:
                return "com.cmcm.telmelin";
            case 3:
                return "com.cmcm.telmelin_cn.pad.hd";
            case 4:
                return "com.cmcm.telmelin.pad.hd";
            default:
                return "";
        }
    }
}
