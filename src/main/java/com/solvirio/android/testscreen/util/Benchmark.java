/*
 * Measures how fast small workloads run. start() calls init once, then calls run repeatedly until
 * MAX_LENGTH milliseconds have passed, calls done, and returns operations per second, counting
 * each run call as ITERATIONS operations. Each static method builds an anonymous subclass whose
 * run holds the workload. The disk tests also override init and done to create and then delete a
 * scratch file. main runs a fixed set of these in sequence and prints each rate.
 */
package com.solvirio.android.testscreen.util;

import dalvik.system.VMDebug;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Benchmark {
	/**
	 * In the milliseconds returned by getTime, which is thread CPU time when that is available.
	 */
	private static final int MAX_LENGTH = 2000; // ~2 seconds
	private static final int ITERATIONS = 1000;

	public void run() {
		return;
	}

	public void init() {
		return;
	}

	public void done() {
		return;
	}

	public float start() {
		init();
		long start = getTime();
		long time = start;
		long iterations = 0;
		// The first check sees zero elapsed time, so run is called at least once and the divisor
		// below is at least MAX_LENGTH.
		while (time - start < MAX_LENGTH) {
			run();
			iterations += ITERATIONS;
			time = getTime();
		}
		done();
		// For example, 40 run calls over 2000 ms give 40000 * 1000 / 2000 = 20000 operations per
		// second.
		return iterations * 1000f / (time - start);
	}

	public static long getTime() {
		long time = VMDebug.threadCpuTimeNanos();
		// A result of -1 means thread CPU time is unavailable, so wall-clock milliseconds are used
		// instead.
		if (time == -1L)
			return System.currentTimeMillis();
		// Converts nanoseconds to milliseconds, so 2000000000 ns gives 2000.
		return (time + 500L) / 1000000L;
	}

	public static float measureEmptyLoop() {
		return new Benchmark() {
			public void run() {
				for (int i = 0; i < ITERATIONS; i++);
			}
		}.start();
	}

	public static float measureSimpleLoop() {
		return new Benchmark() {
			public void run() {
				for (int i = 0; i < ITERATIONS; i++);
			}
		}.start();
	}

	public static float measureNewInstance() {
		return new Benchmark() {
			// Allocated once per benchmark instance, and each run overwrites the same slots with
			// new objects.
			Object[] objects = new Object[ITERATIONS];

			public void run() {
				for (int i = 0; i < ITERATIONS; i++)
					objects[i] = new Object();
			}
		}.start();
	}

	private static void helper() {
		return;
	}

	public static float measureInvokeMethod() {
		return new Benchmark() {
			public void run() {
				for (int i = 0; i < ITERATIONS; i++)
					helper();
			}
		}.start();
	}

	public static float measurePrimeSieveInteger() {
		return new Benchmark() {
			int[] primes = new int[ITERATIONS];

			// Fills primes with the first ITERATIONS primes by trial division against the primes
			// found so far, ending each check once a prime's square exceeds n. For n = 9, the test
			// 9 % 3 == 0 marks it composite.
			public void run() {
				primes[0] = 2;
				int n = 3;
				int p = 1;
				while (p < primes.length) {
					boolean prime = true;

					for (int i = 0; primes[i] * primes[i] <= n; i++) {
						if (n % primes[i] == 0) {
							prime = false;
							break;
						}
					}

					if (prime)
						primes[p++] = n;

					n++;
				}
				return;
			}
		}.start();
	}

	public static float measurePrimeSieveFloat() {
		return new Benchmark() {
			// The same sieve on float values. The small integers involved are exact in float, so
			// the remainders match the integer version.
			float[] primes = new float[ITERATIONS];

			public void run() {
				primes[0] = 2f;
				float n = 3f;
				int p = 1;
				while (p < primes.length) {
					boolean prime = true;

					for (int i = 0; primes[i] * primes[i] <= n; i++) {
						if (n % primes[i] == 0) {
							prime = false;
							break;
						}
					}

					if (prime)
						primes[p++] = n;

					n++;
				}
				return;
			}
		}.start();
	}

	public static float measurePrimeSieveDouble() {
		return new Benchmark() {
			double[] primes = new double[ITERATIONS];

			public void run() {
				primes[0] = 2.0;
				double n = 3.0;
				int p = 1;
				while (p < primes.length) {
					boolean prime = true;

					for (int i = 0; primes[i] * primes[i] <= n; i++) {
						if (n % primes[i] == 0) {
							prime = false;
							break;
						}
					}

					if (prime)
						primes[p++] = n;

					n++;
				}
				return;
			}
		}.start();
	}

	public static float runArrayAccess() {
		return new Benchmark() {
			byte[] array = new byte[0x4000];

			// idx stays in 0..length-1, so length - idx - 1 is also in range. The first pass
			// copies array[16383] into array[0], and idx then steps by 111 modulo 16384.
			public void run() {
				int length = array.length;
				int idx = 0;
				for (int i = 0; i < ITERATIONS; i++) {
					array[idx] = array[length - idx - 1];
					idx = (idx + 111) % length;
				}
			}
		}.start();
	}

	public static float runArrayCopy() {
		return new Benchmark() {
			byte[] source = new byte[1024];
			byte[] target = new byte[1024];

			public void run() {
				for (int i = 0; i < ITERATIONS; i++) {
					System.arraycopy(source, 0, target, 0, source.length);
				}
			}
		}.start();
	}

	public static float runDiskRead(File file) {
		return new Benchmark() {
			RandomAccessFile raf;
			byte[] data = new byte[512];

			@Override
			public void init() {
				try {
					if (file.exists())
						file.delete();
					// Mode rwd writes file content synchronously to the device. init then writes
					// 64 blocks of 512 bytes, giving 32768 bytes for run to read.
					raf = new RandomAccessFile(file, "rwd");
					for (int i = 0; i < 64; i++)
						raf.write(data);
				} catch (IOException exc) {
					throw new RuntimeException(exc);
				}
			}

			public void run() {
				try {
					// Rewinds so that each run reads the same 32768 bytes from the start.
					raf.seek(0L);
					for (int i = 0; i < 64; i++)
						raf.readFully(data);
				} catch (IOException exc) {
					throw new RuntimeException(exc);
				}
			}

			@Override
			public void done() {
				try {
					// If close throws, the delete is skipped and the file is left behind.
					raf.close();
					file.delete();
				} catch (IOException exc) {
					// ignore
					return;
				}
			}
		}.start();
	}

	public static float runDiskWrite(File file) {
		return new Benchmark() {
			RandomAccessFile raf;
			byte[] data = new byte[512];

			@Override
			public void init() {
				try {
					if (file.exists())
						file.delete();
					raf = new RandomAccessFile(file, "rwd");
				} catch (IOException exc) {
					throw new RuntimeException(exc);
				}
			}

			public void run() {
				try {
					for (int i = 0; i < 64; i++) {
						// Seeking before each write makes all 64 writes overwrite the first 512
						// bytes instead of growing the file.
						raf.seek(0L);
						raf.write(data);
					}
				} catch (IOException exc) {
					throw new RuntimeException(exc);
				}
			}

			@Override
			public void done() {
				try {
					raf.close();
					file.delete();
				} catch (IOException exc) {
					// ignore
					return;
				}
			}
		}.start();
	}

	/**
	 * Takes the directory for the scratch file rather than command-line arguments. Both disk tests
	 * use test.dat in that directory, and each deletes it in done.
	 */
	public static void main(File root) {
		System.out.println("Empty loop ...... " + measureEmptyLoop());
		System.out.println("Simple loop ..... " + measureSimpleLoop());
		System.out.println("New instance .... " + measureNewInstance());
		System.out.println("Invoke method ... " + measureInvokeMethod());
		System.out.println("Array access .... " + runArrayAccess());
		System.out.println("Array copy ...... " + runArrayCopy());
		System.out.println("Prime sieve ..... " + measurePrimeSieveInteger());
		System.out.println("Disk read ....... " + runDiskRead(new File(root, "test.dat")));
		System.out.println("Disk write ...... " + runDiskWrite(new File(root, "test.dat")));
	}
}
