/*
 * Maps resource names to ids at run time. The plain getters ask Resources.getIdentifier for one
 * resource type each, in the Context's package. The styleable getters instead read static fields
 * of that package's generated R class by reflection, using the package set with
 * setFlavorsBasePackage when there is one. Every lookup writes the package it used into one shared
 * static field.
 */
package com.norlavex.support.utils;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class ResUtil {

    /**
     * Holds the last package name used by any lookup and is overwritten on every call, so it
     * carries no lasting setting.
     */
    private static String defPackage;
    /**
     * When non-empty, this replaces the Context's package, but only for the reflective styleable
     * lookups.
     */
    private static String flavorsBasePackage;


    /**
     * Like the other getIdentifier-based getters, this returns 0 when no resource of that name and
     * type exists.
     */
    public static int getLayoutId(Context context, String name) {
        defPackage = context.getPackageName();
        return context.getResources().getIdentifier(name, "layout", defPackage);
    }

    public static int getStringId(Context context, String name) {
        defPackage = context.getPackageName();
        return context.getResources().getIdentifier(name, "string", defPackage);
    }


    public static int getDrawableId(Context context, String name) {
        defPackage = context.getPackageName();
        return context.getResources().getIdentifier(name, "drawable", defPackage);
    }

    public static int getDimenId(Context context, String name) {
        defPackage = context.getPackageName();
        return context.getResources().getIdentifier(name, "dimen", defPackage);
    }


    public static int getStyleId(Context context, String name) {
        defPackage = context.getPackageName();
        return context.getResources().getIdentifier(name, "style", defPackage);
    }

    public static int getId(Context context, String name) {
        defPackage = context.getPackageName();
        return context.getResources().getIdentifier(name, "id", defPackage);
    }

    public static int getColorId(Context context, String name) {
        defPackage = context.getPackageName();
        return context.getResources().getIdentifier(name, "color", defPackage);
    }

    public static int getArrayId(Context context, String name) {
        defPackage = context.getPackageName();
        return context.getResources().getIdentifier(name, "array", defPackage);
    }

    /**
     * Returns null when no styleable entry of that name is found.
     */
    public static int[] getStyleAbleArray(Context context, String name) {
        return (int[]) getIdentifier(context, name, "styleable");
    }

    public static int getStyleAbleId(Context context, String name) {
        Object id = getIdentifier(context, name, "styleable");
        return null == id ? 0 : (int) id;
    }


    public static void setFlavorsBasePackage(String basePackage) {
        flavorsBasePackage = basePackage;
    }


    /**
     * Finds the nested class of R whose simple name equals defType, such as R.styleable for
     * "styleable", and returns the static value of its public field named name. It returns null if
     * the R class, the nested class or the field is absent, or if reading the field throws.
     */
    private static Object getIdentifier(Context context, String name, String defType) {
        if (TextUtils.isEmpty(flavorsBasePackage)) {
            defPackage = context.getPackageName();
        } else {
            defPackage = flavorsBasePackage;
        }
        try {
            Class<?> cls = Class.forName(defPackage + ".R");
            for (Class<?> childClass : cls.getClasses()) {
                if (childClass.getSimpleName().equals(defType)) {
                    for (Field field : childClass.getFields()) {
                        if (field.getName().equals(name)) {
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
