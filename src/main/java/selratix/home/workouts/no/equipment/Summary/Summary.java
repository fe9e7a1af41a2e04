/*
 * Holds one history row's values as SummaryActivity reads them; there are only getters, so nothing
 * changes a Summary after it is built.
 */
package selratix.home.workouts.no.equipment.Summary;

/**
 * One finished or quit run of dat5 Sheet2, as SummaryAdapter shows it.
 */
public class Summary {
    /**
     * A value above 9999 marks a 30-day program, whose name SummaryActivity takes from
     * Workout30Class instead of the stored nameplan.
     */
    private int idplan;
    private String namePlanSummary;
    private String timeStart;
    private String timeEnd;
    private String date;
    private long duration;
    /**
     * Already carries its percent sign, added by SummaryActivity, for example "80" becomes "80%".
     */
    private String percentage_completed;
    private int feeling_level;

    public Summary(int idplan, String namePlanSummary, String timeStart, String timeEnd, String date,
                   long duration, String percentage_completed, int feeling_level) {
        this.idplan = idplan;
        this.namePlanSummary = namePlanSummary;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.date = date;
        this.duration = duration;
        this.percentage_completed = percentage_completed;
        this.feeling_level = feeling_level;
    }

    public int getIdplan() {
        return idplan;
    }

    public String getNamePlanSummary() {
        return namePlanSummary;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getDate() {
        return date;
    }

    /** In milliseconds. */
    public long getDuration() {
        return duration;
    }

    public String getPercentage_completed() {
        return percentage_completed;
    }

    /** 0 (not picked) to 5. */
    public int getFeeling_level() {
        return feeling_level;
    }
}
