/*
 * Answers questions about whoever called into it by capturing the current thread's stack in a
 * StackInspector and reading frames at a fixed offset. isFirstCallFromHere records each caller
 * frame in a shared concurrent map, so only the first call from a given frame reports true.
 * isOverriddenCall walks outer frames while their method name equals a decoded string, looking for
 * the caller's method name in a strict supertype of the caller's class.
 */
package app;

import app.strings.StringDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallerInspector
{

	/**
	 * Shared by all threads; StackTraceElement equality covers class, method, file and line, so
	 * calls from two lines of one method count as different callers.
	 */
	private static final Map<StackTraceElement, Boolean> already_called = new ConcurrentHashMap<>();

	public static boolean isFirstCallFromHere()
	{
		StackInspector inspector = new StackInspector();
		StackTraceElement caller = inspector.getCallerElement();
		// putIfAbsent is atomic, so when threads race from the same frame exactly one sees null
		// and gets true.
		Boolean prev_call = already_called.putIfAbsent(caller, true);
		return prev_call == null;
	}

	
	public static boolean isOverriddenCall()
	{
		StackInspector inspector = new StackInspector();
		String methodName = inspector.getCallerElement().getMethodName();
		Class<?> selfClazz;
		try
		{
			selfClazz = Class.forName(inspector.getCallerElement().getClassName());
		} 
		catch (Exception ignore)
		{
			return false;
		}

		// Starts one frame beyond the caller; the loop ends at the first frame whose method name
		// differs from the decoded string.
		StackTraceElement elem = inspector.getStackElement(1);
		int index = 1;
		while (elem.getMethodName().equals(StringDecoder.encryptString("5109")))
		{
			if (methodName.equals(elem.getMethodName()))
			{
				Class<?> nextClazz;
				try
				{
					nextClazz = Class.forName(elem.getClassName());
				} catch (Exception ignore)
				{
					return false;
				}
				// The caller's own class matching itself is skipped; only a strict supertype
				// counts.
				if (nextClazz.isAssignableFrom(selfClazz) && !selfClazz.equals(nextClazz))
				{
					return true;
				}
			}
			elem = inspector.getStackElement(++index);
		}
		return false;
	}

	private static class StackInspector 
	{
		private final StackTraceElement[] stack_trace;

		private StackInspector() 
		{
			this.stack_trace = Thread.currentThread().getStackTrace();
		}

		private StackTraceElement getCallerElement() {
			return getStackElement(0);
		}

		// Skips the frames of the stack capture and of this helper.
		private StackTraceElement getStackElement(int index) {
			int framesShift = 5;
			// Index 0 maps to stack_trace[5]; a trace of five or fewer elements yields a
			// placeholder frame with line -1 instead of an out-of-bounds error.
			if (stack_trace.length <= index + framesShift) {
				String n = StringDecoder.encryptString("5108");
				return new StackTraceElement(n, n, n, -1);
			}
			return stack_trace[index + framesShift];
		}
	}
}
