// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.fileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipAndUnZip {

    /** Unpacks the zip file into the folder (made when missing). */
    public static void unZip(String zipFile, String folder) throws IOException {
        File dir = new File(folder);
        dir.mkdirs();
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry entry;
        byte[] buffer = new byte[4096];
        while ((entry = zis.getNextEntry()) != null) {
            File out = new File(dir, entry.getName());
            if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                continue;
            }
            if (entry.isDirectory()) {
                out.mkdirs();
                continue;
            }
            out.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(out);
            int n;
            while ((n = zis.read(buffer)) != -1) {
                fos.write(buffer, 0, n);
            }
            fos.close();
        }
        zis.close();
    }
}
