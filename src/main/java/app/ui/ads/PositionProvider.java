package app.ui.ads;

/**
 * Gives AdBannerController the row index used for placement and click reporting.
 */
public interface PositionProvider {

    public int getPosition();
}
