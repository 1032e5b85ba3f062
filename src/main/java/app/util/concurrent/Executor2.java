/*
 * Declares running a Task2 and returning its value of type T.
 */
package app.util.concurrent;

public interface Executor2 {
    <T> T execute(Task2<T> task);

    public interface Task2<T> {
        T call();
    }
}
