/*
 * Stand-in for marshalchen common's FileUtils (com.marshalchen.common), not served by a registry:
 * the members the project calls.
 */
package com.marshalchen.common.commonUtils.fileUtils;

import java.io.File;

public class FileUtils {

    public static boolean makeDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
