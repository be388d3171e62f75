/*
 * Reports whether any file in a directory already has the given extension, ignoring case, so shp
 * matches ROADS.SHP. The loop stops at the first match.
 */
package com.pb.spectrum.spatial.component.data;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public final class DataUtils
{
    public static boolean isDuplicateFileExtension(final File uploadDir, final String filenameExtension)
    {
        boolean duplicateExtension = false;
        String[] filenames = uploadDir.list();
        for (String filename : filenames)
        {
            String extension = FilenameUtils.getExtension(filename);
            if (filenameExtension.equalsIgnoreCase(extension))
            {
                duplicateExtension = true;
                break;
            }
        }

        return duplicateExtension;
    }
}
