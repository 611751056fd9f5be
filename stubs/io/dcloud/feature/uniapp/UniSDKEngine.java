/*
 * Stand-in for the uni-app host SDK (not served by any registry): the module registry. It keeps
 * name -> module class, so that a host can create a module by the name it was registered under.
 */
package io.dcloud.feature.uniapp;

import com.taobao.weex.common.WXException;

import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

public class UniSDKEngine {
    private static final Map<String, Class<? extends UniModule>> MODULES = new HashMap<>();

    public static synchronized boolean registerModule(String name, Class<? extends UniModule> moduleClass, boolean global) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        MODULES.put(name, moduleClass);
        return true;
    }

    /** Creates a new instance of the module registered under this name. */
    public static synchronized UniModule createModule(String name) throws WXException {
        Class<? extends UniModule> moduleClass = MODULES.get(name);
        if (moduleClass == null) {
            throw new WXException("no module registered as " + name);
        }
        try {
            return moduleClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new WXException(e.toString());
        }
    }
}
