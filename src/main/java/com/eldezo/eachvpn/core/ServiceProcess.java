/*
 * Static flags record whether the code runs in the service process. enterServiceProcess sets that
 * flag and clears the bound and ready flags. checkServiceProcess throws until enterServiceProcess
 * has been called.
 */
package com.eldezo.eachvpn.core;

public class ServiceProcess {
    
    private static boolean serviceProcess;
    private static boolean serviceBound;
    private static boolean serviceReady;
    
    public static void checkServiceProcess() {
        // Guards code that may only run after enterServiceProcess has been called in this process.
        if (!serviceProcess) {
            throw new RuntimeException("Must run in Service Process");
        }
    }
    
    public static boolean isServiceProcess() {
        return serviceProcess;
    }
    
    public static void enterServiceProcess() {
        serviceBound = false;
        serviceProcess = true;
        serviceReady = false;
    }
}
