/*
 * Looks up Android resource ids by name through reflection on the R class of the package set with
 * setRPackageName. Each typed getter passes its resource type name to getResourceIdByName, which
 * returns 0 whenever the id cannot be found.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.utils.ReunionLog;

public class RViewHelper {

    /**
     * Must be set before any lookup; while it is null the class name becomes "null.R" and every
     * lookup returns 0.
     */
    private static String rPackageName;

    /**
     * 设置R.java的路径
     *
     * @param rPackageName R资源的路径
     */
    public static void setRPackageName(String rPackageName) {
        RViewHelper.rPackageName = rPackageName;
    }
    // 布局xml文件
    public static int getLayoutIdByName(String resourcesName) {
        return getResourceIdByName("layout", resourcesName);
    }

    // 布局中的组件
    public static int getViewIdByName(String resourcesName) {
        return getResourceIdByName("id", resourcesName);
    }

    // 动画
    public static int getAnimIdByName(String resourcesName) {
        return getResourceIdByName("anim", resourcesName);
    }

    // 图片
    public static int getDrawableIdByName(String resourcesName) {
        return getResourceIdByName("drawable", resourcesName);
    }

    // 字符串
    public static int getStringIdByName(String resourcesName) {
        return getResourceIdByName("string", resourcesName);
    }

    // attr属性
    public static int getAttrIdByName(String resourcesName) {
        return getResourceIdByName("attr", resourcesName);
    }

    // 样式
    public static int getStyleIdByName(String resourcesName) {
        return getResourceIdByName("style", resourcesName);
    }

    // 自定义布局中的styleable属性
    public static int getStyleableIdByName(String resourcesName) {
        return getResourceIdByName("styleable", resourcesName);
    }

    // 颜色资源
    public static int getColorIdByName(String resourcesName) {
        return getResourceIdByName("color", resourcesName);
    }

    // 大小资源
    public static int getDimenIdByName(String resourcesName) {
        return getResourceIdByName("dimen", resourcesName);
    }

    public static int getResourceIdByName(String type, String resourcesName) {
        int result = 0;
        try {
            // getClasses lists the nested type classes of R, such as R$layout and R$string.
            Class<?>[] rClasses = Class.forName(rPackageName + ".R")
                    .getClasses();
            Class<?> targetClass = null;

            for (Class<?> cls : rClasses) {
                // A nested class name like "pkg.R$layout" splits on "$" to give "layout", which is
                // compared with the requested type.
                if (cls.getName().split("\\$")[1].equals(type)) {
                    targetClass = cls;
                    break;
                }
            }
            // An unknown type leaves result at 0, and an unknown field name throws
            // NoSuchFieldException, which also yields 0.
            if (targetClass != null)
                result = targetClass.getField(resourcesName).getInt(targetClass);

        } catch (ClassNotFoundException | IllegalArgumentException
                | SecurityException | IllegalAccessException
                | NoSuchFieldException e) {
            ReunionLog.printStackTrace(e);
        }
        // 0 means not found, so callers cannot tell a missing resource from a reflection failure.
        return result;
    }

}
