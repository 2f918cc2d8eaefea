package com.evterio.lingchuan.network;

public class Api {
    /**
     * The backend's address. By default the stubs/ server on this machine.
     */
    public static String host = "http://localhost:8090/";

    public static String queryConfig() {
        return host + "config";
    }

    public static String actionLog() {
        return host + "actionLog";
    }
}
