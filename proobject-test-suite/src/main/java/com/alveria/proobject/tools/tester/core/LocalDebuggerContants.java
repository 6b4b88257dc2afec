/*
 * Constants for the local debugger: numeric resource type codes 1 to 3, keys used in a parameter
 * map, and the names of metadata folders and the application descriptor file.
 */
package com.alveria.proobject.tools.tester.core;

/**
 * This class contains proframe constants for server debugger
 */
public class LocalDebuggerContants {

    public static final int RESOURCE_TYPE_SO = 1;
    public static final int RESOURCE_TYPE_BO = 2;
    public static final int RESOURCE_TYPE_DBIO = 3;

    public static final String PARAM_MAP_KEY_COMBUF = "cb";
    public static final String PARAM_MAP_KEY_INPUT_DTO = "inDto";
    public static final String PARAM_MAP_KEY_OUTPUT_DTO = "outDto";

    public static final String META_FOLDER_NAME = "meta";
    public static final String META_INF_FOLDER_NAME = "META-INF";
    public static final String DESCRIPTOR_FILE_NAME = "proframe-application.xml";
}
