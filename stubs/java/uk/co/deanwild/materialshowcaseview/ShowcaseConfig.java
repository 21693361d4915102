// Stand-in for the materialshowcaseview library (not served by any registry here): the settings
// of a tour's steps. Called members only.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    private int shapePadding;
    private long delay;

    public void setShapePadding(int shapePadding) {
        this.shapePadding = shapePadding;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    long getDelay() {
        return delay;
    }
}
