/*
 * Measures elapsed wall-clock time between start and stop for a named phase. Stop reports that
 * time, rounded down to whole 100 ms, as an Xbb timed event. Start times live in a map keyed by
 * the phase label, and stop removes the entry, so each start is reported at most once.
 */
package app.core;

import java.util.HashMap;

import app.common2.AppLog;

import bridetec.ui.Xbb;

public class WorkTimeManager {
    private HashMap startTimes = new HashMap();

    public enum WorkTimeName {
        AfterLaunch("AfterLaunch");
        
        private String label;

        private WorkTimeName(String label) {
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }
    }

    /**
     * Package-private; instances come from WorkTimeManagerFactory.provide.
     */
    WorkTimeManager() {
    }

    public void start(WorkTimeName workTimeName) {
        String label = workTimeName.getLabel();
        long currentTimeMillis = System.currentTimeMillis();
        AppLog.i("WorkTimeManager", "start, workTimeName:" + label + ", startTime:" + currentTimeMillis);
        // A second start before stop overwrites the first time, so the measurement runs from the
        // latest start.
        this.startTimes.put(label, Long.valueOf(currentTimeMillis));
    }

    public void stop(WorkTimeName workTimeName) {
        // A stop with no pending start, or a repeated stop, only logs and reports nothing.
        if (!this.startTimes.containsKey(workTimeName.getLabel())) {
            AppLog.i("WorkTimeManager", "stop, didn't have workTimeName:" + workTimeName.getLabel());
            return;
        }
        Long startTime = (Long) this.startTimes.get(workTimeName.getLabel());
        this.startTimes.remove(workTimeName.getLabel());
        if (startTime == null) {
            return;
        }
        Long workTime = Long.valueOf(System.currentTimeMillis() - startTime.longValue());
        // Rounded down to whole 100 ms.
        long roundedTime = (workTime.longValue() / 100) * 100;
        // Example: 1,234 ms elapsed is logged as workTimeVal 1234 and roundedTime 1200, and only
        // 1200 reaches logTimedEvent.
        AppLog.i("WorkTimeManager", "addStartTime, workTimeName:" + workTimeName.getLabel() + ", workTimeVal:" + workTime + ", roundedTime:" + roundedTime);
        Xbb.getInstance().logTimedEvent("AppWorkTime", workTimeName.getLabel(), roundedTime);
    }
}
