// Stand-in for the engine class FileSystemTileCache: keeps tiles as files in a folder (a new temporary folder per cache,
// deleted when the JVM ends), one path segment per key part. Not the product's code.
package com.mapinfo.midev.service.maptiling.cache.impl;

import com.mapinfo.midev.service.maptiling.cache.ITileCache;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;

import org.apache.commons.io.FileUtils;

public class FileSystemTileCache implements ITileCache {
    private final Path root;

    public FileSystemTileCache() {
        try {
            root = Files.createTempDirectory("tile-cache");
            Runtime.getRuntime().addShutdownHook(new Thread(() -> FileUtils.deleteQuietly(root.toFile())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public File getRoot() {
        return root.toFile();
    }

    private Path file(String key) {
        Path file = root;
        for (String part : key.split("/")) {
            if (!part.isEmpty()) {
                file = file.resolve(URLEncoder.encode(part, StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    /** The files of the tiles whose key is the prefix or starts with the prefix and "/". */
    public synchronized Collection<File> files(String prefix) {
        File file = file(prefix).toFile();
        return file.isDirectory() ? FileUtils.listFiles(file, null, true)
                : file.isFile() ? Collections.singletonList(file) : Collections.emptyList();
    }

    @Override
    public synchronized byte[] get(String key) {
        try {
            return Files.isRegularFile(file(key)) ? Files.readAllBytes(file(key)) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public synchronized void put(String key, byte[] tile) {
        try {
            Files.createDirectories(file(key).getParent());
            Files.write(file(key), tile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public synchronized boolean clear(String prefix) {
        File file = file(prefix).toFile();
        boolean any = !files(prefix).isEmpty();
        if (!file.equals(root.toFile())) {
            FileUtils.deleteQuietly(file);
        } else if (any) {
            try {
                FileUtils.cleanDirectory(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return any;
    }
}
