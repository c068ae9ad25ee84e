package bridetec.ui.screens.chart.model;

/**
 * A training program on the chart screen, known by its id and type together.
 */
public class ChartGroup {

    private final String name;
    private final int programId;
    private final int programType;

    public ChartGroup(String name, int programId, int programType) {
        this.name = name;
        this.programId = programId;
        this.programType = programType;
    }

    public String getName() {
        return name;
    }

    public int getProgramId() {
        return programId;
    }

    public int getProgramType() {
        return programType;
    }
}
