/*
 * Answers whether a name is listed for a permission type, where type 0 selects the read list and
 * type 1 selects the write list. The lookup is a linear search using exact string equality.
 */
package com.huawei.videocloud.framework.center;

class PermissionParser {
    static final int ReadPermission = 0;
    static final int WritePermission = 1;
    private String[][] permittedConfig;

    PermissionParser(String[] readPermissions, String[] writePermissions) {
        this.permittedConfig = new String[][]{null, null};
        this.permittedConfig[0] = readPermissions;
        this.permittedConfig[1] = writePermissions;
    }

    boolean permit(String targetName, int permissionType) {
        boolean ret = false;
        // A type other than 0 or 1, or a null or empty list, gives false without searching; for
        // example, permit("a", 2) is false.
        if ((permissionType == 0 || permissionType == 1) && this.permittedConfig[permissionType] != null && this.permittedConfig[permissionType].length != 0) {
            String[] configNames = this.permittedConfig[permissionType];
            for (String configName : configNames) {
                if (configName.equals(targetName)) {
                    return true;
                }
            }
        }

        return ret;
    }
}
