/*
 * A task-state enum whose only value is RUNNING.
 */
package mobi.renrodor.appbackup.virusScan;

public enum TaskState {
    RUNNING
}
