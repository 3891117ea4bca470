package com.kg.v1.ads.utils;

import android.annotation.SuppressLint;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

import dalvik.system.DexClassLoader;

/**
 * Puts the classes of downloaded dex files (the ad plug-in) into the app's own class loader, so
 * that Class.forName finds them: each dex is opened by a DexClassLoader, and its dex elements are
 * joined to those of the app's loader (before them when first is true).
 */
public class ClassLoaderHelper {

    @SuppressLint("PrivateApi")
    public static void installDex(ClassLoader loader, File optimizedDir, List<File> dexFiles, boolean first)
            throws Exception {
        if (loader == null || dexFiles == null || dexFiles.isEmpty()) {
            return;
        }
        StringBuilder dexPath = new StringBuilder();
        for (File dex : dexFiles) {
            if (dexPath.length() > 0) {
                dexPath.append(File.pathSeparator);
            }
            dexPath.append(dex.getAbsolutePath());
        }
        DexClassLoader dexLoader = new DexClassLoader(dexPath.toString(),
                optimizedDir == null ? null : optimizedDir.getAbsolutePath(), null, loader);

        Object appPathList = getField(loader, "pathList");
        Object dexPathList = getField(dexLoader, "pathList");
        Object appElements = getField(appPathList, "dexElements");
        Object dexElements = getField(dexPathList, "dexElements");

        int appCount = Array.getLength(appElements);
        int dexCount = Array.getLength(dexElements);
        Object joined = Array.newInstance(appElements.getClass().getComponentType(), appCount + dexCount);
        Object head = first ? dexElements : appElements;
        Object tail = first ? appElements : dexElements;
        int headCount = Array.getLength(head);
        System.arraycopy(head, 0, joined, 0, headCount);
        System.arraycopy(tail, 0, joined, headCount, Array.getLength(tail));
        findField(appPathList.getClass(), "dexElements").set(appPathList, joined);
    }

    private static Object getField(Object owner, String name) throws Exception {
        return findField(owner.getClass(), name).get(owner);
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name + " in " + type);
    }
}
