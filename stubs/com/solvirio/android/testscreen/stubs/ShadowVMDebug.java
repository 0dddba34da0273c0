package com.solvirio.android.testscreen.stubs;

import java.lang.management.ManagementFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Android VM's thread clock under Robolectric, which answers 0 for
 * dalvik.system.VMDebug.threadCpuTimeNanos(): this shadow gives the calling thread's real CPU
 * time from the JVM. Registered for every test run in robolectric.properties.
 */
@Implements(className = "dalvik.system.VMDebug")
public class ShadowVMDebug {

	@Implementation
	protected static long threadCpuTimeNanos() {
		return ManagementFactory.getThreadMXBean().getCurrentThreadCpuTime();
	}
}
