package com.evterio.base.service;

import java.util.HashMap;
import java.util.Map;

/**
 * A service of the app, found by its interface. The Application registers each implementation at start.
 */
public interface IService {
    Map<Class<?>, IService> SERVICES = new HashMap<>();

    static <T extends IService> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
