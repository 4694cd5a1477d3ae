/*
 * One process-wide, in-memory map from match id to reminder time, guarded by the object's lock.
 * Nothing is written to disk, so it starts empty on every run.
 */
package utils;

import java.util.HashMap;

/**
 * The match reminders set in this run of the app: match id to the time the reminder goes off.
 */
public class AlarmStore {

    /**
     * Created lazily by getInstance. AppTestBase sets this field to null by name through
     * reflection, so renaming it breaks the tests.
     */
    private static AlarmStore instance;

    private final HashMap<Integer, Long> alarms = new HashMap<>();

    public static synchronized AlarmStore getInstance() {
        if (instance == null) {
            instance = new AlarmStore();
        }
        return instance;
    }

    public synchronized void addAlarm(int id, long time) {
        // A second reminder for the same id replaces the stored time; it does not add a second
        // entry.
        alarms.put(id, time);
    }

    public synchronized boolean hasAlarm(int id) {
        return alarms.containsKey(id);
    }

    public synchronized void removeAlarm(int id) {
        alarms.remove(id);
    }
}
