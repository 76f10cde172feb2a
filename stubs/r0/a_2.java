package r0;

/** Stand-in for WorkManager's ConstraintListener (obfuscated a_2): a is onConstraintChanged. */
public interface a_2<T> {
	void a(T newValue);
}
