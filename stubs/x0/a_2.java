/** Stand-in for WorkManager's TaskExecutor (obfuscated a_2): a() gives the executor that listeners are called on. */
package x0;

import java.util.concurrent.Executor;

public interface a_2 {
	Executor a();
}
