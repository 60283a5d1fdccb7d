/*
 * Checked exception built from either a task status or a task type; only the type constructor sets
 * a message.
 */
package brinoria.g51743671.se3c65e91.exception;

import latch.TaskScheduler;

public class TaskScheduleException extends Exception {
	public TaskScheduler.TaskStatus stateCode;
	public TaskScheduler.TaskType taskType;

	public TaskScheduleException(TaskScheduler.TaskStatus state) {
		this.stateCode = state;
	}

	/**
	 * Returns the type if it is set, otherwise the status, which may be null.
	 */
	public Enum getStatus() {
		return taskType != null ? taskType : stateCode;
	}

	public TaskScheduleException(final TaskScheduler.TaskType type) {
		super("Task of type " + type.name() + " is already scheduled.");
		taskType = type;
	}
}
