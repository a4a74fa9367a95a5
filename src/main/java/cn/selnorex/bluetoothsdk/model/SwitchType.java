/*
 * Snapshot of twenty on/off settings held as public boolean fields and filled by one positional
 * constructor. Each value is stored as passed, and nothing in this class links one switch to
 * another.
 */
package cn.selnorex.bluetoothsdk.model;

/**
 * 手表各开关的状态
 */
public class SwitchType {
    /**
     * Field order mirrors the constructor's parameter order, which makes the pairing easy to
     * check.
     */
    public boolean antiLostSwitch;
    public boolean autoSyncSwitch;
    public boolean sleepSwitch;
    public boolean autoSleepSwitch;
    public boolean incomeCallSwitch;
    public boolean missCallSwitch;
    public boolean smsSwitch;
    public boolean socialSwitch;
    public boolean emailSwitch;
    public boolean calendarSwitch;
    public boolean sedentarySwitch;
    public boolean lowPowerSwitch;
    public boolean secondRemindSwitch;
    public boolean ringSwitch;
    public boolean raiseWakeSwitch;
    public boolean goalAchievedSwitch;
    public boolean realHeartRateSwitch;
    public boolean superAlarmClockSwitch;
    public boolean heartRateMonitorSwitch;
    public boolean threeAxesSensorSwitch;

    /**
     * All twenty parameters are boolean, so the compiler cannot catch a swapped pair. Callers must
     * follow the declaration order exactly, with antiLostSwitch first and threeAxesSensorSwitch
     * last. When adding a switch, add the field, the parameter and the assignment at the same
     * position in each list.
     */
    public SwitchType(boolean antiLostSwitch,
                      boolean autoSyncSwitch,
                      boolean sleepSwitch,
                      boolean autoSleepSwitch,
                      boolean incomeCallSwitch,
                      boolean missCallSwitch,
                      boolean smsSwitch,
                      boolean socialSwitch,
                      boolean emailSwitch,
                      boolean calendarSwitch,
                      boolean sedentarySwitch,
                      boolean lowPowerSwitch,
                      boolean secondRemindSwitch,
                      boolean ringSwitch,
                      boolean raiseWakeSwitch,
                      boolean goalAchievedSwitch,
                      boolean realHeartRateSwitch,
                      boolean superAlarmClockSwitch,
                      boolean heartRateMonitorSwitch,
                      boolean threeAxesSensorSwitch) {
        // Each parameter is copied to the field of the same name, in declaration order. A missed
        // line here leaves that field false, with no warning.
        this.antiLostSwitch = antiLostSwitch;
        this.autoSyncSwitch = autoSyncSwitch;
        this.sleepSwitch = sleepSwitch;
        this.autoSleepSwitch = autoSleepSwitch;
        this.incomeCallSwitch = incomeCallSwitch;
        this.missCallSwitch = missCallSwitch;
        this.smsSwitch = smsSwitch;
        this.socialSwitch = socialSwitch;
        this.emailSwitch = emailSwitch;
        this.calendarSwitch = calendarSwitch;
        this.sedentarySwitch = sedentarySwitch;
        this.lowPowerSwitch = lowPowerSwitch;
        this.secondRemindSwitch = secondRemindSwitch;
        this.ringSwitch = ringSwitch;
        this.raiseWakeSwitch = raiseWakeSwitch;
        this.goalAchievedSwitch = goalAchievedSwitch;
        this.realHeartRateSwitch = realHeartRateSwitch;
        this.superAlarmClockSwitch = superAlarmClockSwitch;
        this.heartRateMonitorSwitch = heartRateMonitorSwitch;
        this.threeAxesSensorSwitch = threeAxesSensorSwitch;
    }
}
