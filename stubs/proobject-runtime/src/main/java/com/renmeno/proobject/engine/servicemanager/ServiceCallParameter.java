// Stand-in for the framework runtime's extra parameters of a service call (none are read here).
package com.renmeno.proobject.engine.servicemanager;

public class ServiceCallParameter {
}
